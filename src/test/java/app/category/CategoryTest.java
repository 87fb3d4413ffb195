/*
 * Checks three lookups that category rows and links rely on. ImageUrl builds an image address from
 * a base URL, an id and a size. DealCategory maps numeric ids to title resources and to parent
 * categories. UrlMapper turns a site category link into the app's own category link.
 */
package app.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.net.Uri;

import app.deeplink.UrlMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Deal categories and image addresses, which the rows and links rest on. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    /**
     * The Robolectric application supplies the string resources that titleRes is resolved against.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void imageUrlBuildsTheCmsPathForAnIdAndASize() {
        ImageUrl original = new ImageUrl(12345);
        original.baseUrl = "http://host/img/";
        // The expected string shows the id split into three-digit folders: 12345 becomes 012/345,
        // followed by a file named after the id and the original size.
        assertEquals("http://host/img/cms/012/345/12345_original.jpg", original.toUrl());

        ImageUrl sized = new ImageUrl.SquareSmartFit(7);
        sized.baseUrl = "http://host/img/";
        // For id 7, the square smart-fit size yields a single 007 folder and a file named after
        // the size rather than the id.
        assertEquals("http://host/img/cms/007/512x512_smart_fit.jpg", sized.toUrl());
    }

    @Test
    public void dealCategoryMapsIdsToTitlesAndBack() {
        assertEquals("Groceries", app.getString(DealCategory.fromId(53).titleRes));
        assertSame(DealCategory.TRAVEL, DealCategory.fromId(5159).getParent());
        // An id that matches no category gives null rather than an exception.
        assertNull(DealCategory.fromId(1));
        // A site link names a category by its slug; the app's link carries the top-level id.
        Uri link = new UrlMapper().mapUrl(Uri.parse("https://www.bargain-portal.example/in/toronto/deals/c/flights"));
        assertEquals("rfd://deals/category:2", link.toString());
    }
}
