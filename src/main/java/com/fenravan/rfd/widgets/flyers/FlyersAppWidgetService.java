/*
 * Supplies the rows of the flyers home-screen widget. The service builds one factory per bound
 * widget, and the factory asks the shared flyer repository for the saved city's flyers once, when
 * it is created. The callback swaps in the returned list and broadcasts DATA_FETCHED with the
 * widget id, so FlyersAppWidgetProvider makes the host re-read getCount and getViewAt. Until that
 * broadcast the list is empty and the widget shows its empty view.
 */
package com.fenravan.rfd.widgets.flyers;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.fenravan.rfd.R;
import com.fenravan.rfd.global.RFDApplication;
import com.fenravan.rfd.model.location.City;
import com.fenravan.rfdapilib.rfd.model.Flyer;

import app.di.AppComponent;
import app.prefs.AppPrefs;
import app.dealer.CachedFlyersApi;
import app.flyer.ui.FlyerImageLoader;
import app.rfd.response.FlyersResponseHandler;
import app.shared.util.format.text.JsonTypes;

import java.util.ArrayList;
import java.util.List;

public class FlyersAppWidgetService extends RemoteViewsService {
	/**
	 * Set in onCreate, which the platform runs before any binding, so factories made by
	 * onGetViewFactory can use it through the outer instance.
	 */
	public CachedFlyersApi flyerRepository;

	@Override
	public void onCreate() {
		super.onCreate();

		// initially we need to get global repository instance
		RFDApplication app = (RFDApplication) getApplication();
		//noinspection ConstantConditions
		flyerRepository = ((AppComponent)app.appComponent).offerRepositoryProvider.get();
	}

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		// The intent is the one the provider bound to the stack view, so it carries that widget's
		// id.
		return new FlyersRemoteViewsFactory(this.getApplicationContext(), intent);
	}

	public class FlyersRemoteViewsFactory implements RemoteViewsFactory {
		public Context context;
		public FlyerImageLoader imageLoader;
		public int widgetId;
		/**
		 * Starts empty so getCount is 0 until the callback replaces it.
		 */
		public List<Flyer> flyers = new ArrayList<>();

		public FlyersRemoteViewsFactory(Context context, Intent intent) {
			this.context = context;

			// If the extra is missing, the id stays INVALID_APPWIDGET_ID and that value is what
			// the DATA_FETCHED broadcast carries.
			this.widgetId = intent.getIntExtra(
					AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID
			);
			this.imageLoader = new FlyerImageLoader(null);
		}

		@Override
		public void onCreate() {
			City city = AppPrefs.INSTANCE.loadCity(context);
			flyerRepository.getFlyers(
					city.getCityName(),
					city.getProvinceName(),
					0,
					0,
					new FlyersDataCallback()
			);
		}

		/**
		 * Left empty because the callback has already replaced the list before DATA_FETCHED makes
		 * the host call this and then re-read the count and views.
		 */
		@Override
		public void onDataSetChanged() {
			// data is fetched once in onCreate
		}

		@Override
		public void onDestroy() {
			flyers.clear();
		}

		@Override
		public int getCount() {
			return flyers.size();
		}

		@Override
		public RemoteViews getViewAt(int position) {
			// The host may ask for a position taken from an older count after the list was
			// replaced or cleared, so out-of-range positions yield no view.
			if (position >= flyers.size()) {
				return null;
			}

			Flyer flyer = flyers.get(position);
			RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.flyers_widget_item);

			// The URL is the CMS endpoint, then "cms/", then the image path for this id, then a
			// fixed 300x300 crop suffix; the bitmap is decoded inline, which getViewAt is allowed
			// to do.
			int imageId = flyer.getFirstImage().getImageId();
			view.setImageViewBitmap(
					R.id.flyer_preview,
					imageLoader.decode(context.getString(R.string.rfd_images_cms_endpoint) + "cms/" + JsonTypes.imagePath(imageId)
							+ "300x300_crop-north-force.jpg", context)
			);
			view.setContentDescription(R.id.flyer_preview, flyer.getDealer().getNameEn());
			view.setTextViewText(R.id.flyer_store_name, flyer.getDealer().getNameEn());
			view.setTextViewText(R.id.flyer_period, JsonTypes.formatPeriod(flyer.getStartsAt(), flyer.getExpiresAt(), null));

			// Merged into the provider's click template, so the click broadcast carries
			// FLYER_ACTION, the widget id and this flyer id.
			Bundle extras = new Bundle();
			extras.putInt(FlyersAppWidgetProvider.EXTRA_FLYER_ID, flyer.getFlyerId());
			Intent fillInIntent = new Intent();
			fillInIntent.putExtras(extras);

			view.setOnClickFillInIntent(R.id.flyer_card, fillInIntent);

			return view;
		}

		@Override
		public RemoteViews getLoadingView() {
			return null;
		}

		@Override
		public int getViewTypeCount() {
			return 1; // only homogeneous elements
		}

		@Override
		public long getItemId(int position) {
			if (position >= flyers.size()) {
				return 0;
			}
			return flyers.get(position).getFlyerId();
		}

		@Override
		public boolean hasStableIds() {
			return true; // using ids for states
		}

		public class FlyersDataCallback implements FlyersResponseHandler.FlyersListener {

			@Override
			public void onFlyersLoaded(List<Flyer> flyers) {
				// The reference is replaced, not copied, so onDestroy clears whichever list
				// arrived last.
				FlyersRemoteViewsFactory.this.flyers = flyers;

				Intent updated = new Intent(getBaseContext(), FlyersAppWidgetProvider.class);
				updated.setAction(FlyersAppWidgetProvider.DATA_FETCHED);
				updated.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
				context.sendBroadcast(updated);
			}

			@Override
			public void onError(Exception error) {

			}

		}
	}
}
