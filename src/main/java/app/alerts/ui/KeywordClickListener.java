/*
 * Callback that passes the KeywordEntity of a clicked item to its listener.
 */
package app.alerts.ui;

import app.keyword.entity.KeywordEntity;

public interface KeywordClickListener {

    void onItemClick(KeywordEntity keyword);
}
