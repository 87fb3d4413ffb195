package app.keyword.dao;

/**
 * Declares no methods; KeywordTopicDaoImpl is the implementation shown here.
 */
public interface KeywordTopicDao {
}
