/*
 * Drives the deals home screen widget: onUpdate binds each widget's stack view to
 * DealsAppWidgetService and a click template, the service broadcasts DATA_FETCHED when offers
 * arrive so onReceive asks the host to reload that widget's list, and a tapped card comes back as
 * OFFER_ACTION carrying an offer id that opens DealActivity. Enabling, disabling and clicks are
 * logged to Firebase Analytics.
 */
package com.fenravan.rfd.widgets.deals;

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
import com.fenravan.rfd.global.RFDApplication;
import com.fenravan.rfd.offers.deal.DealActivity;

/**
 * RFD deals widget
 */
public class DealsAppWidgetProvider extends AppWidgetProvider {
    @Override
    public void onEnabled(Context context) {
        // The framework calls onEnabled when the first instance of this widget is added and
        // onDisabled when the last one is removed.
        super.onEnabled(context);

        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(RFDApplication.appContext);
        Bundle bundle = new Bundle();
        bundle.putString("Widget", "Deals");
        analytics.logEvent("Widget_Enabled", bundle);
    }

    @Override
    public void onDisabled(Context context) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(RFDApplication.appContext);
        Bundle bundle = new Bundle();
        bundle.putString("Widget", "Deals");
        analytics.logEvent("Widget_Disabled", bundle);

        super.onDisabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling super first lets AppWidgetProvider route standard widget broadcasts to onUpdate,
        // onEnabled and the others before the custom actions are checked.
        super.onReceive(context, intent);

        if (intent.getAction().equals("com.fenravan.rfd.widgets.deals.DATA_FETCHED")) {
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // The host then calls the factory's onDataSetChanged and reads getCount and getViewAt
            // again for that widget.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.stack_view);
        }

        if (intent.getAction().equals("com.fenravan.rfd.widgets.deals.OFFER_ACTION")) {
            // Falls back to 0 when the card's fill-in intent carried no offer id.
            final int offerId = intent.getIntExtra("com.fenravan.rfd.widgets.deals.EXTRA_OFFER_ID", 0);

            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(RFDApplication.appContext);
            Bundle bundle = new Bundle();
            bundle.putString("Widget", "Deals");
            analytics.logEvent("Widget_Click", bundle);

            // NEW_TASK is required to start an activity from a receiver context; CLEAR_TASK also
            // makes DealActivity the only activity in its task.
            context.startActivity(new Intent(context, DealActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .putExtra("deal_id", offerId));
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {

            Intent intent = new Intent(context, DealsAppWidgetService.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Intents are compared without their extras, so storing the intent, widget id
            // included, as its own data URI makes each widget's service intent distinct and gets
            // each widget its own factory.
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.deals_widget);
            views.setRemoteAdapter(R.id.stack_view, intent);
            views.setEmptyView(R.id.stack_view, R.id.empty_view);

            Intent clickIntent = new Intent(context, DealsAppWidgetProvider.class);
            clickIntent.setAction("com.fenravan.rfd.widgets.deals.OFFER_ACTION");
            clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                    0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Acts as a template: each card's fill-in intent adds the offer id extra, turning it
            // into the OFFER_ACTION broadcast handled in onReceive.
            views.setPendingIntentTemplate(R.id.stack_view, pendingIntent);

            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.stack_view);
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
