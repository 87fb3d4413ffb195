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
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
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
import e.g.b.b.i.h.jc;

import i.h.m.p_2;
import i.k.g_2;

import im.delight.android.webview.AdvancedWebView;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Hosts the in-app browser, saves and restores the current URL, and answers file-chooser results
 * for the page.
 */
public class BrowserFragment extends Fragment implements BrowserWebViewClient.BrowserCallbacks, AdvancedWebView.d {
    public AnalyticsTracker analytics2;
    public WebViewBaseBinding binding;
    public DealerAlertManager dealerAlertHelper;
    public DealerDecorator dataStore;
    public NotificationPrefs menuHelper;
    public AdvancedWebView webView;
    public String currentUrl;
    public CookieManager cookieManager;
    public FirebaseAnalytics firebaseAnalytics;
    public Pattern phpbbCookiePattern;
    public ProgressBar progressBar;
    public UrlTracker webClientFactory;

    public BrowserFragment() {
        // Group 2 is the numeric user id. A cookie holding "phpbb3_ab12_u=57;" yields "57".
        this.phpbbCookiePattern = Pattern.compile(".*phpbb3_([a-z0-9-]+)_u=(\\d+);?.*");
    }

    @Override
    public View a(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // extra_url is required. A missing value fails fast instead of loading an empty page.
        if (this.j_4 == null || this.j_4.get("extra_url") == null) {
            throw new IllegalStateException("An intent must be provided with a String in EXTRA_URL");
        }
        this.binding = (WebViewBaseBinding) g_2.a(layoutInflater, R.layout.fragment_browser, viewGroup, false);
        this.binding.setFragment(this);
        this.webView = this.binding.webView;
        final i.l.d.e_2 activity = this.j();
        // A weak reference keeps the view from holding a detached activity alive. A null activity
        // leaves it null.
        this.webView.e = activity != null ? new WeakReference<>(activity) : null;
        this.webView.f = this;
        // request code matched in the file picker result
        this.webView.l = 51426;
        this.progressBar = this.binding.progressBar;
        this.webView.g.add("forums.welterix.com");
        this.webView.g.add("www.welterix.com");
        this.webView.g.add("welterix.com");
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
        // A URL saved in the bundle wins over the launch URL, so recreation reopens the page last
        // navigated to.
        if (bundle == null || !bundle.containsKey("url")) {
            url = this.j_4.getString("extra_url", url);
        } else {
            url = bundle.getString("url", url);
        }
        this.currentUrl = url;
        this.webView.loadUrl(this.currentUrl);
        final Toolbar toolbar = this.binding.j.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_drawer);
        ((i.b.k.k_2) this.j()).a(toolbar);
        ((i.b.k.k_2) this.j()).n().d(true);
        ((i.b.k.k_2) this.j()).n().f(true);
        ((i.b.k.k_2) this.j()).n().c(true);
        p_2.a(this.binding.webviewWrapper, (view, insets) -> {
            this.binding.webviewWrapper.setPadding(0, 0, 0, insets.b());
            return insets.a();
        });
        return this.binding.j;
    }

    @Override
    public void d(final Bundle bundle) {
        // Read back under the same "url" key when the view is recreated.
        bundle.putString("url", this.currentUrl);
    }

    @Override
    public void F() {
        // Resume after super and pause before super, so the page runs only while the fragment is
        // active.
        super.F();
        if (this.webView != null) {
            this.webView.onResume();
        }
    }

    @Override
    public void E() {
        if (this.webView != null) {
            this.webView.onPause();
        }
        super.E();
    }

    @Override
    public void B() {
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
            // Destroyed only after being detached from its parent and emptied.
            webView.destroy();
        }
        super.B();
    }

    @Override
    public void a(final int requestCode, final int resultCode, final Intent intent) {
        final AdvancedWebView webView = this.webView;
        // Only results for the webview's own chooser request code are handled.
        if (requestCode == webView.l) {
            // -1 is the activity result for success.
            if (resultCode == -1) {
                if (intent == null) {
                    return;
                }
                // A single-file callback takes precedence and is cleared so it is answered once.
                final ValueCallback<Uri> singleCallback = webView.h;
                if (singleCallback != null) {
                    singleCallback.onReceiveValue(intent.getData());
                    webView.h = null;
                    return;
                }
                if (webView.i == null) {
                    return;
                }
                // uris already read are kept if reading the clip data fails
                Uri[] uris = null;
                try {
                    // A single picked item arrives as the data string. Multiple selections arrive
                    // as clip data.
                    if (intent.getDataString() != null) {
                        uris = new Uri[]{Uri.parse(intent.getDataString())};
                    } else if (intent.getClipData() != null) {
                        final int itemCount = intent.getClipData().getItemCount();
                        uris = new Uri[itemCount];
                        for (int i = 0; i < itemCount; i++) {
                            uris[i] = intent.getClipData().getItemAt(i).getUri();
                        }
                    }
                } catch (Exception ignored) {
                }
                // May deliver null when the intent holds neither a data string nor clip data.
                webView.i.onReceiveValue(uris);
            } else {
                // Cancelled or failed picks answer the pending callback with null so the page can
                // leave its chooser state.
                final ValueCallback<Uri> singleCallback = webView.h;
                if (singleCallback != null) {
                    singleCallback.onReceiveValue(null);
                    webView.h = null;
                    return;
                }
                final ValueCallback<Uri[]> multipleCallback = webView.i;
                if (multipleCallback == null) {
                    return;
                }
                multipleCallback.onReceiveValue(null);
            }
            // Cleared after answering so a later result is not delivered twice.
            webView.i = null;
        }
    }

    @Override
    public void a(final Context context) {
        super.a(context);
        this.b(true);
    }

    @Override
    public void b(final Bundle bundle) {
        super.b(bundle);
        ((AppComponent) ((RFDApplication) this.j().getApplication()).appComponent).injectFields(this);
        this.cookieManager = CookieManager.getInstance();
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(this.m());
    }

    @Override
    public void a(final int errorCode, final String description, final String failingUrl) {
    }

    @Override
    public void a(final String url, final Bitmap favicon) {
    }

    @Override
    public void a(final String url, final String suggestedFilename, final String mimeType, final long contentLength, final String contentDisposition, final String userAgent) {
    }

    @Override
    public void a(final Menu menu, final MenuInflater menuInflater) {
        // A title resource wins over a title string. A resource id of 0 means none was given,
        // which is also what getInt returns for a missing key.
        if (this.j_4.getInt("extra_title_resource") != 0) {
            final i.b.k.a actionBar = ((i.b.k.k_2) this.j()).n();
            if (actionBar != null) {
                actionBar.b(this.j_4.getInt("extra_title_resource"));
            }
        } else if (this.j_4.getString("extra_title") != null) {
            final i.b.k.a actionBar = ((i.b.k.k_2) this.j()).n();
            if (actionBar != null) {
                actionBar.b(this.j_4.getString("extra_title"));
            }
        }
    }

    @Override
    public void setLoading(final boolean loading) {
        this.progressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onUrlChanged(final String url) {
        // The local error page is never recorded, so a saved state reloads the page that failed
        // rather than the error page.
        if (!"file:///android_asset/error.html".equals(url)) {
            this.currentUrl = url;
        }
    }

    @Override
    public void c(final String url) {
        String cookie = this.cookieManager.getCookie(".welterix.com");
        if (cookie != null && !cookie.isEmpty()) {
            final Matcher matcher = this.phpbbCookiePattern.matcher(cookie);
            String group = null;
            boolean isGuest;
            // The pattern has exactly two groups, so a match always has a group 2.
            if (matcher.matches() && matcher.groupCount() >= 2) {
                cookie = matcher.group(2);
                group = cookie;
                // user id 1 is the guest account
                isGuest = cookie.equals("1");
            } else {
                // No cookie match counts as a guest.
                group = "0";
                isGuest = true;
            }
            this.firebaseAnalytics.a("is_guest", isGuest ? "true" : "false");
            FirebaseAnalytics firebaseAnalytics = this.firebaseAnalytics;
            if (isGuest) {
                // Guests are always reported with user id "0", never their cookie value.
                group = "0";
            }
            if (firebaseAnalytics.c) {
                final jc measurement = firebaseAnalytics.b;
                measurement.c_13.execute(new e.g.b.b.i.h.e_2(measurement, group));
            } else {
                firebaseAnalytics.a.o().a("app", "_id", (Object) group, true);
            }
        }
    }

    @Override
    public void b(final String url) {
        // Mail links go to a chooser for a SENDTO handler.
        if (url.startsWith("mailto:")) {
            this.a(Intent.createChooser(new Intent("android.intent.action.SENDTO", Uri.parse(url)), (CharSequence) ""));
        } else {
            final Uri parse = Uri.parse(url);
            // Other links open only when some activity can view them. Otherwise nothing happens.
            if (!UiUtils.queryActivities((Context) this.j(), "android.intent.action.VIEW", parse).isEmpty()) {
                this.j().startActivity(new Intent("android.intent.action.VIEW", parse));
                if (!this.webView.canGoBack()) {
                    this.j().k().k();
                }
            }
        }
    }

    public void setupWebViewClient() {
        this.webView.setWebViewClient(new BrowserWebViewClient(this.j(), this, this.webClientFactory));
    }
}
