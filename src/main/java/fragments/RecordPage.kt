package fragments

import app.model.SessionRecord

/**
 * A page of BloodPressureActivity: it takes a newly saved reading and gives its readings for
 * export, one CSV line each (their toString).
 */
interface RecordPage {
    fun addRecord(record: SessionRecord)

    fun exportLines(): List<SessionRecord>?
}
