/*
 * Parses a JSON array of offers with a Moshi that has only the date adapter added. It checks
 * prices, dates, the nested dealer and defaults for missing keys, and that a null in a required
 * field is rejected with the field named.
 */
package com.fenravan.rfdapilib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.fenravan.rfdapilib.forums.DateJsonAdapter;
import com.fenravan.rfdapilib.rfd.model.Offer;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.util.List;

import org.junit.Test;
import org.threeten.bp.Instant;

public class OffersJsonTest {
    /**
     * No null adapters are added here, so a JSON null for a non-null field is an error rather than
     * a default.
     */
    private final JsonAdapter<List<Offer>> offers = new Moshi.Builder().add(new DateJsonAdapter()).build()
            .adapter(Types.newParameterizedType(List.class, Offer.class));

    @Test
    public void offersResponseParsesWithDealerDatesAndPrices() throws Exception {
        // The unknown extra key must be skipped, and the second offer has only an id and a dealer
        // name.
        List<Offer> list = offers.fromJson("[{\"offer_id\":42,\"dealer_id\":7,\"is_coupon\":false,"
                + "\"starts_at\":\"2026-12-01T05:00:00Z\",\"expires_at\":\"2026-12-24T23:59:00-05:00\","
                + "\"title_en\":\"TV 55in\",\"price\":\"$499.99\",\"regular_price\":\"$799.99\",\"savings\":\"38%\","
                + "\"extra\":{\"ignored\":true},"
                + "\"dealer\":{\"dealer_id\":7,\"name_en\":\"Best Store\",\"slug\":\"best-store\",\"is_featured\":true}},"
                + "{\"offer_id\":43,\"dealer_name\":\"Corner Shop\"}]");
        assertEquals(2, list.size());
        Offer offer = list.get(0);
        assertEquals(42, offer.getOfferId());
        assertEquals("$499.99", offer.getPrice());
        assertEquals("$799.99", offer.getRegularPrice());
        assertEquals(Instant.parse("2026-12-01T05:00:00Z"), offer.getStartsAt());
        // Worked offset: 23:59 at -05:00 is 04:59 UTC on the following day.
        assertEquals(Instant.parse("2026-12-25T04:59:00Z"), offer.getExpiresAt());
        // published_at is absent, and this field reads as null rather than a default.
        assertNull(offer.getPublishedAt());
        // With a nested dealer present, its name_en is the name returned.
        assertEquals("Best Store", offer.resolveDealerName());
        assertTrue(offer.getDealer().isFeatured());
        // keys left out take the model's defaults; a dealer-less offer falls back to dealer_name
        Offer second = list.get(1);
        assertTrue(second.isEditorial());
        assertEquals("", second.getPrice());
        assertEquals("Corner Shop", second.resolveDealerName());
        assertFalse(second.isCoupon());
    }

    @Test
    public void nullForRequiredFieldIsRejected() {
        JsonDataException e = assertThrows(JsonDataException.class,
                () -> offers.fromJson("[{\"offer_id\":null,\"title_en\":\"x\"}]"));
        // The message must contain the field name, and it is also the assertion text, so a failure
        // shows the offending key.
        assertTrue(e.getMessage(), e.getMessage().contains("offer_id"));
        // Nulls are rejected inside the nested dealer object too.
        assertThrows(JsonDataException.class, () -> offers.fromJson("[{\"dealer\":{\"name_en\":null}}]"));
    }
}
