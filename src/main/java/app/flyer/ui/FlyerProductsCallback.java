/*
 * Receives the product list for one flyer page and turns each product's rectangle into a tappable
 * hotspot on the page's tile view. Tapping a hotspot draws a tinted box over the product on the
 * page overlay and shows its preview card. The ProductPreviewFragment is created on first use and
 * rebound afterwards, and tapping the same hotspot again closes it. The state lives on the
 * FlyerPageFragment: selectedHighlight, productPreviewFragment and highlightPending are shared
 * with FlyerMapListener and hideProductDetail.
 */
package app.flyer.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fenravan.rfd.R;
import com.fenravan.rfdapilib.rfd.model.FlyerProduct;
import com.fenravan.rfdapilib.rfd.model.Meta;

import app.rfd.response.FlyerProductsResponseHandler;

import androidx.fragment.app.FragmentTransaction;

import com.qozix.layouts.FixedLayout;
import com.qozix.tileview.hotspots.HotSpot;
import com.qozix.tileview.hotspots.HotSpotEventListener;

import java.util.List;

public class FlyerProductsCallback implements FlyerProductsResponseHandler.FlyerProductsListener {
    public final FlyerPageFragment page;

    public FlyerProductsCallback(FlyerPageFragment page) {
        this.page = page;
    }

    @Override
    public void onProductsLoaded(List<FlyerProduct> products, Meta meta) {
        // onDestroyView sets zoomView to null, so results that arrive after that are dropped instead of
        // adding highlights to a released view.
        if (page.zoomView == null) return; // fragment terminated
        // The host is told once per load that has at least one product. An empty list adds no
        // hotspots and sends no notice.
        if (page.callback != null && products.size() >= 1) {
            page.callback.onProductsAvailable();
        }
        for (FlyerProduct product : products) {
            // The rectangle is read as left, top, right and bottom in the page's pixel space, the
            // size the TileView was given.
            int left = product.getRectangle()[0];
            int top = product.getRectangle()[1];
            int right = product.getRectangle()[2];
            int bottom = product.getRectangle()[3];
            HotSpot hl = new HotSpot(left, top, right, bottom);
            // The product travels in the tag, so the tap handler can read it back from the hotspot
            // it receives.
            hl.setTag(product);
            hl.setHotSpotEventListener(new HotSpotEventListener() {
                @Override
                public void onHotSpotTap(HotSpot highlight, int x, int y) {
                    // Marks this tap as handled, so FlyerMapListener.onTap doesn't close the
                    // detail because of it.
                    page.highlightPending = true;
                    // Only one highlight box is shown at a time, so the old one is removed before
                    // either branch runs.
                    page.productOverlay.removeAllViews();
                    // A second tap on the selected hotspot toggles the detail off.
                    if (page.selectedHighlight == highlight) {
                        page.hideProductDetail();
                    } else {
                        page.selectedHighlight = highlight;
                        FlyerProduct product = (FlyerProduct) highlight.getTag();
                        ImageView overlay = new ImageView(page.getActivity());
                        overlay.setBackgroundColor(page.getResources().getColor(R.color.flyer_product_highlight));
                        int left = product.getRectangle()[0];
                        int top = product.getRectangle()[1];
                        int right = product.getRectangle()[2];
                        int bottom = product.getRectangle()[3];
                        // For example, a rectangle of 100, 200, 400, 350 gives a 300 x 150 box
                        // placed at 100, 200.
                        int width = right - left;
                        int height = bottom - top;
                        FixedLayout.LayoutParams lp = new FixedLayout.LayoutParams(width, height, left, top);
                        page.productOverlay.addView(overlay, lp);
                        page.productOverlay.setVisibility(View.VISIBLE);
                        ProductPreviewFragment preview = page.productPreviewFragment;
                        // With no card yet, a new one is added to flyer_page_container with the
                        // slide animation, and its onCreate reads these arguments.
                        if (preview == null) {
                            page.productPreviewFragment = new ProductPreviewFragment();
                            Bundle args = new Bundle();
                            args.putParcelable("flyer_product", product);
                            args.putInt("flyer_image_id", page.pageImage.getImageId());
                            args.putInt("flyer_width", page.pageImage.getWidth());
                            args.putInt("flyer_height", page.pageImage.getHeight());
                            page.productPreviewFragment.setArguments(args);
                            FragmentTransaction transaction = page.getChildFragmentManager().beginTransaction();
                            transaction.setCustomAnimations(R.anim.slide_down, R.anim.slide_up);
                            transaction.add(R.id.flyer_page_container, page.productPreviewFragment);
                            transaction.commit();
                        } else {
                            // View already exists only update product information
                            Bundle args = preview.getArguments();
                            // Arguments are kept in step with the fields, because onCreate reads the
                            // product and image values from the arguments.
                            args.putParcelable("flyer_product", product);
                            args.putInt("flyer_image_id", page.pageImage.getImageId());
                            args.putInt("flyer_width", page.pageImage.getWidth());
                            args.putInt("flyer_height", page.pageImage.getHeight());
                            // The fields are set directly because onCreate has already run.
                            // bindView then redraws from them, and does nothing if the card has no
                            // view.
                            preview.product = product;
                            preview.imageId = page.pageImage.getImageId();
                            preview.imageWidth = page.pageImage.getWidth();
                            preview.imageHeight = page.pageImage.getHeight();
                            preview.bindView(preview.getView());
                        }
                    }
                }
            });
            page.zoomView.addHotSpot(hl);
        }
    }

    @Override
    public void onError(Exception error) {
        // Errors are only logged, and the page stays without hotspots.
        error.printStackTrace();
    }
}
