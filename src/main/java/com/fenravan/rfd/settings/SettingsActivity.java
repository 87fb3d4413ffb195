package com.fenravan.rfd.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.fenravan.rfd.R;
import com.fenravan.rfd.global.RFDApplication;

import app.rfd.core.analytics.AnalyticsAgent;
import app.rfd.core.di.AppComponentImpl;
import app.ui.settings.SettingsFragment;

import i.b.k.k_2;
import i.l.d.a0;
import i.l.d.r_2;

import java.util.ArrayList;

public class SettingsActivity extends k_2 {

    public AnalyticsAgent analyticsAgent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analyticsAgent = ((AppComponentImpl) ((RFDApplication) getApplication()).appComponent).analyticsAgentProvider.get();
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        a(toolbar);
        toolbar.setTitle(R.string.title_section_settings);
        i.b.k.a actionBar = n();
        if (actionBar != null) {
            actionBar.c(true);
            actionBar.e(true);
        }

        // After recreation the fragment is restored by the system; adding it again would give two
        // copies.
        if (savedInstanceState == null) {

            SettingsFragment settingsFragment = new SettingsFragment();

            r_2 manager = k();
            a0 transaction = new i.l.d.a(manager);
            transaction.b(R.id.container, settingsFragment);
            transaction.a();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        analyticsAgent.trackActivityScreen(this, "Settings");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // A null back stack counts as empty. Up pops one entry while any exist and only then
            // closes settings.
            ArrayList<i.l.d.a> backStack = k().d;
            if ((backStack != null ? backStack.size() : 0) > 0)
                k().k();
            else
                finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // pass a selected city back to the caller
        if(requestCode == 1236
                && data!=null
                && data.hasExtra("city")) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
