/*
 * Storage contract for KeywordEntity alerts: lookup by key, insert, update, delete, and a LiveData
 * list that observers watch for changes.
 */
package app.alerts6;

import androidx.lifecycle.LiveData;

import app.keyword.entity.KeywordEntity;

import java.util.List;

public interface AlertsStore {
    KeywordEntity getAlert(String key);

    void deleteAlert(KeywordEntity keywordEntity);

    void insertAlert(KeywordEntity keywordEntity);

    LiveData<List<KeywordEntity>> observeAlerts();

    void updateAlert(KeywordEntity keywordEntity);
}
