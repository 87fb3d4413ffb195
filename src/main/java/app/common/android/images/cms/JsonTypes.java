package app.common.android.images.cms;

import android.content.res.Resources;

import com.fenravan.rfd.R;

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

    /**
     * The picture of a flyer product on the CMS image host: its own image, square, when it has
     * one (productImageId above 0); otherwise its rectangle (left, top, right, bottom) cut from
     * the flyer page pageImageId of pageWidth x pageHeight, such as
     * "cms/000/908/011/1000x1600~10-170-480-700_tile.jpg".
     */
    public static String productImageUrl(Resources resources, int productImageId, int pageImageId, int[] rectangle, int pageWidth, int pageHeight) {
        String endpoint = resources.getString(R.string.rfd_images_cms_endpoint);
        if (productImageId > 0) {
            ImageUrl url = new ImageUrl.SquareSmartFit(productImageId);
            url.baseUrl = endpoint;
            return url.toUrl();
        }
        return endpoint + "cms/" + app.shared.util.format.text.JsonTypes.imagePath(pageImageId) + pageWidth + "x" + pageHeight
                + "~" + rectangle[0] + "-" + rectangle[1] + "-" + (rectangle[2] - rectangle[0]) + "-" + (rectangle[3] - rectangle[1]) + "_tile.jpg";
    }
}
