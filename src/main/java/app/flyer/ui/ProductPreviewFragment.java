/*
 * Small card for the tapped product, added as a child of a flyer page. onCreate reads the product
 * and the page image id and size from the arguments. onCreateView finds the views and calls
 * bindView, which FlyerProductsCallback also calls to show a different product in the same card.
 * Binding builds the product image URL, fills the title and prices, opens ProductDetailFragment on
 * click and attaches swipe-to-dismiss.
 */
package app.flyer.ui;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.fenravan.rfd.R;
import com.fenravan.rfdapilib.rfd.model.FlyerProduct;

import app.ads2.GlideRequestBuilder;
import app.ads2.GlideRequestManager;
import app.common.android.images.cms.JsonTypes;
import app.swipe.SwipeDismissTouchListener;

public class ProductPreviewFragment extends Fragment {
    public FlyerProduct product;
    public String imageUrl;
    public ImageView productImage;
    public TextView titleView, priceView, regularPriceView;
    /**
     * Page image id and size, used to build the crop URL of the product image.
     */
    public int imageId, imageWidth, imageHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            product = args.getParcelable("flyer_product");
            imageId = args.getInt("flyer_image_id");
            imageWidth = args.getInt("flyer_width");
            imageHeight = args.getInt("flyer_height");
        }
    }

    /**
     * Uses the views found in onCreateView; a null root means no view yet, and binding is skipped.
     */
    public final void bindView(View root) {
        if (root == null) return;
        titleView.setText(product.getTitle());
        int angle = getResources().getDimensionPixelSize(R.dimen.topic_image_corner_radius);
        // imageUrl is stored so the detail screen gets the same URL without rebuilding it.
        imageUrl = JsonTypes.productImageUrl(getResources(), product.getImageId(), imageId, product.getRectangle(), imageWidth, imageHeight);
        ((GlideRequestBuilder) ((GlideRequestManager) Glide.with(this))
                .load(imageUrl)
                .transform(new RoundedCorners(angle)))
                .into(productImage);
        priceView.setText(product.getPrice());
        regularPriceView.setText(product.getRegularPrice());
        // OR-ing keeps the existing paint flags and adds the strike-through.
        regularPriceView.setPaintFlags(regularPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = requireActivity().getSupportFragmentManager().beginTransaction();
                Fragment df = new ProductDetailFragment();
                Bundle args = new Bundle();
                args.putParcelable("flyer_product", product);
                args.putString("flyer_image_url", imageUrl);
                df.setArguments(args);
                // The detail goes into the activity's flyer_container, not into the page, and
                // going back returns to the flyer.
                ft.add(R.id.flyer_container, df);
                ft.addToBackStack("product_detail");
                ft.commit();
            }
        });
        // Listeners are replaced on every bind, so rebinding doesn't stack them.
        root.setOnTouchListener(new SwipeDismissTouchListener(root, null, new FlyerPageFragment.SwipeHandler(this)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_flyer_product_preview, container, false);
        productImage = root.findViewById(R.id.flyer_product_image);
        titleView = root.findViewById(R.id.flyer_product_title);
        priceView = root.findViewById(R.id.flyer_product_price);
        regularPriceView = root.findViewById(R.id.flyer_product_regular_price);
        // The fields are set in onCreate before this runs, and bindView needs the views just
        // found.
        bindView(root);
        return root;
    }
}
