/*
 * Single-method test of whether a given KeywordEntity meets some condition.
 */
package app.alerts.ui;

import app.keyword.entity.KeywordEntity;

public interface KeywordPredicate {

    boolean matches(KeywordEntity keyword);
}
