package app.flyer.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fenravan.rfd.R;
import com.fenravan.rfdapilib.rfd.model.FlyerProduct;
import com.fenravan.rfdapilib.rfd.model.Meta;

import app.rfd.response.FlyerProductsResponseHandler;

import i.l.d.a0;

import java.util.List;

public class FlyerProductsCallback implements FlyerProductsResponseHandler.FlyerProductsListener {
    public final FlyerPageFragment page;

    public FlyerProductsCallback(FlyerPageFragment page) {
        this.page = page;
    }

    @Override
    public void onProductsLoaded(List<FlyerProduct> products, Meta meta) {
        // B() sets zoomView to null, so results that arrive after that are dropped instead of
        // adding highlights to a released view.
        if (page.zoomView == null) return; // fragment terminated
        // onProductsAvailable is only signalled for a non-empty result; an empty list also adds no
        // highlights below.
        if (page.callback != null && products.size() >= 1) {
            page.callback.onProductsAvailable();
        }
        for (FlyerProduct product : products) {
            // rectangle is read as left, top, right, bottom in image pixels, so it needs at least
            // four entries.
            int left = product.rectangle[0];
            int top = product.rectangle[1];
            int right = product.rectangle[2];
            int bottom = product.rectangle[3];
            e.j.d.e.a hl = new e.j.d.e.a(left, top, right, bottom);
            // The product rides on the highlight so the tap handler can read it back with a cast.
            hl.e = product;
            hl.f = new e.j.d.e.b() {
                @Override
                public void a(e.j.d.e.a highlight, int x, int y) {
                    // Set first so the map tap listener does not close the detail this tap opens.
                    page.highlightPending = true;
                    // Only one highlight overlay is shown at a time; tapping the already selected
                    // highlight toggles the detail off.
                    page.productOverlay.removeAllViews();
                    if (page.selectedHighlight == highlight) {
                        page.hideProductDetail();
                    } else {
                        page.selectedHighlight = highlight;
                        FlyerProduct product = (FlyerProduct) highlight.e;
                        ImageView overlay = new ImageView(page.j());
                        overlay.setBackgroundColor(page.r().getColor(R.color.flyer_product_highlight));
                        int left = product.rectangle[0];
                        int top = product.rectangle[1];
                        int right = product.rectangle[2];
                        int bottom = product.rectangle[3];
                        // Example: rectangle {100, 200, 300, 260} gives a 200 x 60 overlay placed
                        // at (100, 200).
                        int width = right - left;
                        int height = bottom - top;
                        e.j.b.b.a lp = new e.j.b.b.a(width, height, left, top);
                        page.productOverlay.addView(overlay, lp);
                        page.productOverlay.setVisibility(View.VISIBLE);
                        ProductPreviewFragment preview = page.productPreviewFragment;
                        // The first selection adds the preview fragment; later selections reuse it
                        // while it exists.
                        if (preview == null) {
                            page.productPreviewFragment = new ProductPreviewFragment();
                            Bundle args = new Bundle();
                            args.putParcelable("flyer_product", product);
                            args.putInt("flyer_image_id", page.pageImage.imageId);
                            args.putInt("flyer_width", page.pageImage.width);
                            args.putInt("flyer_height", page.pageImage.height);
                            page.productPreviewFragment.f(args);
                            a0 transaction = new i.l.d.a(page.l());
                            transaction.a(R.anim.slide_down, R.anim.slide_up);
                            transaction.a(R.id.flyer_page_container, page.productPreviewFragment);
                            transaction.a();
                        } else {
                            // View already exists only update product information
                            Bundle args = preview.j_4;
                            // Arguments are kept in step with the fields, because b() reads the
                            // product and image values from the arguments.
                            args.putParcelable("flyer_product", product);
                            args.putInt("flyer_image_id", page.pageImage.imageId);
                            args.putInt("flyer_width", page.pageImage.width);
                            args.putInt("flyer_height", page.pageImage.height);
                            preview.product = product;
                            preview.imageId = page.pageImage.imageId;
                            preview.imageWidth = page.pageImage.width;
                            preview.imageHeight = page.pageImage.height;
                            // bindView does nothing when given null, so this only redraws a
                            // preview whose view exists.
                            preview.bindView(preview.K);
                        }
                    }
                }
            };
            page.zoomView.d0.g.add(hl);
        }
    }

    @Override
    public void onError(Exception error) {
        // Errors are only logged: no highlights are added and the callback is not signalled.
        error.printStackTrace();
    }
}
