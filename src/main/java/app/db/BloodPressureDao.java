/*
 * Declares the operations on stored readings: insert any number of SessionRecords at once, delete
 * one by its int id, and fetch all of them or those in a timestamp range, day, month or year.
 */
package app.db;

import java.util.List;

import app.model.SessionRecord;

/**
 * Readings in the BloodPressure table; BloodPressureDaoImpl holds the queries.
 */
public interface BloodPressureDao {
  /**
   * Varargs, so a single call can store several records.
   */
  void insert(SessionRecord... log);

  void deleteById(int id);

  List<SessionRecord> getAll();

  List<SessionRecord> getByTimestampRange(long startTimestamp, long endTimestamp);

  List<SessionRecord> getByDate(int day, int month, int year);

  List<SessionRecord> getByMonth(int month, int year);

  List<SessionRecord> getByYear(int year);
}
