package app.flyer.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;

import com.fenravan.rfd.R;
import com.fenravan.rfd.global.RFDApplication;
import com.fenravan.rfdapilib.rfd.model.Flyer;
import com.fenravan.rfdapilib.rfd.model.Image;

import app.dealer.CachedFlyersApi;
import app.di.AppComponent;

import i.l.d.a0;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Shows one flyer page in a zoomable tile view and adds tappable product highlights for
 * pageNumber.
 */
public class FlyerPageFragment extends Fragment {
    public e.j.d.a zoomView;
    public ContentLoadingProgressBar loadingBar;
    public ViewGroup container;
    public boolean userVisible;
    public Flyer flyer;
    public int pageNumber;
    public Image pageImage;
    public Callback callback;

    public String tileUrlPattern;
    public String thumbnailUrl;
    public e.j.b.c productOverlay;
    public ProductPreviewFragment productPreviewFragment;
    public e.j.d.e.a selectedHighlight;
    public boolean highlightPending = false;

    public CachedFlyersApi flyerRepository;

    public interface Callback {
        void onProductsAvailable();
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        AppComponent component = (AppComponent) ((RFDApplication) j().getApplication()).appComponent;
        flyerRepository = component.offerRepositoryProvider.get();
        // a(Bundle) reads pageImage and flyer without null checks, so "flyer", "flyer_page_number"
        // and "flyer_image" are required arguments.
        Bundle args = j_4;
        if (args != null) {
            flyer = args.getParcelable("flyer");
            pageNumber = j_4.getInt("flyer_page_number");
            pageImage = (Image) j_4.getSerializable("flyer_image");
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_flyer_page, container, false);
        this.container = root.findViewById(R.id.flyer_page_container);
        loadingBar = root.findViewById(R.id.flyer_loading_progress);
        return root;
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        // remove all child fragments
        List<Fragment> children = l().h();
        if (children != null) {
            for (Fragment child : children) {
                a0 transaction = new i.l.d.a(l());
                transaction.a(child);
                transaction.b();
            }
        }
    }

    @Override
    public void B() {
        super.B();
        // Detaches the zoom view's listeners and tile references, then drops it; the products
        // callback checks zoomView for null to notice this.
        if(zoomView != null)
        {
            zoomView.f0.b();
            zoomView.e0.h = null;
            zoomView.e0.i = null;
            zoomView.g0.j.clear();
            zoomView.g0.invalidate();
            zoomView = null;
        }
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // %col% and %row% are filled per tile of 256 x 256 pixels; the page size goes in as, e.g.,
        // "1200x1800".
        tileUrlPattern = getString(R.string.rfd_images_cms_endpoint) + "cms/" + e.g.b.c.e0.d.c(pageImage.imageId) + pageImage.width + "x" + pageImage.height + "~%col%-%row%-256-256_tile.jpg";
        thumbnailUrl
                = getString(R.string.rfd_images_cms_endpoint) + "cms/"
                + e.g.b.c.e0.d.c(pageImage.imageId)
                + "512x512_smart_fit.jpg";
        // The view is built only once; a later call keeps the existing view and its highlights.
        if (zoomView == null) {
            int imageWidth = pageImage.width;
            int imageHeight = pageImage.height;
            if (zoomView != null) {
                container.removeView(zoomView);
            }
            zoomView = new e.j.d.a(j());
            zoomView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
            zoomView.e_4 = imageWidth;
            zoomView.f_3 = imageHeight;
            // Scaled size is image size times the current scale: at 0.5 a 1200 x 1800 page becomes
            // 600 x 900.
            double width = imageWidth;
            double scale = zoomView.i;
            zoomView.g = (int) (width * scale);
            double height = imageHeight;
            zoomView.h = (int) (scale * height);
            zoomView.d();
            e.j.d.b.g_2 tileManager = zoomView.b0;
            tileManager.f = imageWidth;
            tileManager.g = imageHeight;
            tileManager.a(true);
            e.j.d.c.a bounds = zoomView.c0;
            bounds.c = imageWidth;
            bounds.d = imageHeight;
            bounds.a = width;
            bounds.b = height;
            zoomView.setDecoder(new FlyerImageLoader(FlyerPageFragment.this));
            zoomView.setTileSetPatternParser(new TileUrlProvider());
            // add the tile set once and keep the sets sorted
            tileManager = zoomView.b0;
            e.j.d.b.a tileSet = new e.j.d.b.a(tileManager, 1.0f, tileUrlPattern, thumbnailUrl);
            LinkedList tileSets = tileManager.a;
            // The contains check stops a repeated call from adding the same tile set twice.
            if (!tileSets.contains(tileSet)) {
                tileSets.add(tileSet);
                Collections.sort(tileSets);
            }
            tileManager.a(false);
            for (e.j.d.b.f tileListener : tileManager.c) {
                tileListener.a();
            }
            zoomView.setScaleToFit(false);
            zoomView.setScaleToWidth(true);
            zoomView.setScale(0.0);
            e.j.b.f scalingView = zoomView;
            if (!scalingView.m && !scalingView.n) {
                scalingView.k = 1.0;
            }
            scalingView.l = 2.5;
            scalingView.setScale(scalingView.i);
            // Product rectangles are in image pixels; FlyerMapListener passes every scale change
            // to this overlay so they stay aligned.
            productOverlay = new e.j.b.c(j());
            zoomView.addView(productOverlay);
            zoomView.setTransitionsEnabled(true);
            zoomView.setTransitionDuration(300);
            zoomView.a0.add(new FlyerMapListener(FlyerPageFragment.this));
            FlyerProductsCallback callback = new FlyerProductsCallback(FlyerPageFragment.this);
            // Requested after productOverlay and the listener exist, since the callback and its
            // tap handlers use both.
            flyerRepository.flyerApi.getFlyerProducts(flyer.flyerId, pageNumber, callback);
            loadingBar.a();
            container.addView(zoomView);
            // Visibility may have been reported before the view existed; the flag stored by
            // e(boolean) is applied now.
            if (userVisible) {
                zoomView.e0.b();
                zoomView.f0.p = false;
                zoomView.f0.c();
            } else {
                zoomView.f0.p = true;
                zoomView.f0.m.a();
            }
        }
    }

    /**
     * Clearing selectedHighlight lets the next tap on the same highlight open the detail again.
     */
    public void hideProductDetail() {
        productOverlay.setVisibility(View.INVISIBLE);
        a0 transaction = new i.l.d.a(l());
        transaction.a(R.anim.slide_down, R.anim.slide_up);
        transaction.a(productPreviewFragment);
        transaction.a();
        productPreviewFragment = null;
        selectedHighlight = null;
    }

    @Override
    public void a(Activity context) {
        super.a(context);
        // Hosts that do not implement Callback get no product notice; callback stays null and is
        // checked before use.
        if (context instanceof Callback) this.callback = (Callback) context;
    }

    /**
     * userVisible is stored even without a view so a(Bundle) can apply it later; hidden pages stop
     * drawing.
     */
    @Override
    public void e(boolean userVisible) {
        super.e(userVisible);
        if (userVisible) {
            this.userVisible = true;
            if (zoomView != null) {
                zoomView.e0.b();
                zoomView.f0.p = false;
                zoomView.f0.c();
            }
        } else {
            this.userVisible = false;
            if (zoomView != null) {
                zoomView.f0.b();
                zoomView.e0.h = null;
                zoomView.e0.i = null;
                zoomView.g0.setShouldDraw(false);
            }
        }
    }
}
