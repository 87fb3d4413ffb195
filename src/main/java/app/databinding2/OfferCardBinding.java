/*
 * Binds an OfferCard view model to a card. setViewModel stores it and marks it dirty;
 * executeBindings fills the title from the view model, the subtitle from the offer's short title
 * and the image from the offer, and wires card clicks to the view model. A single
 * OfferRowClickListener is created lazily and reused across passes, with its view model replaced
 * each time. Nothing is observed, so only setViewModel and invalidateAll lead to a pass.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fenravan.rfdapilib.rfd.model.Offer;

import app.ui.cards.OfferCard;
import app.util.JsonTypes;

public class OfferCardBinding extends OfferCardBaseBinding {
    /**
     * Reused across rebinds so the card keeps one listener object.
     */
    public OfferRowClickListener clickHandler;
    /**
     * Bit 1 marks the view model, bit 2 a full invalidation.
     */
    public long dirtyFlags;

    public OfferCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
    }

    private OfferCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four slots: the card is the root at index 0, then image, subtitle and title.
        super(bindingComponent, root, 0, (TextView) bindings[3], (ImageView) bindings[1], (TextView) bindings[2], (CardView) bindings[0]);
        this.dirtyFlags = -1;
        title.setTag(null);
        image.setTag(null);
        subtitle.setTag(null);
        card.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        OfferCard viewModel = this.viewModel;
        String title = null;
        // 3 covers bits 1 and 2.
        long viewModelDirty = dirtyFlags & 3L;
        Offer offer;
        OfferRowClickListener listener;
        String subtitle;
        // With a null view model all values stay null, so the pass below clears the texts and
        // removes the card's click listener.
        if (viewModelDirty != 0 && viewModel != null) {
            subtitle = viewModel.offer.getShortTitleEn();
            listener = this.clickHandler;
            if (listener == null) {
                listener = new OfferRowClickListener();
                this.clickHandler = listener;
            }
            // Pointing the shared listener at the current view model keeps clicks going to the
            // newest card data after a rebind.
            listener.viewModel = viewModel;
            offer = viewModel.offer;
            title = viewModel.getTitle();
        } else {
            subtitle = null;
            offer = null;
            listener = null;
        }
        if (viewModelDirty != 0) {
            TextViewBindingAdapter.setText(this.title, title);
            JsonTypes.loadImage(this.image, offer);
            TextViewBindingAdapter.setText(this.subtitle, subtitle);
            this.card.setOnClickListener(listener);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 15 matches the id passed to notifyPropertyChanged in setViewModel; other ids return
        // false.
        if (15 != variableId) {
            return false;
        }
        setViewModel((OfferCard) variable);
        return true;
    }

    public void setViewModel(OfferCard viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Forwards card clicks to the view model's dispatchClick; executeBindings attaches it only
     * after giving it a non-null view model.
     */
    public static class OfferRowClickListener implements View.OnClickListener {
        public OfferCard viewModel;

        @Override
        public void onClick(View view) {
            this.viewModel.dispatchClick(view);
        }
    }
}
