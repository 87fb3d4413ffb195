/*
 * Holds the four views of a card layout (title, image, subtitle and card) and a nullable
 * PlaceholderCard model; ItemBinding fills the views from its mapped slots and writes the model
 * through its own setter.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.ui.cards.PlaceholderCard;

public abstract class ItemBaseBinding extends ViewDataBinding {

    @Nullable
    public PlaceholderCard viewModel;

    /**
     * ItemBinding passes its slots 3, 1, 2 and 0 here, in that order.
     */
    public ItemBaseBinding(Object bindingComponent, View root, int localFieldCount, TextView title, ImageView image, TextView subtitle, CardView card) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = title;
        this.imageView = image;
        this.subtitleView = subtitle;
        this.cardView = card;
    }

    @NonNull
    public final TextView titleView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final CardView cardView;

}
