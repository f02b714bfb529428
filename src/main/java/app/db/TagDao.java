package app.db;

import java.util.List;

import app.model.TaggedItem;

/**
 * Tags in the Tag table; TagDaoImpl holds the queries.
 */
public interface TagDao {
  void insert(TaggedItem... item);

  void deleteById(String id);

  void deleteAll();

  List<TaggedItem> getAll();
}
