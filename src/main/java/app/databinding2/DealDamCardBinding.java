/*
 * Maps the card's four views once, then refills them from the OfferCard whenever setItem or
 * invalidateAll marks the binding dirty. executeBindings reads and clears the flags under the
 * lock, then updates every view. One click listener object is kept and pointed at each new item,
 * so a rebind does not allocate a new listener.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.cards.OfferCard;
import app.util.JsonTypes;

/**
 * Binding for the deal_dam_card layout: the offer's picture, its store as title and its short
 * title below; a tap goes to the card's click.
 */
public class DealDamCardBinding extends ContentUriItemBinding {

    public OfferCardBinding.OfferRowClickListener clickHandler;
    /**
     * The constructor's invalidateAll replaces the initial -1 with 0x2; after that, bit 0x1 marks
     * a new item and 0x2 a full rebind.
     */
    public long mDirtyFlags = -1L;

    public DealDamCardBinding(DataBindingComponent bindingComponent, View root) {
        // The layout has four slots: card 0, image 1, title 2, subtitle 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private DealDamCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CardView) bindings[0], (ImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
        this.card.setTag(null);
        this.image.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The item is read once, so every view is filled from the same instance.
        OfferCard item = this.mItem;
        // With no item every view is cleared and the card takes no clicks.
        if ((dirtyFlags & 0x3L) != 0) {
            OfferCardBinding.OfferRowClickListener listener = null;
            if (item != null) {
                listener = this.clickHandler;
                if (listener == null) {
                    listener = new OfferCardBinding.OfferRowClickListener();
                    this.clickHandler = listener;
                }
                // The same listener is reused across items; only its target changes.
                listener.viewModel = item;
            }
            JsonTypes.loadImage(this.image, item != null ? item.offer : null);
            TextViewBindingAdapter.setText(this.title, item != null ? item.getTitle() : null);
            TextViewBindingAdapter.setText(this.subtitle, item != null ? item.offer.getShortTitleEn() : null);
            this.card.setOnClickListener(listener);
        }
    }

    @Override
    public void setItem(OfferCard item) {
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // 15 is the id that setVariable accepts for the item.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id is refused with false, so the caller can tell that the variable does not
        // belong to this layout.
        if (15 != variableId) {
            return false;
        }
        setItem((OfferCard) variable);
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never needs a rebind.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
