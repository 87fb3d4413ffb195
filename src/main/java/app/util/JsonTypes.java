package app.util;

import android.content.Context;
import android.text.format.DateUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenravan.rfd.R;
import com.fenravan.rfdapilib.rfd.model.Article;
import com.fenravan.rfdapilib.rfd.model.Dealer;
import com.fenravan.rfdapilib.rfd.model.Flyer;
import com.fenravan.rfdapilib.rfd.model.Offer;

import org.threeten.bp.Instant;

import app.ads2.GlideRequestManager;
import app.category.ImageUrl;

/**
 * Static binding adapters of the row bindings: image loading through Glide and the flyer period.
 */
public final class JsonTypes {

    /**
     * The app's request manager for the context, as Glide's generated GlideApp.with hands it out.
     */
    public static GlideRequestManager glideWith(Context context) {
        return (GlideRequestManager) Glide.with(context);
    }

    /**
     * Loads the image at url into the view, showing placeholderResId (0: none) meanwhile; a null
     * url clears the view.
     */
    public static void loadImage(ImageView imageView, String url, int placeholderResId) {
        glideWith(imageView.getContext()).load(url).placeholder(placeholderResId).into(imageView);
    }

    /**
     * The offer's picture, square, from the offers folder of the image host.
     */
    public static void loadImage(ImageView imageView, Offer offer) {
        String url = null;
        if (offer != null) {
            ImageUrl imageUrl = new ImageUrl.SquareSmartFit(offer.getImageId());
            imageUrl.bucket = "offers";
            imageUrl.baseUrl = imageView.getContext().getString(R.string.dam_img_endpoint);
            url = imageUrl.toUrl();
        }
        loadImage(imageView, url, 0);
    }

    /**
     * The dealer's logo, a PNG.
     */
    public static void loadImage(ImageView imageView, Dealer dealer) {
        String url = null;
        if (dealer != null) {
            ImageUrl imageUrl = new ImageUrl.OriginalPng(dealer.getLogoImageId());
            imageUrl.baseUrl = imageView.getContext().getString(R.string.dam_img_endpoint);
            url = imageUrl.toUrl();
        }
        loadImage(imageView, url, 0);
    }

    /**
     * The flyer's first page, square.
     */
    public static void loadImage(ImageView imageView, Flyer flyer) {
        String url = null;
        if (flyer != null && flyer.getFirstImage() != null) {
            ImageUrl imageUrl = new ImageUrl.SquareSmartFit(flyer.getFirstImage().getImageId());
            imageUrl.baseUrl = imageView.getContext().getString(R.string.dam_img_endpoint);
            url = imageUrl.toUrl();
        }
        loadImage(imageView, url, 0);
    }

    /**
     * The article's picture, from the CMS image host.
     */
    public static void loadImage(ImageView imageView, Article article) {
        String url = null;
        if (article != null) {
            ImageUrl imageUrl = new ImageUrl.OriginalJpg(article.getImageId());
            imageUrl.baseUrl = imageView.getContext().getString(R.string.rfd_images_cms_endpoint);
            url = imageUrl.toUrl();
        }
        loadImage(imageView, url, 0);
    }

    /**
     * The flyer's period, such as "Dec 10 – 16"; without both dates the text is cleared.
     */
    public static void setBadges(TextView textView, Instant startsAt, Instant expiresAt) {
        textView.setText(startsAt != null && expiresAt != null
                ? DateUtils.formatDateRange(textView.getContext(), startsAt.toEpochMilli(), expiresAt.toEpochMilli(), DateUtils.FORMAT_ABBREV_ALL)
                : null);
    }
}
