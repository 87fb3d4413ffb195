/*
 * Sends one notification per new offer from dealers flagged in the alert manager. loadForCity
 * requests the latest offers for a city, drops those whose URL matches storeUrlPattern, and hands
 * the rest to alertAll. alertAll filters by offer id against the stored last-seen value and the
 * subscribed dealers, then calls alert for each offer that remains. alert builds each notification
 * synchronously, downloading the offer image and dealer logo before posting under the offer's id.
 */
package app.alerts3;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.SparseIntArray;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.category.ImageUrl;
import app.deals.api.DealsService;
import app.rfd.response.OffersHandler;
import app.alerts2.DealerAlertManager;
import app.screens.BitmapLoader;
import app.alerts2.ChannelChecker.ValueStore;

import com.fenravan.rfd.R;
import com.fenravan.rfd.deeplink.DeepLinkActivity;
import com.fenravan.rfd.global.RFDApplication;
import com.fenravan.rfd.model.location.City;
import com.fenravan.rfdapilib.rfd.model.Dealer;
import com.fenravan.rfdapilib.rfd.model.Meta;
import com.fenravan.rfdapilib.rfd.model.Offer;

import java.util.List;
import java.util.regex.Pattern;

public class OfferAlert extends DealerAlertFilter<Offer> {

    public DealsService contentClient;
    public ValueStore settings;
    public DealerAlertManager store;
    public SparseIntArray cachedIds;

    /**
     * Matched against each offer URL in onOffers; a full match removes that offer before
     * filtering.
     */
    public Pattern storeUrlPattern = Pattern.compile("^.*www.coupon-hub.example/.*/flyers/stores/.*$");

    public OfferAlert(DealsService contentClient, ValueStore settings, DealerAlertManager store) {
        this.contentClient = contentClient;
        this.settings = settings;
        this.store = store;
    }

    @Override
    public int getSortKey(Offer item) {
        // Offer ids are the sort key, so only offers with ids above the stored last-seen value
        // raise an alert.
        return item.getOfferId();
    }

    @Override
    public int getMaxSortKey(List<Offer> items) {
        int count = items.size();
        // Starting at 0 means an empty list, or one holding only non-positive ids, returns 0.
        int max = 0;

        for (int i = 0; i < count; i++) {
            if (items.get(i).getOfferId() > max) {
                max = items.get(i).getOfferId();
            }
        }

        return max;
    }

    @Override
    public void loadForCity(City city) {
        // The ids from filterByFlag(1) are kept in the field for the callback to use; when there
        // are none, no request is sent.
        cachedIds = store.filterByFlag(1);
        if (cachedIds.size() == 0) {
            return;
        }

        contentClient.getOffers(
                city.getCityName(),
                city.getProvinceName(),
                0,
                0,
                "editorial_deals",
                new int[0],
                "latest",
                1,
                15,
                null,
                new OffersHandler.OffersListener() {
                    @Override
                    public void onOffers(List<Offer> offers, Meta meta) {
                        // Drop offers that only link to a store's flyer page
                        for (int i = offers.size(); --i >= 0;) {
                            // Walking from the end keeps the indices of unvisited offers stable as
                            // items are removed. This needs a list from the handler that supports
                            // remove.
                            Offer offer = offers.get(i);
                            if (storeUrlPattern.matcher(offer.getUrl()).matches()) {
                                offers.remove(i);
                            }
                        }
                        // alertAll computes the new last-seen id from the remaining offers only,
                        // so removed store-page offers never raise it.
                        alertAll(offers, cachedIds, settings);
                    }

                    @Override
                    public void onError(Exception exception) {
                        exception.printStackTrace();
                    }

                    @Override
                    public void onError() {
                    }
                }
        );
    }

    @Override
    public void alert(Offer item) {
        final BitmapLoader downloader = new BitmapLoader();

        Bitmap backgroundBitmap = null;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(RFDApplication.getContext(), "com.fenravan.rfd.notifications.dealer_offers");
        builder.setSmallIcon(R.drawable.logo_white_small);
        builder.setContentTitle(RFDApplication.getContext().getString(R.string.deal_alert_notification_content, item.resolveDealerName()));
        builder.setContentText(item.getShortTitleEn());
        builder.setAutoCancel(true);
        builder.setColor(RFDApplication.getContext().getResources().getColor(R.color.red_800));
        builder.setShowWhen(true);

        ImageUrl offerImageUrl = new ImageUrl(item.getImageId());
        offerImageUrl.mode = "original";
        offerImageUrl.bucket = "offers";
        offerImageUrl.baseUrl = RFDApplication.getContext().getString(R.string.dam_img_endpoint);
        // loadBitmap returns the bitmap directly, so both downloads finish on the calling thread
        // before the notification is posted.
        backgroundBitmap = downloader.loadBitmap(offerImageUrl.toUrl());

        Dealer dealer = item.getDealer();
        Bitmap logoBitmap = null;
        int logoImageId;
        // The logo is fetched only for a known dealer with a positive logo id; otherwise
        // logoBitmap stays null.
        if (dealer != null && (logoImageId = dealer.getLogoImageId()) > 0) {
            ImageUrl logoImageUrl = new ImageUrl.OriginalPng(logoImageId);
            logoImageUrl.baseUrl = RFDApplication.getContext().getString(R.string.dam_img_endpoint);
            logoBitmap = downloader.loadBitmap(logoImageUrl.toUrl());
        }

        // Offer images wider than 400 pixels get the expanded picture style, with the logo as its
        // large icon. Narrower or missing images fall back to showing only the logo as the large
        // icon.
        if (backgroundBitmap != null && backgroundBitmap.getWidth() > 400) {
            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
            style.bigLargeIcon(logoBitmap);
            style.bigPicture(backgroundBitmap);
            builder.setStyle(style);
        } else {
            builder.setLargeIcon(logoBitmap);
        }

        Intent intent = new Intent(RFDApplication.getContext(), DeepLinkActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setData(Uri.parse("rfd://deals/id:" + item.getOfferId()));
        intent.putExtra("source", "alert_offer");

        builder.setContentIntent(PendingIntent.getActivity(RFDApplication.getContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT));

        final Context context = RFDApplication.getContext();
        // Tag "offer" with the offer id gives each offer its own notification, and reposting the
        // same id replaces it.
        NotificationManagerCompat.from(context).notify("offer", Integer.valueOf(item.getOfferId()), builder.build());
    }
}
