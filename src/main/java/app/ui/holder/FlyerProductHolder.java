/*
 * Holds the views of one flyer product card and reports card clicks to a PositionListener. The
 * views are looked up by id once, in the constructor. buildImageUrl makes a 160 by 160 padded
 * image URL in the "cms" bucket of the image endpoint for a given id.
 */
package app.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.category.ImageUrl;

import com.fenravan.rfd.R;

public class FlyerProductHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

  public CardView card;

  public ImageView preview;

  public TextView storeName;

  public TextView productTitle;

  public TextView productPrice;

  public TextView period;

  public PositionListener listener;

  public FlyerProductHolder(View itemView, PositionListener listener) {
    super(itemView);
    card = itemView.findViewById(R.id.flyer_product_card);
    preview = itemView.findViewById(R.id.flyer_product_preview);
    storeName = itemView.findViewById(R.id.flyer_store_name);
    productTitle = itemView.findViewById(R.id.flyer_product_title);
    productPrice = itemView.findViewById(R.id.flyer_product_price);
    period = itemView.findViewById(R.id.flyer_period);
    this.listener = listener;
    // Only the card gets this listener, so onClick sees card clicks alone; the view check there
    // keeps that true if more views are registered.
    card.setOnClickListener(this);
  }

  /** Generates Url for image download */
  public final String buildImageUrl(Context context, int dealId) {
    // Each call uses a new builder with fixed size, mode and bucket; only the id and the endpoint
    // resource vary between calls.
    ImageUrl builder = new ImageUrl(dealId);
    builder.width = 160;
    builder.height = 160;
    builder.mode = "pad";
    builder.bucket = "cms";

    builder.baseUrl = context.getString(R.string.dam_img_endpoint);

    return builder.toUrl();
  }

  @Override
  public void onClick(View view) {
    // Without a listener, clicks are ignored.
    if (listener == null) {
      return;
    }
    int pos = ((FlyerProductHolder) this).getAdapterPosition();
    if (view == card) {
      // The adapter position is reported less 2, so 5 becomes 3.
      listener.onPositionClick(pos - 2);
    }
  }

  public interface PositionListener {
    void onPositionClick(int position);
  }
}
