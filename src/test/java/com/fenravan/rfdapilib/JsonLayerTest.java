/*
 * Parses sample forum and homepage JSON through one shared Moshi and checks three things: how
 * fields map, how dates are read, and which nulls and missing keys each response type accepts or
 * rejects. The last test walks an exception's cause chain down to the date parser's error.
 */
package com.fenravan.rfdapilib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.fenravan.rfdapilib.forums.DateJsonAdapter;
import com.fenravan.rfdapilib.forums.NullAdapter;
import com.fenravan.rfdapilib.forums.NullEmptyListAdapter;
import com.fenravan.rfdapilib.forums.model.Topic;
import com.fenravan.rfdapilib.forums.response.PostsResponse;
import com.fenravan.rfdapilib.forums.response.TopicsResponse;
import com.fenravan.rfdapilib.rfd.model.ContentBlock;
import com.fenravan.rfdapilib.rfd.response.HomepageResponse;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;

/** The forums and content API responses, through the Moshi set-up the app's requests use. */
public class JsonLayerTest {
    /**
     * Adapters added through the builder are consulted before Moshi's built-in ones, so these
     * three decide how dates and nulls are read in every test below.
     */
    private final Moshi moshi = new Moshi.Builder()
            .add(new DateJsonAdapter()).add(new NullAdapter()).add(new NullEmptyListAdapter()).build();

    @Test
    public void topicsResponseCarriesPagerTopicsOffersVotesAttachmentsAndUsers() throws Exception {
        // One page of a paged topic list, with a single topic carrying an offer, votes and one
        // attachment, plus the user it refers to.
        TopicsResponse r = moshi.adapter(TopicsResponse.class).fromJson("{\"pager\":{\"total\":41,\"per_page\":20,"
                + "\"total_on_page\":1,\"total_pages\":3,\"page\":2},\"topics\":[{\"topic_id\":101,\"forum_id\":9,"
                + "\"title\":\"[Best Store] TV 55in\",\"author_id\":5,\"status\":1,\"post_time\":\"2026-12-01T10:00:00Z\","
                + "\"last_post_time\":\"2026-12-02T11:30:00+01:00\",\"total_replies\":12,\"prefix\":null,"
                + "\"offer\":{\"dealer_id\":7,\"dealer_name\":\"Best Store\",\"url\":\"http://127.0.0.1/deal\","
                + "\"price\":\"$499\",\"savings\":\"38%\",\"expires_at\":\"2026-12-24\"},"
                + "\"votes\":{\"total_up\":40,\"total_down\":3},"
                + "\"attachments\":[{\"attachment_id\":3,\"file_name\":\"tv.jpg\",\"dam_image_id\":77}]}],"
                + "\"users\":[{\"user_id\":5,\"username\":\"poster\",\"join_date\":\"2010-01-01T00:00:00Z\"}]}");
        assertEquals(2, r.getPager().getPage());
        assertEquals(3, r.getPager().getTotalPages());
        Topic topic = r.getTopics().get(0);
        assertEquals(101, topic.getTopicId());
        // Status 1 is expected to read back as a sticky topic.
        assertTrue(topic.isSticky());
        // A JSON null prefix must come back as an empty string, not null.
        assertEquals("", topic.getPrefix());
        // Worked offset: 11:30 at +01:00 is 10:30 UTC, so the stored Instant keeps the moment but
        // drops the zone.
        assertEquals(Instant.parse("2026-12-02T10:30:00Z"), topic.getLastPostTime());
        // A bare date with no time part is read as a LocalDate rather than an Instant.
        assertEquals(LocalDate.of(2026, 12, 24), topic.getOffer().getExpiresAt());
        assertEquals(7, topic.getDealerId());
        // 40 up minus 3 down gives a net 37.
        assertEquals(37, topic.getVotes().totalUp - topic.getVotes().totalDown);
        assertEquals(77, topic.getAttachments().get(0).getDamImageId());
        assertEquals("poster", r.getUsers().get(0).getUsername());
    }

    @Test
    public void postsResponseToleratesNullsAndMissingPager() throws Exception {
        // can_edit and attachments are null and total_down is left out, so the parse succeeds only
        // if each of these has a fallback.
        PostsResponse r = moshi.adapter(PostsResponse.class).fromJson("{\"posts\":[{\"post_id\":1,\"topic_id\":101,"
                + "\"author_id\":5,\"body\":\"<p>First!</p>\",\"post_time\":\"2026-12-01T10:00:00Z\",\"can_edit\":null,"
                + "\"votes\":{\"total_up\":2},\"attachments\":null}],\"users\":[]}");
        // Unlike the topics response, a posts response with no pager key parses and leaves the
        // pager null.
        assertNull(r.getPager());
        assertEquals("<p>First!</p>", r.getPosts().get(0).getBody());
        assertEquals(2, r.getPosts().get(0).getVotes().totalUp);
        assertEquals(0, r.getPosts().get(0).getVotes().totalDown);
        // A null attachments array is expected as an empty list, so callers can iterate without a
        // null check.
        assertTrue(r.getPosts().get(0).getAttachments().isEmpty());
    }

    @Test
    public void homepageBlocksKeepTheirContentTypesAndData() throws Exception {
        // Four blocks, each filling a different set of optional fields for its content type; block
        // 3 has no title at all.
        HomepageResponse r = moshi.adapter(HomepageResponse.class).fromJson("{\"blocks\":["
                + "{\"block_id\":1,\"title\":\"Top deals\",\"content_type\":\"offers\",\"content_uri_template\":\"/offers{?per_page}\"},"
                + "{\"block_id\":2,\"title\":\"Flyers\",\"content_type\":\"flyers\",\"rel_uri\":\"rfd://flyers\"},"
                + "{\"block_id\":3,\"content_type\":\"countdown\",\"content_data\":[{\"zoned_date_time\":\"2026-12-26T05:00:00Z\"}]},"
                + "{\"block_id\":4,\"content_type\":\"image\",\"image\":{\"image_id\":9}}]}");
        List<ContentBlock> blocks = r.getBlocks();
        assertEquals(4, blocks.size());
        assertEquals("offers", blocks.get(0).getContentType());
        assertEquals("/offers{?per_page}", blocks.get(0).getContentUriTemplate());
        assertEquals("rfd://flyers", blocks.get(1).getRelUri());
        // content_data holds untyped JSON, so each object comes back as a Map and its time stays
        // the raw string rather than a parsed date.
        assertEquals("2026-12-26T05:00:00Z", ((Map<?, ?>) blocks.get(2).getContentData().get(0)).get("zoned_date_time"));
        assertEquals(9, blocks.get(3).getImage().getImageId());
    }

    /**
     * The first case fails only because pager is missing, since the topics and users lists are
     * present though empty.
     */
    @Test
    public void malformedResponsesAreRejected() {
        // a required field missing, or null where no null adapter applies
        assertThrows(JsonDataException.class, () -> moshi.adapter(TopicsResponse.class)
                .fromJson("{\"topics\":[],\"users\":[]}"));
        // A user without user_id is rejected even though the posts list is empty.
        assertThrows(JsonDataException.class, () -> moshi.adapter(PostsResponse.class)
                .fromJson("{\"posts\":[],\"users\":[{\"username\":\"no id\"}]}"));
        // Here the whole blocks list is null, unlike the null attachments list that parses in the
        // posts test.
        assertThrows(JsonDataException.class, () -> moshi.adapter(HomepageResponse.class).fromJson("{\"blocks\":null}"));
        // a date in a wrong format
        RuntimeException e = assertThrows(RuntimeException.class, () -> moshi.adapter(PostsResponse.class)
                .fromJson("{\"posts\":[{\"post_time\":\"01/12/2026\"}],\"users\":[]}"));
        // The parse error can arrive wrapped in other exceptions, so the loop follows getCause to
        // the innermost one.
        Throwable cause = e;
        while (cause.getCause() != null) cause = cause.getCause();
        // Only the innermost type is asserted, so the wrapping layers may differ without breaking
        // the check.
        assertEquals("org.threeten.bp.format.DateTimeParseException", cause.getClass().getName());
    }
}
