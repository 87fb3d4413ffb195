/*
 * Shows one flyer page as a zoomable tiled image, with a layer of product highlights above it.
 * onCreate reads the flyer, page number and page image from the arguments. onActivityCreated
 * builds the tile URLs, creates the TileView with its decoder, URL parser, overlay and event
 * listener, and requests the page's products; their callback adds the hotspots. Tapping a hotspot
 * opens a ProductPreviewFragment as a child fragment, and hideProductDetail removes it.
 * setUserVisibleHint resumes or clears rendering, and onDestroyView releases the TileView and
 * nulls it, which later callbacks check.
 */
package app.flyer.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fenravan.rfd.R;
import com.fenravan.rfd.global.RFDApplication;
import com.fenravan.rfdapilib.rfd.model.Flyer;
import com.fenravan.rfdapilib.rfd.model.Image;
import com.qozix.layouts.ScalingLayout;
import com.qozix.tileview.TileView;
import com.qozix.tileview.hotspots.HotSpot;

import app.dealer.CachedFlyersApi;
import app.di.AppComponent;
import app.shared.util.format.text.JsonTypes;
import app.swipe.SwipeDismissTouchListener;

import java.util.List;

public class FlyerPageFragment extends Fragment {
    public TileView zoomView;
    public ContentLoadingProgressBar loadingBar;
    public ViewGroup container;
    public boolean userVisible;
    public Flyer flyer;
    public int pageNumber;
    public Image pageImage;
    /**
     * Set only when the hosting activity implements Callback. It is told when the page has at
     * least one product.
     */
    public Callback callback;

    public String tileUrlPattern;
    public String thumbnailUrl;
    public ScalingLayout productOverlay;
    public ProductPreviewFragment productPreviewFragment;
    /**
     * The hotspot whose product is shown now. Tapping it again closes the detail.
     */
    public HotSpot selectedHighlight;
    /**
     * Set by a hotspot tap and cleared by FlyerMapListener.onTap, which skips closing the detail
     * while it is set.
     */
    public boolean highlightPending = false;

    public CachedFlyersApi flyerRepository;

    /**
     * Implemented by the host activity to learn that a page has products.
     */
    public interface Callback {
        void onProductsAvailable();
    }

    /**
     * The product preview card's swipe callback: fragment is the card's fragment, whose parent page
     * closes the product detail once the card is swiped away.
     */
    public static class SwipeHandler implements SwipeDismissTouchListener.SwipeCallback {
        public final Fragment fragment;

        public SwipeHandler(Fragment fragment) {
            this.fragment = fragment;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dependency component hangs off the application object. The cast fails if the
        // application is not an RFDApplication.
        AppComponent component = (AppComponent) ((RFDApplication) requireActivity().getApplication()).appComponent;
        flyerRepository = component.offerRepositoryProvider.get();
        // onActivityCreated reads pageImage and flyer without null checks, so "flyer", "flyer_page_number"
        // and "flyer_image" are required arguments.
        Bundle args = getArguments();
        if (args != null) {
            flyer = args.getParcelable("flyer");
            pageNumber = getArguments().getInt("flyer_page_number");
            pageImage = (Image) getArguments().getSerializable("flyer_image");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_flyer_page, container, false);
        this.container = root.findViewById(R.id.flyer_page_container);
        loadingBar = root.findViewById(R.id.flyer_loading_progress);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // remove all child fragments
        List<Fragment> children = getChildFragmentManager().getFragments();
        // Removes child fragments left over from a previous view, such as a product preview
        // restored with saved state, so the page starts with no detail open.
        // commitAllowingStateLoss lets this run even after state has been saved.
        if (children != null) {
            for (Fragment child : children) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.remove(child);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing and nulling the view also tells FlyerProductsCallback to drop late results,
        // and lets onActivityCreated build a new view next time.
        if(zoomView != null)
        {
            zoomView.destroy();
            zoomView = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // %col% and %row% are left for TileUrlProvider to fill for each tile. For example, width
        // 1200 and height 1800 give ...1200x1800~%col%-%row%-256-256_tile.jpg.
        tileUrlPattern = getString(R.string.rfd_images_cms_endpoint) + "cms/" + JsonTypes.imagePath(pageImage.getImageId()) + pageImage.getWidth() + "x" + pageImage.getHeight() + "~%col%-%row%-256-256_tile.jpg";
        // A single 512x512 image of the page, passed as the thumbnail for the one detail level.
        thumbnailUrl
                = getString(R.string.rfd_images_cms_endpoint) + "cms/"
                + JsonTypes.imagePath(pageImage.getImageId())
                + "512x512_smart_fit.jpg";
        // One TileView per view lifecycle; when it already exists, the view is left as it is.
        if (zoomView == null) {
            int imageWidth = pageImage.getWidth();
            int imageHeight = pageImage.getHeight();
            if (zoomView != null) {
                container.removeView(zoomView);
            }
            zoomView = new TileView(getActivity());
            zoomView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
            // The page's full size; the view shows it scaled, e.g. at 0.5 a 1200 x 1800 page is
            // 600 x 900.
            zoomView.setSize(imageWidth, imageHeight);
            zoomView.setDecoder(new FlyerImageLoader(FlyerPageFragment.this));
            zoomView.setTileSetPatternParser(new TileUrlProvider());
            // Only one detail level is registered, at scale 1.0, with the full-size tile pattern.
            zoomView.addDetailLevel(1.0f, tileUrlPattern, thumbnailUrl);
            zoomView.setScaleToFit(false);
            // Scale follows the page width instead of the whole page. Zoom is then limited to
            // between 1.0 and 2.5.
            zoomView.setScaleToWidth(true);
            zoomView.setScale(0.0);
            zoomView.setScaleLimits(1.0, 2.5);
            // The overlay holds the highlight box of the selected product in page coordinates.
            // FlyerMapListener rescales it along with the tiles.
            productOverlay = new ScalingLayout(getActivity());
            zoomView.addView(productOverlay);
            zoomView.setTransitionsEnabled(true);
            zoomView.setTransitionDuration(300);
            zoomView.addTileViewEventListener(new FlyerMapListener(FlyerPageFragment.this));
            FlyerProductsCallback callback = new FlyerProductsCallback(FlyerPageFragment.this);
            // FlyerProductsCallback adds one hotspot per product when the result arrives.
            flyerRepository.api.getFlyerProducts(flyer.getFlyerId(), pageNumber, callback);
            // The bar is hidden as soon as the view is built, not when tiles or products finish
            // loading.
            loadingBar.hide();
            container.addView(zoomView);
            // Visibility may have been reported before the view existed; the flag stored by
            // setUserVisibleHint is applied now.
            if (userVisible) {
                zoomView.resume();
            } else {
                zoomView.cancelRender();
            }
        }
    }

    /**
     * Called when the selected hotspot is tapped again or the map is tapped off any hotspot. It
     * clears both fields, so the next hotspot tap creates a new preview.
     */
    public void hideProductDetail() {
        productOverlay.setVisibility(View.INVISIBLE);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_down, R.anim.slide_up);
        transaction.remove(productPreviewFragment);
        transaction.commit();
        productPreviewFragment = null;
        selectedHighlight = null;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Activities that don't implement Callback leave callback null, and product notices are
        // skipped.
        if (context instanceof Callback) this.callback = (Callback) context;
    }

    /**
     * userVisible is stored even without a view so onActivityCreated can apply it later; hidden pages stop
     * drawing.
     */
    @Override
    public void setUserVisibleHint(boolean userVisible) {
        super.setUserVisibleHint(userVisible);
        if (userVisible) {
            this.userVisible = true;
            if (zoomView != null) {
                zoomView.resume();
            }
        } else {
            this.userVisible = false;
            if (zoomView != null) {
                // Hidden pages drop their tiles with clear. onActivityCreated uses cancelRender
                // for a page that is already hidden when first built.
                zoomView.clear();
            }
        }
    }
}
