/*
 * Sends dealer flyer alerts for a city. loadForCity takes the dealer ids flagged in the alert
 * manager, asks the deals service for that city's flyers, and in the callback runs them through
 * the inherited filter. The filter keeps only flyers with an id above the stored last-seen value
 * that come from those dealers, and records the highest id. One new flyer gets its own
 * notification with start-day text, a picture and a deep link to that flyer. Several get one
 * summary that names their dealers and links to the flyer list. Both cases post under the same tag
 * and id, so each post replaces the previous flyer notification.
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
import app.rfd.response.FlyersResponseHandler;
import app.alerts2.DealerAlertManager;
import app.images.FlyerImageLoader;
import app.images.ImageLoader;
import app.alerts2.ChannelChecker.ValueStore;
import app.prefs.CropMode;
import app.prefs.ImageFormat;

import com.fenravan.rfd.R;
import com.fenravan.rfd.deeplink.DeepLinkActivity;
import com.fenravan.rfd.global.RFDApplication;
import com.fenravan.rfd.model.location.City;
import com.fenravan.rfdapilib.rfd.model.Flyer;

import org.threeten.bp.Instant;
import org.threeten.bp.temporal.ChronoUnit;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class FlyerAlert extends DealerAlertFilter<Flyer> {

    public DealsService contentClient;
    public ValueStore settings;
    public DealerAlertManager store;
    public ImageLoader<Flyer> imageCache;
    /**
     * Set by loadForCity before the request and read by the callback as the subscribed dealer ids,
     * so a second loadForCity before the first callback replaces the set that callback uses.
     */
    public SparseIntArray cachedIds;

    /**
     * imageCache must be a FlyerImageLoader, because the load callback casts it to one.
     */
    public FlyerAlert(DealsService contentClient, ValueStore settings, DealerAlertManager store, ImageLoader<Flyer> imageCache) {
        this.contentClient = contentClient;
        this.settings = settings;
        this.store = store;
        this.imageCache = imageCache;
    }

    @Override
    public int getSortKey(Flyer item) {
        // Flyer ids serve as the sort key, so a flyer counts as new only when its id exceeds the
        // stored last-seen value.
        return item.getFlyerId();
    }

    @Override
    public int getMaxSortKey(List<Flyer> items) {
        int count = items.size();
        // Starts at -1, which is also the result for an empty list; filter only calls this when
        // the list is non-empty.
        int max = -1;

        for (int i = 0; i < count; i++) {
            if (items.get(i).getFlyerId() > max) {
                max = items.get(i).getFlyerId();
            }
        }

        return max;
    }

    @Override
    public void loadForCity(City city) {
        // The entries returned by filterByFlag(1) become the subscribed set; when there are none,
        // no request is made.
        cachedIds = store.filterByFlag(1);
        if (cachedIds.size() == 0) {
            return;
        }

        contentClient.getFlyers(city.getCityName(), city.getProvinceName(), 0, 0, new FlyersResponseHandler.FlyersListener() {
            @Override
            public void onFlyersLoaded(List<Flyer> flyers) {
                // filter writes the highest flyer id to settings before any notification is built,
                // so these flyers count as seen even if posting fails. Example: with 100 stored
                // and flyer ids 98, 101 and 105, where 101 and 105 come from subscribed dealers,
                // it returns those two and stores 105. The cast holds because filter builds an
                // ArrayList.
                ArrayList<Flyer> newFlyers = (ArrayList<Flyer>) FlyerAlert.this.filter(flyers, cachedIds, settings);
                if (newFlyers.isEmpty()) {
                    return;
                }

                // This cast succeeds only when the constructor was given a FlyerImageLoader;
                // otherwise it throws ClassCastException.
                final FlyerImageLoader flyerImageLoader = (FlyerImageLoader) imageCache;

                NotificationCompat.Builder builder;
                if (newFlyers.size() == 1) {
                    Flyer flyer = newFlyers.get(0);

                    builder = new NotificationCompat.Builder(RFDApplication.getContext(), "com.fenravan.rfd.notifications.dealer_flyers");
                    builder.setSmallIcon(R.drawable.logo_white_small);
                    builder.setContentTitle(RFDApplication.getContext().getString(R.string.flyer_alert_notification_content, flyer.getDealer().getNameEn()));

                    String content = "";
                    Instant badge = flyer.getStartsAt();
                    Instant now = Instant.now();

                    if (now == null) {
                        now = Instant.now();
                    }

                    // Compare whole days only
                    badge = badge.truncatedTo(ChronoUnit.DAYS);
                    now = now.truncatedTo(ChronoUnit.DAYS);

                    // Instant truncation works on UTC days, so a flyer starting two UTC days ahead
                    // reads "Starts in 2 days." and one whose start day is earlier reads "Already
                    // started."
                    if (badge.equals(now)) {
                        content = "Starts today.";
                    } else if (badge.compareTo(now) > 0) {
                        // until counts whole days between the two truncated instants, so the
                        // result is at least 1 in this branch.
                        long days = now.until(badge, ChronoUnit.DAYS);
                        if (days == 1) {
                            content = "Starts tomorrow.";
                        } else {
                            content = "Starts in " + days + " days.";
                        }
                    } else if (badge.compareTo(now) < 0) {
                        content = "Already started.";
                    }

                    builder.setContentText(content);
                    builder.setAutoCancel(true);
                    builder.setColor(RFDApplication.getContext().getResources().getColor(R.color.red_800));
                    builder.setShowWhen(true);

                    // Requests an 800x600 smart-fit JPEG of the flyer's first image from the
                    // endpoint in the rfd_images_cms_endpoint resource.
                    ImageUrl imageUrl = new ImageUrl(flyer.getFirstImage().getImageId());
                    imageUrl.width = 800;
                    imageUrl.height = 600;
                    imageUrl.mode = CropMode.smart_fit.name();
                    imageUrl.extension = ImageFormat.jpg.name();
                    imageUrl.baseUrl = RFDApplication.getContext().getString(R.string.rfd_images_cms_endpoint);
                    String image = imageUrl.toUrl();
                    Bitmap bitmap = null;
                    app.flyer.ui.FlyerImageLoader request = new app.flyer.ui.FlyerImageLoader(null);
                    // Load the image on a separate thread and wait for it
                    Thread flyerImageLoaderThread = new Thread(() -> {
                        flyerImageLoader.load(request, image);
                    });
                    flyerImageLoaderThread.start();
                    try {
                        // join blocks the callback's thread until load returns, and the bitmap is
                        // then read from the loader's field. If the wait is interrupted, the
                        // bitmap stays null and the notification has no picture.
                        flyerImageLoaderThread.join();
                        bitmap = flyerImageLoader.bitmap;
                    } catch (InterruptedException ignored) {}

                    if (bitmap != null) {
                        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                        style.bigPicture(bitmap);
                        builder.setStyle(style);
                    }

                    Intent intent = new Intent(RFDApplication.getContext(), DeepLinkActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The deep link targets this one flyer by id, and FLAG_ONE_SHOT lets the
                    // pending intent fire only once.
                    intent.setData(Uri.parse("rfd://flyers/id:" + flyer.getFlyerId()));
                    intent.putExtra("source", "alert_flyer");

                    builder.setContentIntent(PendingIntent.getActivity(RFDApplication.getContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT));
                } else {
                    String dealers = "";

                    // The LinkedHashSet drops repeated dealer names and keeps first-seen order, so
                    // two flyers from one dealer count as one name.
                    LinkedHashSet<String> flyerNamesSet = new LinkedHashSet<>(4);
                    for (int i = 0; i < newFlyers.size(); i++) {
                        flyerNamesSet.add(newFlyers.get(i).getDealer().getNameEn());
                    }

                    StringBuilder content = new StringBuilder();
                    String end = "";

                    // When every new flyer shares a dealer, the text is just that dealer's name
                    // and nothing is listed.
                    if (flyerNamesSet.size() == 1) {
                        end = newFlyers.get(0).getDealer().getNameEn();
                    } else {
                        String[] flyerNames = flyerNamesSet.toArray(new String[flyerNamesSet.size()]);

                        // List up to three dealer names, then summarise the rest
                        int until = Math.min(flyerNames.length - 1, 3);
                        // Examples: [A, B] gives "A, and B"; [A, B, C] gives "A, B, and C"; four
                        // names give "A, B, C, and 1 other"; five give "A, B, C, and 2 others".
                        for (int i = 0; i < until; i++) {
                            content.append(flyerNames[i]).append(", ");
                        }

                        if (flyerNames.length == 2 || flyerNames.length == 3) {
                            content.append("and ");
                            end = flyerNames[flyerNames.length - 1];
                        } else if (flyerNames.length == 4) {
                            end = "and 1 other";
                        } else {
                            content.append("and ").append(flyerNames.length - 3);
                            end = " others";
                        }
                    }

                    dealers = content.append(end).toString();

                    // The joined dealer text fills the format argument of the plural content
                    // string, which also serves as the expanded big text.
                    String template = RFDApplication.getContext().getString(R.string.flyers_alert_notification_content, dealers);

                    builder = new NotificationCompat.Builder(RFDApplication.getContext(), "com.fenravan.rfd.notifications.dealer_flyers");
                    builder.setSmallIcon(R.drawable.logo_white_small);
                    builder.setContentTitle(RFDApplication.getContext().getString(R.string.flyers_alert_notification_title));
                    builder.setContentText(template);
                    builder.setAutoCancel(true);
                    builder.setColor(RFDApplication.getContext().getResources().getColor(R.color.red_800));
                    builder.setShowWhen(true);


                    NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                    style.bigText(template);
                    builder.setStyle(style);

                    Intent intent = new Intent(RFDApplication.getContext(), DeepLinkActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // With several flyers, the link opens the flyer list rather than a single
                    // flyer.
                    intent.setData(Uri.parse("rfd://flyers"));
                    intent.putExtra("source", "alert_flyer");

                    builder.setContentIntent(PendingIntent.getActivity(RFDApplication.getContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT));
                }

                final Context context = RFDApplication.getContext();
                // Both branches leave builder set. The fixed tag "flyer" and id 0 mean a new post
                // replaces any flyer notification still shown.
                NotificationManagerCompat.from(context).notify("flyer", 0, builder.build());
            }

            @Override
            public void onError(Exception e) {
                // Errors are only printed; the stored last-seen value stays as it was because
                // filter never ran.
                e.printStackTrace();
            }
        });
    }

    @Override
    public void alert(Flyer item) {

    }

}
