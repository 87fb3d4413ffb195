/*
 * Supplies the deals widget's rows: each widget's intent yields a DealsViewsFactory whose onCreate
 * asks the offer repository for offers carrying the sponsored_offers_tag_id tag, while loadOffers
 * asks for the latest editorial deals with OffersCallback. Rows list featuredOffers first, then
 * regularOffers; OffersCallback skips offers already featured and broadcasts DATA_FETCHED so the
 * provider tells the host to reload. Each row carries its offer id in a fill-in intent that the
 * provider's click template turns into an OFFER_ACTION broadcast.
 */
package com.fenravan.rfd.widgets.deals;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.fenravan.rfd.R;
import com.fenravan.rfd.global.RFDApplication;
import com.fenravan.rfd.model.location.City;
import com.fenravan.rfdapilib.rfd.model.Meta;
import com.fenravan.rfdapilib.rfd.model.Offer;

import app.category.ImageUrl;
import app.dealer.CachedFlyersApi;
import app.di.AppComponent;
import app.flyer.ui.FlyerImageLoader;
import app.prefs.AppPrefs;
import app.rfd.response.OffersHandler;
import app.shared.util.format.text.JsonTypes;
import app.widget.deals.DealsOffersCallback;

import java.util.ArrayList;
import java.util.List;

public class DealsAppWidgetService extends RemoteViewsService {

    public CachedFlyersApi repository;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set in the service's onCreate, before the framework asks for any factory; factories
        // reach it through the outer instance.
        this.repository = ((AppComponent) ((RFDApplication) getApplication()).appComponent).offerRepositoryProvider.get();
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(final Intent intent) {
        // Each call builds a new factory bound to the widget id carried in the intent.
        return new DealsViewsFactory(getApplicationContext(), intent);
    }

    public class DealsViewsFactory
            implements RemoteViewsService.RemoteViewsFactory {

        public final FlyerImageLoader offerFetcher;
        /**
         * INVALID_APPWIDGET_ID when the intent has no id; sent back in DATA_FETCHED so only this
         * widget is reloaded.
         */
        public final int appWidgetId;
        public final Context context;

        /**
         * onOffers either appends here or, when nothing is featured, replaces this list with the
         * delivered one.
         */
        public List<Offer> regularOffers = new ArrayList<>();
        public List<Offer> featuredOffers = new ArrayList<>();

        public DealsViewsFactory(Context context, Intent intent) {
            this.context = context;

            appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);

            this.offerFetcher = new FlyerImageLoader(null);
        }

        @Override
        public void onCreate() {
            final City city = AppPrefs.INSTANCE.loadCity(context);
            int[] tagIds = new int[]{context.getResources().getInteger(R.integer.sponsored_offers_tag_id)};

            // Results go to a DealsOffersCallback bound to this factory, not to OffersCallback.
            repository.getOffers(
                    city.getCityName(),
                    city.getProvinceName(),
                    0,
                    0,
                    "editorial_deals",
                    tagIds,
                    "latest",
                    1,
                    3,
                    null,
                    new DealsOffersCallback(this)
            );
        }

        public static void loadOffers(DealsViewsFactory factory) {
            City city = AppPrefs.INSTANCE.loadCity(factory.context);
            // Unlike onCreate, this passes an empty tag array, 15 in place of 3, and an
            // OffersCallback, reaching the repository through the outer service.
            factory.outerService().repository.getOffers(
                    city.getCityName(),
                    city.getProvinceName(),
                    0,
                    0,
                    "editorial_deals",
                    new int[]{},
                    "latest",
                    1,
                    15,
                    null,
                    factory.new OffersCallback()
            );
        }

        @Override
        public void onDataSetChanged() {
        }

        @Override
        public void onDestroy() {
            regularOffers.clear();
            featuredOffers.clear();
        }

        @Override
        public int getCount() {
            // Matches the position split in getViewAt and getItemId.
            return regularOffers.size() + featuredOffers.size();
        }

        @Override
        public RemoteViews getViewAt(int pos) {
            Offer itemOffer;
            RemoteViews dealWidgetItem;
            boolean isFeatured;

            // With 2 featured and 3 regular offers, positions 0 and 1 are featured, 2 to 4 map to
            // regular 0 to 2, and 5 or more returns null.
            if (pos < featuredOffers.size()) {
                itemOffer = featuredOffers.get(pos);
                isFeatured = true;
            } else if (pos < regularOffers.size() + featuredOffers.size()) {
                itemOffer = regularOffers.get(pos - featuredOffers.size());
                isFeatured = false;
            } else {
                return null;
            }

            dealWidgetItem = new RemoteViews(context.getPackageName(), R.layout.deals_widget_item);

            // fetching offer default image
            ImageUrl imageUrl = new ImageUrl(itemOffer.getImageId());
            // A 160 by 160 smart_fit image from the offers bucket; RemoteViews needs a bitmap, so
            // the URL is decoded here before the row is returned.
            imageUrl.width = 160;
            imageUrl.height = 160;
            imageUrl.mode = "smart_fit";
            imageUrl.bucket = "offers";
            imageUrl.baseUrl = context.getString(R.string.dam_img_endpoint);
            dealWidgetItem.setImageViewBitmap(
                    R.id.deal_preview,
                    offerFetcher.decode(imageUrl.toUrl(),
                            context));

            dealWidgetItem.setContentDescription(R.id.deal_preview, itemOffer.getShortTitleEn());
            dealWidgetItem.setTextViewText(R.id.deal_store_name, itemOffer.resolveDealerName());
            dealWidgetItem.setTextViewText(R.id.deal_title, itemOffer.getShortTitleEn());

            if (isFeatured) {
                // Featured rows show the featured marker in place of the publish date.
                dealWidgetItem.setViewVisibility(R.id.deal_item_publish_date, View.GONE);
                dealWidgetItem.setViewVisibility(R.id.deal_featured, View.VISIBLE);
            } else {
                dealWidgetItem.setViewVisibility(R.id.deal_item_publish_date, View.VISIBLE);
                dealWidgetItem.setViewVisibility(R.id.deal_featured, View.GONE);
                final CharSequence dateString = JsonTypes.formatDate(itemOffer.getPublishedAt());
                dealWidgetItem.setTextViewText(R.id.deal_item_publish_date, dateString);
            }

            Bundle extras = new Bundle();
            extras.putInt("com.fenravan.rfd.widgets.deals.EXTRA_OFFER_ID", itemOffer.getOfferId());
            Intent fillInIntent = new Intent();
            fillInIntent.putExtras(extras);

            // Tapping deal_card merges this extra into the provider's OFFER_ACTION template.
            dealWidgetItem.setOnClickFillInIntent(R.id.deal_card, fillInIntent);

            return dealWidgetItem;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Null lets the host show its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            // One row layout serves both kinds; featured and regular rows differ only in
            // visibility.
            return 1;
        }

        /**
         * Returns the offer id at the given position, featured offers first, or 0 when the
         * position is out of range
         */
        @Override
        public long getItemId(int position) {
            if (position < featuredOffers.size()) {
                return featuredOffers.get(position).getOfferId();
            } else if (position < featuredOffers.size() + regularOffers.size()) {
                return regularOffers.get(position - featuredOffers.size()).getOfferId();
            } else
                return 0;
        }

        @Override
        public boolean hasStableIds() {
            // Safe to claim because getItemId returns the offer id, which follows the offer rather
            // than its position.
            return true;
        }

        private DealsAppWidgetService outerService() {
            return DealsAppWidgetService.this;
        }

        public class OffersCallback
                implements OffersHandler.OffersListener {
            @Override
            public void onOffers(List<Offer> offers, Meta meta) {

                // contains relies on Offer.equals: featured [A] with delivered [A, B, C] appends
                // only B and C.
                if (featuredOffers.size() > 0) {
                    for (int i = 0; i < offers.size(); i++) {
                        Offer currentOffer = offers.get(i);
                        if (featuredOffers.contains(currentOffer)) {
                            continue;
                        } else {
                            regularOffers.add(currentOffer);
                        }
                    }
                } else
                    regularOffers = offers;

                Intent onDataFetchedIntent = new Intent(getBaseContext(), DealsAppWidgetProvider.class);
                onDataFetchedIntent.setAction("com.fenravan.rfd.widgets.deals.DATA_FETCHED");
                onDataFetchedIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                // The provider's onReceive reloads the widget whose id is sent here.
                context.sendBroadcast(onDataFetchedIntent);
            }

            /**
             * Errors change no list and send no broadcast, so the widget keeps its current rows or
             * its empty view.
             */
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onError() {

            }
        }
    }

}
