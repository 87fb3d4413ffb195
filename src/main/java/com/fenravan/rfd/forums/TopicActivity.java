/*
 * Shows one forum topic inside a SubscribeFragment and wires the toolbar menu to that fragment's
 * web view. onCreate reads either a Topic or a bare web path from the launching intent. When a
 * Topic is present, its own web path wins. The path is appended to the forums_web_endpoint string
 * to form the URL, which goes to the fragment as an argument. Share and refresh act on the
 * fragment's webView. Activity results are passed on to whichever fragment sits in
 * topic_container.
 */
package com.fenravan.rfd.forums;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenravan.rfd.R;
import com.fenravan.rfd.global.RFDApplication;
import com.fenravan.rfd.share.CustomShareHelper;
import com.fenravan.rfdapilib.forums.model.Topic;

import app.analytics.AnalyticsTracker;
import app.deeplink2.HotDealsRoute;
import app.di.AppComponent;
import app.forums.SubscribeFragment;
import app.link.LinkItem;

public class TopicActivity extends AppCompatActivity {

  public SubscribeFragment topicFragment;

  public Topic topic;
  public String webPath;

  public Toolbar toolbar;

  public AnalyticsTracker analyticsTracker;

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The application object must be RFDApplication with appComponent already built; the tracker
    // fetched here is used later by onResume and the share action.
    final AppComponent appComponent = (AppComponent) ((RFDApplication) getApplication()).appComponent;
    analyticsTracker = appComponent.analyticsProvider.get();

    setContentView(R.layout.activity_topic);

    Intent receivedIntent = getIntent();
    // Without extras neither field is read, so both stay null and fall into the close branch
    // below.
    if (receivedIntent.getExtras() != null) {
      topic = receivedIntent.getParcelableExtra("topic");
      webPath = receivedIntent.getStringExtra("web_path");
    }

    // With neither extra, the activity asks to close. With a Topic, its web path replaces any
    // "web_path" extra so both always agree.
    if (topic == null && webPath == null) {
      finish();
    } else if (topic != null) {
      webPath = topic.getWebPath();
    }

    toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    ActionBar supportBar = getSupportActionBar();
    if (supportBar != null) {
      supportBar.setDisplayHomeAsUpEnabled(true);
      supportBar.setDisplayShowTitleEnabled(false);
    }

    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();

    // The fade animations apply to the replace step added to this same transaction.
    transaction.setCustomAnimations(R.anim.abc_fade_in,R.anim.abc_fade_out);

    // Both branches build the same URL, endpoint plus path; only the Topic branch also hands the
    // fragment the Topic itself under "extra_topic".
    if (topic != null) {
      final String url = getString(R.string.forums_web_endpoint) + webPath;
      topicFragment = new SubscribeFragment();
      final Bundle arguments = new Bundle();
      arguments.putParcelable("extra_topic", topic);
      arguments.putString("extra_url", url);
      topicFragment.setArguments(arguments);
    } else {
      final String url = getString(R.string.forums_web_endpoint) + webPath;
      topicFragment = new SubscribeFragment();
      final Bundle arguments = new Bundle();
      arguments.putString("extra_url", url);
      topicFragment.setArguments(arguments);
    }
    // The container id used here is the one onActivityResult later uses to find the fragment
    // again.
    transaction.replace(R.id.topic_container, topicFragment);

    transaction.commit();

    // commit only schedules the transaction, so this field is set before the fragment runs its
    // lifecycle.
    topicFragment.toolbar = toolbar;

    ActionBar ab = getSupportActionBar();
    if (ab != null) {
      ab.setTitle("");
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // When this activity is the task root, the hot deals screen is launched first, so
        // finishing does not leave the task with no screen behind it.
        if (isTaskRoot()) {
          new HotDealsRoute(null).launch(this);
        }
        finish();
        break;
      case R.id.action_share_forum:
        // Uses the web view's current URL and title, which follow in-page navigation rather than
        // the starting URL; nothing is shared if either is null.
        final String url = topicFragment.webView.getUrl();
        final String title = topicFragment.webView.getTitle();
        if (title != null && url != null) {
          final LinkItem link = new LinkItem(title, url);
          CustomShareHelper.share(this, link, analyticsTracker);
        }
        break;
      case R.id.action_refresh:
        topicFragment.webView.reload();
        break;
      default:
        // Returning false lets other handlers process menu ids not matched above; matched ids fall
        // through to true.
        return false;
    }

    return true;
  }

  @Override
  public void onResume() {
    super.onResume();

    analyticsTracker.trackActivityScreen(this, "Topic");
  }

  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Looked up by container id rather than through topicFragment; the null check covers the case
    // where no fragment is attached.
    final SubscribeFragment fragment = (SubscribeFragment) getSupportFragmentManager().findFragmentById(R.id.topic_container);
    if (fragment != null) {
      fragment.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    // Clearing first stops repeated calls from stacking duplicate items from the shared forums
    // menu.
    menu.clear();
    getMenuInflater().inflate(R.menu.forums, menu);

    // Remove default options
    menu.findItem(R.id.action_home).setVisible(false);
    menu.findItem(R.id.action_email_alerts).setVisible(false);

    return true;
  }
}
