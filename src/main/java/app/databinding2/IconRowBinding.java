/*
 * Binds a list row with a title, subtitle, divider and icon to three variables held in the
 * superclass: a label, a section index and a click view model. Each setter stores its value, sets
 * one bit in mDirtyFlags and asks for a rebind. executeBindings then takes and clears those bits
 * under the lock and updates only the views the bits touch. A click on the icon goes through an
 * IndexClickListener back to onItemClick, which passes it to the view model when one is set.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding.offer.OfferBindingAdapters;
import app.store.dealers.DealerListAdapter;
import app.ui.click.IndexClickListener;
import ui.binding.ViewBindingAdapters;

public class IconRowBinding extends StoreHeadingBinding implements IndexClickListener.ItemClickCallback {

    /**
     * Bits: 0x1 label, 0x2 section index, 0x4 view model, 0x8 full invalidate. The invalidateAll
     * call in the constructor replaces the starting all-ones value with 0x8 alone.
     */
    public long mDirtyFlags = -1L;

    public final ConstraintLayout constraintLayout;
    public final ImageView iconView;

    // Click Listeners
    public final View.OnClickListener iconClickListener;

    private static Object[] mapBindings(DataBindingComponent bindingComponent, View root) {
        // Five binding slots, indices 0 to 4, with no included layouts and no views kept only by
        // id.
        return ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null);
    }

    public IconRowBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root));
    }

    private IconRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are watched, so onFieldChange never
        // has work to do.
        super(bindingComponent, root, 0,
                (View) bindings[3],
                (TextView) bindings[4],
                (TextView) bindings[1]);
        divider.setTag(null);
        titleView.setTag(null);
        this.constraintLayout = (ConstraintLayout) bindings[0];
        this.constraintLayout.setTag(null);
        this.iconView = (ImageView) bindings[2];
        this.iconView.setTag(null);
        subtitleView.setTag(null);
        setRootTag(root);

        // Index 1 is the only listener index this class creates, which is why onItemClick ignores
        // the index it receives.
        iconClickListener = new IndexClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Reads the field once into a local so the null check and the call use the same reference;
     * with no view model the click does nothing.
     */
    @Override
    public final void onItemClick(int index, View view) {
        DealerListAdapter.SubscribeClickListener viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onSubscribeClick();
        }
    }

    /**
     * Id 16 passed to notifyPropertyChanged is the same id setVariable routes to this setter. The
     * lock keeps this flag update from racing executeBindings, which clears the flags.
     */
    @Override
    public void setViewModel(DealerListAdapter.SubscribeClickListener ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setLabel(String Label) {
        this.label = Label;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 8, 14 and 16 match the ids the setters pass to notifyPropertyChanged; any other id
        // returns false, so the caller learns the variable does not belong to this layout.
        if (8 == variableId) {
            setLabel((String) variable);
        }
        else if (14 == variableId) {
            setSectionIndex((int) variable);
        }
        else if (16 == variableId) {
            setViewModel((DealerListAdapter.SubscribeClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String label = this.label;
        int sectionIndex = this.sectionIndex;
        DealerListAdapter.SubscribeClickListener viewModel = this.viewModel;
        // Each mask joins one variable's bit with the 0x8 invalidate bit, so a full rebind
        // refreshes every view: 0x9 for the label, 0xa for the section index and 0xc for the view
        // model.
        long labelFlags = dirtyFlags & 0x9L;
        boolean sectionIndexGreaterThanZero = false;
        long sectionIndexFlags = dirtyFlags & 0xaL;
        // Example: sectionIndex 0 leaves the flag false and hides the divider, while sectionIndex
        // 2 shows it.
        if (sectionIndexFlags != 0 && sectionIndex > 0) {
            sectionIndexGreaterThanZero = true;
        }
        long viewModelFlags = dirtyFlags & 0xcL;
        if (sectionIndexFlags != 0) {
            ViewBindingAdapters.setVisible(this.divider, sectionIndexGreaterThanZero);
            OfferBindingAdapters.setStringResId(this.titleView, sectionIndex);
        }
        // The listener is a final field, so it is attached only on a full invalidate and not on
        // every variable change.
        if ((dirtyFlags & 0x8L) != 0) {
            this.iconView.setOnClickListener(iconClickListener);
        }
        if (viewModelFlags != 0) {
            ViewBindingAdapters.setVisibleIfPresent(this.iconView, viewModel);
        }
        if (labelFlags != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, label);
        }
    }

    @Override
    public void setSectionIndex(int SectionIndex) {
        this.sectionIndex = SectionIndex;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, dropping any per-variable bits; 0x8 is in every mask, so
            // each view still updates.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
}
