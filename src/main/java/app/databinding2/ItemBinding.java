/*
 * Binds the card layout held in ItemBaseBinding to a PlaceholderCard. The four views are mapped
 * once from slots 0 to 3, setViewModel marks bit 0x1 and invalidateAll marks bit 0x2.
 * executeBindings takes both bits under the lock; with no model it empties the title and subtitle,
 * loads no image and removes the card's click listener.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.cards.PlaceholderCard;
import app.util.JsonTypes;

public class ItemBinding extends ItemBaseBinding {

    /**
     * Every bit is set until the constructor's invalidateAll() replaces the value with 0x2.
     */
    public long dirtyFlags = -1;
    public ItemBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots are mapped: card 0, image 1, subtitle 2 and title 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
    }
    // the layout's views are mapped once and handed over as an array
    private ItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[3]
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
                , (CardView) bindings[0]
        );
        this.titleView.setTag(null);
        this.imageView.setTag(null);
        this.subtitleView.setTag(null);
        this.cardView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void executeBindings() {
        // Flags are copied and cleared under the lock, so a setter that races with this pass keeps
        // its bit for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PlaceholderCard viewModel = this.viewModel;

        if ((dirtyFlags & 0x3L) != 0
                && viewModel != null) {
            // a bound card is not supported and fails here
            throw null;
        }
        // Example: right after construction the flags are 0x2, and 0x2 & 0x3 is nonzero, so a
        // fresh binding starts with blank texts, no image and no click handler. setViewModel(null)
        // gives 0x1, which produces the same reset.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, (CharSequence) null);
            JsonTypes.loadImage(this.imageView, null, 0);
            TextViewBindingAdapter.setText(this.subtitleView, (CharSequence) null);
            this.cardView.setOnClickListener(null);
        }
    }

    public void setViewModel(@Nullable PlaceholderCard viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false, which tells the caller that this layout has no such
        // variable.
        switch (variableId) {
            case 24 :
                setViewModel((PlaceholderCard) variable);
                return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2;
        }
        requestRebind();
    }

}
