/*
 * Supplies the rows of the hot-deals home-screen widget. The service builds one factory per bound
 * widget, and the factory asks the shared topic store for topics sorted by start date, newest
 * first. The callback drops sticky and announcement topics, stores the rest and broadcasts
 * DATA_FETCHED with the widget id. HotDealsAppWidgetProvider turns that broadcast into a
 * data-changed notice, so the host re-reads getCount and getViewAt. Each row shows an image, a
 * store name, a title, the last-post date and a reply count, and a tap reports the topic id back
 * to the provider.
 */
package com.fenravan.rfd.widgets.hotdeals;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.fenravan.rfd.R;
import com.fenravan.rfd.global.RFDApplication;
import com.fenravan.rfdapilib.forums.model.Offer;
import com.fenravan.rfdapilib.forums.model.Pager;
import com.fenravan.rfdapilib.forums.model.Topic;
import com.fenravan.rfdapilib.forums.model.User;

import app.di.AppComponent;
import app.dealer.CachedFlyersApi;
import app.category.ImageUrl;
import app.flyer.ui.FlyerImageLoader;
import app.forums2.DealerDecorator;
import app.forums2.ForumsApi;
import app.forums.listener.TopicsResponseHandler;
import app.shared.util.format.text.JsonTypes;

import androidx.collection.SparseArrayCompat;

import java.util.ArrayList;
import java.util.List;

public class HotDealsAppWidgetService extends RemoteViewsService {
	/**
	 * Set in onCreate, which runs before any factory is created, and read by factories through the
	 * outer instance.
	 */
	public DealerDecorator topicRepository;

	@Override
	public void onCreate() {
		super.onCreate();

		// initially we need to get global repository instance
		RFDApplication app = (RFDApplication) getApplication();
		//noinspection ConstantConditions
		AppComponent component = (AppComponent)app.appComponent;

		CachedFlyersApi settings = component.offerRepositoryProvider.get();
		topicRepository = component.storeProvider.get();
	}

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new HotDealsRemoteViewsFactory(this.getApplicationContext(), intent);
	}

	public class HotDealsRemoteViewsFactory implements RemoteViewsFactory {
		public final Context context;
		public FlyerImageLoader imageLoader;
		public int widgetId;
		public List<Topic> topics = new ArrayList<>(0);

		public HotDealsRemoteViewsFactory(Context context, Intent intent) {
			this.context = context;

			this.widgetId = intent.getIntExtra(
					AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID
			);
			this.imageLoader = new FlyerImageLoader(null);
		}

		@Override
		public void onCreate() {
			// Called once per factory; the list is filled later by HotDealsDataCallback, and until
			// then getCount is 0.
			topicRepository.searchTopics(
					9,
					1,
					30,
					"topic_start_date",
					ForumsApi.SortDirection.DESCENDING,
					"normal",
					0,
					0,
					"",
					true,
					new HotDealsDataCallback()
			);
		}

		/**
		 * Left empty because the callback replaces the list before its broadcast makes the host
		 * call this.
		 */
		@Override
		public void onDataSetChanged() {
			// data is fetched once in onCreate
		}

		@Override
		public void onDestroy() {
			topics.clear();
		}

		@Override
		public int getCount() {
			return topics.size();
		}

		@Override
		public RemoteViews getViewAt(int position) {
			// Guards against positions taken from an older count after the list was replaced or
			// cleared.
			if (position >= topics.size()) {
				return null;
			}

			Topic topic = topics.get(position);
			Offer dealer = topic.getOffer();
			RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.hotdeals_widget_item);

			// The image is chosen in order: the first attachment, cropped to 160x160 from the cms
			// bucket; otherwise the dealer logo as original PNG when its id is above 0; otherwise
			// the bundled logo_small. For example, a topic with no attachments and a dealer logo
			// id of 0 gets logo_small.
			String imageUrl = null;
			if (!topic.getAttachments().isEmpty()) {
				ImageUrl url = new ImageUrl(topic.getAttachments().get(0).getDamImageId());
				url.height = 160;
				url.width = 160;
				url.mode = "crop";
				url.bucket = "cms";
				url.baseUrl = RFDApplication.appContext.getString(R.string.dam_img_endpoint);
				imageUrl = url.toUrl();
			} else {
				if (topic.getDealer() != null && topic.getDealer().getLogoImageId() > 0) {
					ImageUrl url = new ImageUrl.OriginalPng(topic.getDealer().getLogoImageId());
					url.baseUrl = RFDApplication.appContext.getString(R.string.dam_img_endpoint);
					imageUrl = url.toUrl();
				}
			}
			if (imageUrl != null) {
				// This loads the bitmap synchronously, which getViewAt is allowed to do.
				Bitmap bitmap = imageLoader.loadBitmap(imageUrl, context, FlyerImageLoader.argbOptions);
				view.setImageViewBitmap(R.id.deal_preview, bitmap);
			} else {
				view.setImageViewResource(R.id.deal_preview, R.drawable.logo_small);
			}
			view.setContentDescription(R.id.deal_preview, topic.getTitle());
			// Store name comes from the topic's dealer first, then the offer's dealer name. If
			// neither exists the view is INVISIBLE, which keeps its space in the row.
			view.setViewVisibility(R.id.deal_store_name, View.VISIBLE);
			if (topic.getDealer() != null) {
				view.setTextViewText(R.id.deal_store_name, topic.getDealer().getNameEn());
			} else if (dealer == null) {
				view.setViewVisibility(R.id.deal_store_name, View.INVISIBLE);
			} else {
				view.setTextViewText(R.id.deal_store_name, dealer.getDealerName());
			}
			view.setTextViewText(R.id.deal_title, topic.getTitle());
			view.setTextViewText(R.id.deal_item_publish_date, JsonTypes.formatDate(topic.getLastPostTime()));
			// The plural form is picked by the reply count, which is also passed as the text
			// argument; 1 selects the "one" form and 5 the "other" form.
			view.setTextViewText(R.id.deal_item_total_replies,
					getResources().getQuantityString(R.plurals.forums_topic_replies, topic.getTotalReplies(), topic.getTotalReplies() + ""));

			// Merged with the provider's click template, so the broadcast carries TOPIC_ACTION,
			// the widget id and this topic id.
			Bundle extras = new Bundle();
			extras.putInt(HotDealsAppWidgetProvider.EXTRA_TOPIC, topic.getTopicId());
			Intent fillInIntent = new Intent();
			fillInIntent.putExtras(extras);

			view.setOnClickFillInIntent(R.id.deal_card, fillInIntent);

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
			if (position >= topics.size()) {
				return 0;
			}
			// The topic id serves as the stable id that hasStableIds promises, and positions
			// beyond the list give 0.
			return topics.get(position).getTopicId();
		}

		@Override
		public boolean hasStableIds() {
			return true; // using ids for states
		}

		public class HotDealsDataCallback implements TopicsResponseHandler.TopicsListener {
			@Override
			public void onTopicsLoaded(List<Topic> topics, SparseArrayCompat<User> activeUsers, Pager pagerModel) {
				// The loop walks backwards so a removal never shifts an index still to be visited.
				// For [sticky A, B, announcement C], i=2 removes C, i=1 keeps B and i=0 removes A,
				// leaving [B]. The list passed in is modified in place.
				for (int i = topics.size() - 1; i >= 0; i--) {
					if (topics.get(i).isSticky() || topics.get(i).isAnnouncement()) {
						topics.remove(i);
					}
				}

				HotDealsRemoteViewsFactory.this.topics = topics;

				// The broadcast targets the provider explicitly, and the widget id tells it which
				// widget's collection to refresh.
				Intent updated = new Intent(getBaseContext(), HotDealsAppWidgetProvider.class);
				updated.setAction(HotDealsAppWidgetProvider.DATA_FETCHED);
				updated.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
				context.sendBroadcast(updated);
			}

			/**
			 * On either error the stored list is left unchanged, so the widget keeps its current
			 * rows or its empty view.
			 */
			@Override
			public void onError() {
				// do nothing
			}

			@Override
			public void onError(Exception e) {
				// do nothing
			}

		}
	}
}
