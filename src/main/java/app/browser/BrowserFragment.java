/*
 * Hosts an AdvancedWebView that shows a page whose URL comes from the "extra_url" argument or from
 * saved state, with fixed settings, permitted hosts and a rewritten user agent.
 * BrowserWebViewClient reports page starts and finishes back through setLoading and onUrlChanged,
 * which drive the progress bar and keep currentUrl up to date for onSaveInstanceState. When a page
 * finishes, the site cookie sets the analytics user id and guest property. Links the view hands to
 * onExternalPageRequest open in other apps. onCreate injects fields before onCreateView builds the
 * web view client.
 */
package app.browser;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenravan.rfd.R;
import com.fenravan.rfd.global.RFDApplication;

import app.alerts.NotificationPrefs;
import app.alerts2.DealerAlertManager;
import app.analytics.AnalyticsTracker;
import app.databinding2.WebViewBaseBinding;
import app.di.AppComponent;
import app.forums2.DealerDecorator;
import app.prefs.UiUtils;

import im.delight.android.webview.AdvancedWebView;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BrowserFragment extends Fragment implements BrowserWebViewClient.BrowserCallbacks, AdvancedWebView.Listener {
    public AnalyticsTracker analytics;
    public WebViewBaseBinding binding;
    public DealerAlertManager dealerAlertHelper;
    public DealerDecorator dataStore;
    public NotificationPrefs menuHelper;
    public AdvancedWebView webView;
    /**
     * Last page URL reached, saved under "url" and reloaded in onCreateView; onUrlChanged updates
     * it, except for the bundled error page.
     */
    public String currentUrl;
    public CookieManager cookieManager;
    public FirebaseAnalytics firebaseAnalytics;
    public Pattern phpbbCookiePattern;
    public ProgressBar progressBar;
    /**
     * Passed to BrowserWebViewClient as its UrlListener, so it receives every page start URL.
     */
    public UrlTracker webClientFactory;

    public BrowserFragment() {
        // Must match the whole cookie string; group 2 is the numeric user id, e.g. "a=b;
        // phpbb3_xyz_u=4521; c=d" gives 4521. The leading .* is greedy, so if several such cookies
        // appear, the last one is used.
        this.phpbbCookiePattern = Pattern.compile(".*phpbb3_([a-z0-9-]+)_u=(\\d+);?.*");
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // extra_url is required even when a saved "url" will be loaded instead.
        if (getArguments() == null || getArguments().get("extra_url") == null) {
            throw new IllegalStateException("An intent must be provided with a String in EXTRA_URL");
        }
        this.binding = (WebViewBaseBinding) DataBindingUtil.inflate(layoutInflater, R.layout.fragment_browser, viewGroup, false);
        this.binding.setLifecycleOwner(this);
        this.webView = this.binding.webView;
        // The view keeps the activity weakly, so it does not hold a detached activity alive; the
        // file picker result comes back under its default request code.
        this.webView.setListener(getActivity(), this);
        this.progressBar = this.binding.progressBar;
        // Links to hosts outside this list are the ones the view reports to onExternalPageRequest.
        this.webView.addPermittedHostname("forums.welterix.com");
        this.webView.addPermittedHostname("www.welterix.com");
        this.webView.addPermittedHostname("welterix.com");
        // Must follow the webView assignment above, since setupWebViewClient dereferences it.
        this.setupWebViewClient();
        final WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setDomStorageEnabled(true);
        settings.setDisplayZoomControls(false);
        // Everything before the first "(" is replaced, so "Mozilla/5.0 (Linux; ...)" becomes
        // "WelteRixApp/3.21.8 (Linux; ...)". Locale.US keeps the formatting fixed.
        settings.setUserAgentString(settings.getUserAgentString().replaceFirst("^[^\\(]*", String.format(Locale.US, "WelteRixApp/%s ", "3.21.8")));
        String url = "";
        // A saved "url" wins over the extra_url argument, so a recreated fragment reopens the last
        // page reached; both fall back to an empty string.
        if (bundle == null || !bundle.containsKey("url")) {
            url = getArguments().getString("extra_url", url);
        } else {
            url = bundle.getString("url", url);
        }
        this.currentUrl = url;
        this.webView.loadUrl(this.currentUrl);
        final Toolbar toolbar = this.binding.getRoot().findViewById(R.id.toolbar);
        // The action bar calls below assume the activity is an AppCompatActivity; a
        // ClassCastException follows otherwise.
        toolbar.setNavigationIcon(R.drawable.ic_drawer);
        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setHomeButtonEnabled(true);
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Pads the wrapper's bottom by the system window inset, such as the navigation bar height,
        // and consumes the insets so children do not apply them again.
        ViewCompat.setOnApplyWindowInsetsListener(this.binding.webviewWrapper, (view, insets) -> {
            this.binding.webviewWrapper.setPadding(0, 0, 0, insets.getSystemWindowInsetBottom());
            return insets.consumeSystemWindowInsets();
        });
        return this.binding.getRoot();
    }

    @Override
    public void onSaveInstanceState(final Bundle bundle) {
        // Same key that onCreateView checks in the restored bundle.
        bundle.putString("url", this.currentUrl);
    }

    @Override
    public void onResume() {
        super.onResume();
        // webView stays null until onCreateView runs, which is why onResume, onPause and onDestroy
        // check it.
        if (this.webView != null) {
            this.webView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (this.webView != null) {
            this.webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        final AdvancedWebView webView = this.webView;
        if (webView != null) {
            // teardown is best effort, failures are ignored
            try {
                ((ViewGroup) webView.getParent()).removeView(webView);
            } catch (Exception ignored) {
            }
            try {
                webView.removeAllViews();
            } catch (Exception ignored) {
            }
            // destroy sits outside both try blocks, so it runs whether or not the removals
            // succeeded.
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // The view answers only results for its own chooser request code, and clears its pending
        // callback once answered.
        this.webView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Enables onCreateOptionsMenu, which is used here only to set the action bar title.
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        ((AppComponent) ((RFDApplication) requireActivity().getApplication()).appComponent).injectFields(this);
        this.cookieManager = CookieManager.getInstance();
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
    }

    /**
     * Required by AdvancedWebView.Listener; page errors, page starts and download requests get no
     * handling here.
     */
    @Override
    public void onPageError(final int errorCode, final String description, final String failingUrl) {
    }

    @Override
    public void onPageStarted(final String url, final Bitmap favicon) {
    }

    @Override
    public void onDownloadRequested(final String url, final String suggestedFilename, final String mimeType, final long contentLength, final String contentDisposition, final String userAgent) {
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        // A title resource id takes priority; getInt returns 0 when the key is missing, which
        // falls through to the "extra_title" string.
        if (getArguments().getInt("extra_title_resource") != 0) {
            final ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(getArguments().getInt("extra_title_resource"));
            }
        } else if (getArguments().getString("extra_title") != null) {
            final ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(getArguments().getString("extra_title"));
            }
        }
    }

    @Override
    public void setLoading(final boolean loading) {
        // INVISIBLE keeps the bar's layout space while it is hidden.
        this.progressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onUrlChanged(final String url) {
        // The bundled error page is not recorded, so a save or restore brings back the last real
        // page.
        if (!"file:///android_asset/error.html".equals(url)) {
            this.currentUrl = url;
        }
    }

    @Override
    public void onPageFinished(final String url) {
        // All cookies for the site domain arrive as one "name=value; ..." string; a null or empty
        // string skips every analytics update.
        String cookie = this.cookieManager.getCookie(".welterix.com");
        if (cookie != null && !cookie.isEmpty()) {
            final Matcher matcher = this.phpbbCookiePattern.matcher(cookie);
            String group = null;
            boolean isGuest;
            // The pattern always has two groups, so matches() alone decides this branch.
            if (matcher.matches() && matcher.groupCount() >= 2) {
                cookie = matcher.group(2);
                group = cookie;
                // user id 1 is the guest account
                isGuest = cookie.equals("1");
            } else {
                group = "0";
                isGuest = true;
            }
            // Examples: user id 1 gives is_guest "true" and user id "0"; id 4521 gives "false" and
            // "4521"; no phpbb cookie gives "true" and "0".
            this.firebaseAnalytics.setUserProperty("is_guest", isGuest ? "true" : "false");
            if (isGuest) {
                group = "0";
            }
            this.firebaseAnalytics.setUserId(group);
        }
    }

    @Override
    public void onExternalPageRequest(final String url) {
        if (url.startsWith("mailto:")) {
            // mailto links open a chooser, with an empty title, of apps that handle SENDTO for the
            // address.
            this.startActivity(Intent.createChooser(new Intent("android.intent.action.SENDTO", Uri.parse(url)), (CharSequence) ""));
        } else {
            final Uri parse = Uri.parse(url);
            // Other URLs open only if some activity resolves ACTION_VIEW for them; if none does,
            // nothing happens. When the web view has no history, this fragment is also popped from
            // the back stack.
            if (!UiUtils.queryActivities(requireActivity(), "android.intent.action.VIEW", parse).isEmpty()) {
                requireActivity().startActivity(new Intent("android.intent.action.VIEW", parse));
                if (!this.webView.canGoBack()) {
                    requireActivity().getSupportFragmentManager().popBackStack();
                }
            }
        }
    }

    public void setupWebViewClient() {
        // getActivity() becomes the Context the client uses to start activities and read strings;
        // this fragment gets the loading and URL callbacks, and webClientFactory the URL listener
        // ones.
        this.webView.setWebViewClient(new BrowserWebViewClient(getActivity(), this, this.webClientFactory));
    }
}
