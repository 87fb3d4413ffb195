/*
 * WebViewClient that reports page starts and finishes to the hosting browser and supplies built-in
 * credentials for HTTP auth requests from the site's own hosts. It also decides where links go.
 * Site and partner links load in place unless the deep-link mapper and router turn them into a
 * store route. Other links go to an outside app when one can handle them.
 */
package app.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.fenravan.rfd.R;

import app.deeplink.UrlMapper;
import app.deeplink2.IntentLauncher;
import app.deeplink2.StoreRoute;
import app.deeplink2.UriRouter;
import app.prefs.UiUtils;

import java.util.List;
import java.util.Locale;

public class BrowserWebViewClient extends WebViewClient {
    public BrowserCallbacks callbacks;
    public Context context;
    public UrlMapper fallbackHandler;
    public UrlListener urlListener;
    public UriRouter urlRouter;

    public interface BrowserCallbacks {
        void setLoading(final boolean p0);

        void onUrlChanged(final String p0);
    }

    public interface UrlListener {
        void onUrlChanged(final String p0);
    }

    /**
     * Each client builds its own UrlMapper and UriRouter; callbacks and urlListener are called
     * without null checks on every page event.
     */
    public BrowserWebViewClient(final Context context, final BrowserCallbacks callbacks, final UrlListener urlListener) {
        this.fallbackHandler = new UrlMapper();
        this.urlRouter = new UriRouter();
        this.context = context;
        this.callbacks = callbacks;
        this.urlListener = urlListener;
    }

    @Override
    public void onPageFinished(final WebView webView, final String url) {
        super.onPageFinished(webView, url);
        this.callbacks.setLoading(false);
    }

    @Override
    public void onPageStarted(final WebView webView, final String url, final Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        // On each page start the browser records the URL and turns loading on, then urlListener is
        // told; onPageFinished turns loading off.
        this.callbacks.onUrlChanged(url);
        this.callbacks.setLoading(true);
        this.urlListener.onUrlChanged(url);
    }

    @Override
    public void onReceivedHttpAuthRequest(final WebView webView, final HttpAuthHandler httpAuthHandler, final String host, final String realm) {
        // Requests from any other host get the default WebViewClient handling.
        if (!isInternalHost(host)) {
            super.onReceivedHttpAuthRequest(webView, httpAuthHandler, host, realm);
            return;
        }
        final String string = this.context.getString(R.string.internal_auth);
        // The resource is split at ":" into user and password; an empty string does nothing, and a
        // string without a colon makes split[1] throw, so only an error is logged.
        if (string != null && !string.isEmpty()) {
            final String[] split = string.split(":");
            try {
                httpAuthHandler.proceed(split[0], split[1]);
            }
            catch (Exception ex) {
                Log.e("MyWebViewClient", "Invalid auth string!");
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
        if (url.matches(".*www.welterix.com/?$")) {
            return true;
        }
        final Uri parse = Uri.parse(url);
        final String host = parse.getHost();
        // A null host counts as external, as does any host outside the four listed domains and the forums site's own host.
        final boolean external = !(isInternalHost(host) || host != null && (isHostInDomain(host, "yellowid.ca") || isHostInDomain(host, "facebook.com") || isHostInDomain(host, "gigya.com")));
        boolean openExternally = false;
        if (!external) {
            // Internal links pass through the mapper and then the router; only a StoreRoute is
            // launched natively. Any other result falls through, and because openExternally stays
            // false, the link loads in the web view.
            final Uri mapUrl = this.fallbackHandler.mapUrl(parse);
            if (mapUrl != null) {
                final IntentLauncher route = this.urlRouter.parseUri(mapUrl);
                if (route instanceof StoreRoute) {
                    route.launch(this.context);
                    return true;
                }
            }
        }
        final List<ResolveInfo> queryActivities = UiUtils.queryActivities(this.context, "android.intent.action.VIEW", Uri.parse(url));
        // External links open in another app only when some activity handles ACTION_VIEW;
        // otherwise false is returned and the web view loads them itself.
        if (external && !queryActivities.isEmpty()) {
            openExternally = true;
        }
        if (openExternally) {
            this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            // With no history left in the web view, the browser's fragment is popped; an Activity
            // context is assumed to be a FragmentActivity.
            if (!webView.canGoBack() && this.context instanceof Activity) {
                ((FragmentActivity) this.context).getSupportFragmentManager().popBackStack();
            }
        }
        return openExternally;
    }

    /** The maker's own hosts and the forums site, to which the internal credentials may go. */
    private boolean isInternalHost(final String host) {
        // The forums host is parsed from the forums_web_endpoint string on each call.
        return host != null && (isHostInDomain(host, "welterix.com") || isHostInDomain(host, Uri.parse(this.context.getString(R.string.forums_web_endpoint)).getHost()));
    }

    private static boolean isHostInDomain(final String host, final String domain) {
        // Locale.US avoids locale-specific lowercasing such as the Turkish dotless i.
        final String lowerHost = host.toLowerCase(Locale.US);
        // The leading dot makes "forums.welterix.com" match while "myredflagdeals.com" does
        // not. Case is ignored.
        return lowerHost.equals(domain) || lowerHost.endsWith("." + domain);
    }
}
