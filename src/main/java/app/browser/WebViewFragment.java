/*
 * Shows one URL from its arguments in a plain WebView, optionally sending extra request headers.
 * onCreate reads "url", "allow_browsing" and "headers", and onViewCreated configures the view and
 * loads the page. When browsing is not allowed, a client keeps the view on its page: topic links
 * open through the router, search.php pages load in place, and any other link is handed to
 * UiUtils.openUrl.
 */
package app.browser;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.fenravan.rfd.R;

import app.deeplink2.IntentLauncher;
import app.deeplink2.TopicRoute;
import app.deeplink2.UriRouter;
import app.prefs.UiUtils;

import java.util.HashMap;
import java.util.Locale;

public class WebViewFragment extends Fragment {
    public Boolean allowBrowsing;
    public HashMap<String, String> headers;
    public String url;
    public UriRouter urlRouter;
    public WebView webView;

    public WebViewFragment() {
        this.urlRouter = new UriRouter();
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_web_view, viewGroup, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        this.webView = view.findViewById(R.id.webview);
        final WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Same user agent rewrite as the browser screen: the text before the first "(" becomes the
        // app tag and version.
        settings.setUserAgentString(settings.getUserAgentString().replaceFirst("^[^(]*", String.format(Locale.US, "WelteRixApp/%s ", "3.21.8")));
        // allowBrowsing is set only when arguments exist; without them, unboxing it here throws
        // NullPointerException.
        if (!this.allowBrowsing) {
            this.webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
                    final UriRouter urlRouter = WebViewFragment.this.urlRouter;
                    final Uri parse = Uri.parse(url);
                    final IntentLauncher route = urlRouter.parseUri(parse);
                    if (route instanceof TopicRoute) {
                        route.launch(WebViewFragment.this.getContext());
                        return true;
                    }
                    // Checked after the router, so a search.php URL that maps to a topic route
                    // still opens natively.
                    if (url.contains("search.php")) {
                        return false;
                    }
                    // Returning true keeps every other link out of this view.
                    UiUtils.openUrl(WebViewFragment.this.getContext(), url);
                    return true;
                }
            });
        }
        // headers is null when the "headers" argument is absent, and then the plain loadUrl is
        // used.
        if (this.headers == null) {
            this.webView.loadUrl(this.url);
        }
        else {
            this.webView.loadUrl(this.url, this.headers);
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            this.url = getArguments().getString("url");
            // A missing "allow_browsing" key reads as false, which installs the restricting
            // client.
            this.allowBrowsing = getArguments().getBoolean("allow_browsing");
            this.headers = (HashMap<String, String>) getArguments().getSerializable("headers");
        }
    }
}
