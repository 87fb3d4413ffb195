package app.common.android.images.cms;

import app.category.ImageUrl;
import app.prefs.CropMode;
import app.prefs.ImageFormat;

/**
 * Image addresses on the CMS image host.
 */
public final class JsonTypes {

    /**
     * The address of image imageId on the host at endpoint, in the given crop and format, such as
     * endpoint + "cms/000/653/001/100x100_smart_fit.jpg"; the original crop has no size
     * ("653001_original.jpg").
     */
    public static String imageUrl(String endpoint, String imageId, int width, int height, CropMode mode, ImageFormat format) {
        ImageUrl url = new ImageUrl(Integer.parseInt(imageId));
        url.baseUrl = endpoint;
        url.width = width;
        url.height = height;
        url.mode = mode.name();
        url.extension = format.name();
        return url.toUrl();
    }
}
