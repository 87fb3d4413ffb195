/*
 * Shows the settings screen: a toolbar with Up enabled holds a SettingsFragment, Up pops nested
 * fragment entries before closing, each resume is tracked as the "Settings" screen, and a city
 * picked in a child activity started with request code 1236 is passed back to whoever opened
 * settings.
 */
package com.fenravan.rfd.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenravan.rfd.R;
import com.fenravan.rfd.global.RFDApplication;

import app.analytics.AnalyticsTracker;
import app.ui.settings.SettingsFragment;

public class SettingsActivity extends AppCompatActivity {

    public AnalyticsTracker analyticsAgent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analyticsAgent = ((RFDApplication) getApplication()).appComponent.analyticsProvider.get();
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.title_section_settings);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }

        // After recreation the fragment manager restores the fragment it already had, so adding
        // one only on a fresh start keeps two copies from stacking in the container.
        if (savedInstanceState == null) {

            SettingsFragment settingsFragment = new SettingsFragment();

            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.container, settingsFragment);
            transaction.commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a child screen counts as another view.
        analyticsAgent.trackActivityScreen(this, "Settings");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Up pops one entry while any exist and only then closes settings.
            int backStack = getSupportFragmentManager().getBackStackEntryCount();
            if (backStack > 0)
                getSupportFragmentManager().popBackStack();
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
            // The received intent is returned unchanged, so the caller reads the same "city"
            // extra; other request codes, or results without that extra, leave settings open.
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
