/*
 * Holds a web screen's progress bar, AdvancedWebView and its wrapper layout; the app bar and
 * toolbar it receives are not kept, so callers reach them through the root view.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

import im.delight.android.webview.AdvancedWebView;

public abstract class WebViewBaseBinding extends ViewDataBinding {
    public final ProgressBar progressBar;
    public final AdvancedWebView webView;
    public final LinearLayout webviewWrapper;

    public WebViewBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout appbar, ProgressBar progressBar, Toolbar toolbar, AdvancedWebView webView, LinearLayout webviewWrapper) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.webView = webView;
        this.webviewWrapper = webviewWrapper;
    }
}
