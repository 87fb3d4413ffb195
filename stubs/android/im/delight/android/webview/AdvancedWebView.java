// Stand-in for AdvancedWebView (im.delight.android.webview), which can't be had here: it is served
// only from JitPack. It is a plain WebView with the members the app calls: the listener and the
// permitted host names are kept, and no page event, external-page request or file chooser is run
// through them, so a chooser result finds no page waiting for it.
package im.delight.android.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class AdvancedWebView extends WebView {

    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent);

        void onExternalPageRequest(String url);
    }

    protected WeakReference<Activity> mActivity;
    protected Listener mListener;
    protected final List<String> mPermittedHostnames = new LinkedList<>();

    public AdvancedWebView(Context context) {
        super(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Activity activity, Listener listener) {
        mActivity = activity != null ? new WeakReference<>(activity) : null;
        mListener = listener;
    }

    public void addPermittedHostname(String hostname) {
        mPermittedHostnames.add(hostname);
    }

    /** No file chooser is opened by this stand-in, so there is no callback to answer. */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}
