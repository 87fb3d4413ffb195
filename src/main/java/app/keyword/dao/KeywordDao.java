/*
 * Declares keyword persistence: reads come as an observable list that updates itself or as direct
 * one-off queries, and writes take one entity or a batch.
 */
package app.keyword.dao;

import androidx.lifecycle.LiveData;

import app.keyword.entity.KeywordEntity;

import java.util.List;

/**
 * The keyword queries; KeywordDaoImpl implements them.
 */
public interface KeywordDao {
    LiveData<List<KeywordEntity>> getAllKeywords();

    List<KeywordEntity> enabledKeywords();

    KeywordEntity getKeyword(String term);

    void insertKeyword(KeywordEntity keyword);

    void insert(List<KeywordEntity> keywords);

    void updateKeyword(KeywordEntity keyword);

    void deleteKeyword(KeywordEntity keyword);
}
