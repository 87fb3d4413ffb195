package app.keyword.dao;

import app.keyword.entity.TopicEntity;

/**
 * The topic queries; TopicDaoImpl implements them.
 */
public interface TopicDao {
    TopicEntity getTopic(int topicId);

    void insertTopic(TopicEntity topic);

    void clearStale(int keep);
}
