/*
 * Exercises the alerts Room database directly on the test thread: keyword insert, lookup, update
 * and delete, and pruning of stored topics together with their keyword links. A fresh in-memory
 * database is built for each test and closed afterwards, and table sizes are read with raw COUNT
 * queries.
 */
package com.welterix.components.alerts.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import androidx.room.Room;

import app.keyword.dao.KeywordDao;
import app.keyword.dao.TopicDao;
import app.keyword.entity.KeywordEntity;
import app.keyword.entity.KeywordTopicEntity;
import app.keyword.entity.TopicEntity;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.threeten.bp.Instant;

@RunWith(RobolectricTestRunner.class)
public class AlertsDbTest {
    /**
     * JUnit creates a new instance per test method, so each test gets its own empty in-memory
     * database. Main-thread queries are allowed so DAO calls can run inline.
     */
    private final AlertsDb db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AlertsDb.class)
            .allowMainThreadQueries().build();

    @After
    public void close() {
        db.close();
    }

    private int count(String table) {
        try (Cursor c = db.query("SELECT COUNT(*) FROM " + table, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void keywordsRoundTripAndDeleteTheirMatches() {
        KeywordDao keywords = db.keywordDao();
        // The nonzero milliseconds check that the stored time keeps millisecond precision.
        Instant created = Instant.ofEpochMilli(1_700_000_000_123L);
        // Id 0 lets the database assign ids, which the positive keywordId below confirms.
        keywords.insert(Arrays.asList(new KeywordEntity(0, "Lego", false, created, 0),
                new KeywordEntity(0, "PS5", true, created, 0)));

        List<KeywordEntity> enabled = keywords.enabledKeywords();
        assertEquals(1, enabled.size());
        KeywordEntity ps5 = enabled.get(0);
        assertEquals("PS5", ps5.term);
        assertEquals(created, ps5.createdDate);
        assertTrue(ps5.keywordId > 0);

        // The term is looked up as lowercase here and as uppercase below, so lookup ignores case.
        KeywordEntity lego = keywords.getKeyword("lego");
        lego.enabled = true;
        lego.lastTopicId = 12;
        keywords.updateKeyword(lego);
        assertEquals(2, keywords.enabledKeywords().size());
        assertEquals(12, keywords.getKeyword("LEGO").lastTopicId);

        db.topicDao().insertTopic(new TopicEntity(12, "Lego deal", true));
        db.matchDao().insert(new KeywordTopicEntity(lego.keywordId, 12));
        keywords.deleteKeyword(lego);
        assertNull(keywords.getKeyword("Lego"));
        // Deleting the keyword also removed its link row.
        assertEquals(0, count("keywords_topics"));
        assertEquals(1, keywords.enabledKeywords().size());
    }

    @Test
    public void clearStaleKeepsTheNewestTopics() {
        TopicDao topics = db.topicDao();
        db.keywordDao().insertKeyword(new KeywordEntity(0, "tv", true, Instant.now(), 0));
        int keywordId = db.keywordDao().getKeyword("tv").keywordId;
        for (int id = 1; id <= 5; id++) {
            // Even ids are stored with the flag set, so topic 4 is expected back with true.
            topics.insertTopic(new TopicEntity(id, "Topic " + id, id % 2 == 0));
            db.matchDao().insert(new KeywordTopicEntity(keywordId, id));
        }

        // With topics 1 to 5 and a limit of 2, topic 3 is gone, topic 4 stays, and exactly two
        // topic rows and two link rows remain.
        topics.clearStale(2);
        assertNull(topics.getTopic(3));
        assertEquals(new TopicEntity(4, "Topic 4", true), topics.getTopic(4));
        assertEquals(2, count("topics"));
        assertEquals(2, count("keywords_topics"));

        // A second call when already at the limit removes nothing.
        topics.clearStale(2);
        assertEquals(2, count("topics"));
    }
}
