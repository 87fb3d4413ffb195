package com.fenravan.rfd.widgets.flyers;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenravan.rfd.R;
import com.fenravan.rfd.flyers.FlyerActivity;
import com.fenravan.rfd.global.RFDApplication;

/**
 * Home-screen widget that lists flyers in a stack view. Item clicks come back to this receiver as
 * FLYER_ACTION broadcasts, and DATA_FETCHED arrives from the service once its load finishes.
 */
public class FlyersAppWidgetProvider extends AppWidgetProvider {
	public static final String FLYER_ACTION = "com.fenravan.rfd.widgets.flyers.FLYER_ACTION";
	public static final String EXTRA_FLYER_ID = "com.fenravan.rfd.widgets.flyers.EXTRA_FLYER_ID";
	public static final String DATA_FETCHED = "com.fenravan.rfd.widgets.flyers.DATA_FETCHED";


	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		for (int widgetId : appWidgetIds) {
			// Set the service  that will return the views for each item in the collection
			Intent intent = new Intent(context, FlyersAppWidgetService.class);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			// When intents are compared, the extras are ignored, so we need to embed the extras
			// into the data so that the extras will not be ignored.
			intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

			RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.flyers_widget);

			rv.setRemoteAdapter(R.id.stack_view, intent);

			// The empty view is displayed when the collection has no items. It should be a sibling of the collection view.
			rv.setEmptyView(R.id.stack_view, R.id.empty_view);

			// Broadcast template; each item supplies a fill-in intent with its flyer id
			// so that the click is handled in onReceive.
			Intent clickIntentTemplate = new Intent(context, FlyersAppWidgetProvider.class);
			clickIntentTemplate.setAction(FlyersAppWidgetProvider.FLYER_ACTION);
			clickIntentTemplate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);

			// Request code 0 and no per-widget data mean every widget matches the same
			// PendingIntent, and FLAG_UPDATE_CURRENT replaces its extras with the last widget id.
			// Click handling reads only the flyer id from the fill-in intent.
			PendingIntent clickPendingIntentTemplate = PendingIntent.getBroadcast(context, 0, clickIntentTemplate, PendingIntent.FLAG_UPDATE_CURRENT);

			// Set the PendingIntent template for the collection view
			rv.setPendingIntentTemplate(R.id.stack_view, clickPendingIntentTemplate);

			// Push the views to the widget
			appWidgetManager.updateAppWidget(widgetId, rv);
		}

		// Asks the host to query each widget's factory again after the new views are pushed.
		appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.stack_view);

		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	/**
	 * Runs when the first instance of this widget is added.
	 */
	@Override
	public void onEnabled(Context context) {
		// Enter relevant functionality for when the first widget is created
		super.onEnabled(context);
		FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(RFDApplication.appContext);
		Bundle bundle = new Bundle();
		bundle.putString("Widget", "Flyers");
		analytics.logEvent("Widget_Enabled", bundle);
	}

	@Override
	public void onReceive(Context context, Intent intent){
		// The base class sends the standard widget broadcasts to onUpdate, onEnabled and
		// onDisabled. Only the custom actions are handled below.
		super.onReceive(context, intent);

		if (intent.getAction().equals(FlyersAppWidgetProvider.DATA_FETCHED)) {
			// Falls back to 0 when the broadcast has no widget id.
			int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
			AppWidgetManager mgr = AppWidgetManager.getInstance(context);
			mgr.notifyAppWidgetViewDataChanged(appWidgetId, R.id.stack_view);
		} else if (intent.getAction().equals(FlyersAppWidgetProvider.FLYER_ACTION)) {
			// The flyer id comes from the item's fill-in intent, merged into the template. It is 0
			// if absent.
			int flyerId = intent.getIntExtra(EXTRA_FLYER_ID, 0);

			FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(RFDApplication.appContext);
			Bundle bundle = new Bundle();
			bundle.putString("Widget", "Flyers");
			analytics.logEvent("Widget_Click", bundle);

			// A receiver has no activity task, so NEW_TASK is required. CLEAR_TASK makes the flyer
			// screen the root of that task.
			context.startActivity(
					new Intent(context, FlyerActivity.class).setFlags(
							Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
					).putExtra("flyer_id", flyerId)
			);
		}
	}

	/**
	 * Runs when the last instance of this widget is removed.
	 */
	@Override
	public void onDisabled(Context context) {
		FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(RFDApplication.appContext);
		Bundle bundle = new Bundle();
		bundle.putString("Widget", "Flyers");
		analytics.logEvent("Widget_Disabled", bundle);
		super.onDisabled(context);
	}

}
