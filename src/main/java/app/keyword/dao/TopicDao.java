package app.keyword.dao;

/**
 * Declares no methods; TopicDaoImpl is the implementation shown here.
 */
public interface TopicDao {
}
