package app.keyword.dao;

import app.keyword.entity.KeywordTopicEntity;

/**
 * The keyword-topic match queries; KeywordTopicDaoImpl implements them.
 */
public interface KeywordTopicDao {
    void insert(KeywordTopicEntity match);
}
