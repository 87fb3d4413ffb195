/*
 * Full detail screen for one flyer product, opened from a preview card. When no image URL is
 * passed, onCreate builds it from the page image id and size. onCreateView fills the image, title,
 * model, prices, savings and description, and hides each optional row that is empty. The view
 * button appears only when the product has a URL, and its click goes to ProductViewClickListener.
 */
package app.flyer.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.fenravan.rfd.R;
import com.fenravan.rfd.views.PriceView;
import com.fenravan.rfdapilib.rfd.model.FlyerProduct;

import app.ads2.GlideRequestBuilder;
import app.ads2.GlideRequestManager;
import app.common.android.images.cms.JsonTypes;

import java.util.Locale;

/**
 * Shows one flyer product in full; the view code relies on product and imageUrl set from the
 * arguments in onCreate.
 */
public class ProductDetailFragment extends Fragment {
    public ImageView productImage;
    public TextView titleView, modelView, descriptionView;
    public Button viewButton;
    public PriceView priceView, regularPriceView, savingsView;
    public String imageUrl;
    public FlyerProduct product;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_flyer_product_detail, container, false);
        productImage = root.findViewById(R.id.flyer_product_image);
        titleView = root.findViewById(R.id.flyer_product_title);
        modelView = root.findViewById(R.id.flyer_product_model);
        descriptionView = root.findViewById(R.id.flyer_product_description);
        viewButton = root.findViewById(R.id.flyer_product_view_button);
        priceView = root.findViewById(R.id.flyer_product_price);
        regularPriceView = root.findViewById(R.id.flyer_product_regular_price);
        savingsView = root.findViewById(R.id.flyer_product_savings);

        // Corner radius in pixels, the same one the preview card uses for its image.
        int angle = getResources().getDimensionPixelSize(R.dimen.topic_image_corner_radius);
        ((GlideRequestBuilder) ((GlideRequestManager) Glide.with(this))
                .load(imageUrl)
                .transform(new RoundedCorners(angle)))
                .into(productImage);
        titleView.setText(product.getTitle());
        // Null and empty are treated alike: the row is removed from the layout with GONE.
        if (product.getModelNumber() == null || product.getModelNumber().isEmpty()) {
            modelView.setVisibility(View.GONE);
        } else {
            // Locale.US keeps the formatting the same whatever the device locale.
            modelView.setText(String.format(Locale.US, getString(R.string.flyer_product_model), product.getModelNumber()));
        }
        if (product.getPrice() == null || product.getPrice().isEmpty()) {
            priceView.setVisibility(View.GONE);
        } else {
            priceView.setPrice(product.getPrice());
        }

        if (product.getRegularPrice() == null || product.getRegularPrice().isEmpty()) {
            regularPriceView.setVisibility(View.GONE);
        } else {
            regularPriceView.setPrice(product.getRegularPrice());
            // The regular price is struck through so it reads as the old price next to the current
            // one.
            regularPriceView.setPriceStrikeThrough(true);
        }

        if (product.getSavings() == null || product.getSavings().isEmpty()) {
            savingsView.setVisibility(View.GONE);
        } else {
            savingsView.setPrice(product.getSavings());
        }

        descriptionView.setText(product.getDescription());
        // Without a URL, the button is not made visible here and gets no click listener.
        if (product.getUrl() != null && !product.getUrl().isEmpty()) {
            viewButton.setVisibility(View.VISIBLE);
            viewButton.setOnClickListener(new ProductViewClickListener(this));
        }
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            product = args.getParcelable("flyer_product");
            imageUrl = args.getString("flyer_image_url");
            // ProductPreviewFragment passes a ready URL. Other callers can pass the page image id
            // and size instead, from which the product's crop URL is built.
            if (imageUrl == null) {
                int imageId = args.getInt("flyer_image_id");
                int imageWidth = args.getInt("flyer_width");
                int imageHeight = args.getInt("flyer_height");
                imageUrl = JsonTypes.productImageUrl(getResources(), product.getImageId(), imageId, product.getRectangle(), imageWidth, imageHeight);
            }
        }
    }
}
