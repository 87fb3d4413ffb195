/*
 * Shows one Flyer on the card and forwards taps on the card to a FlyerClickListener. The card's
 * click listener stays the same for the binding's whole life: an IndexClickListener that calls
 * back into onItemClick with index 1. onItemClick reads the flyer and the listener current at tap
 * time, so setting either later needs no change to the card. setFlyer and setListener mark bits
 * and schedule a rebind, which executeBindings applies.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.alerts.FlyerAdapter.FlyerClickListener;
import app.ui.click.IndexClickListener;
import app.util.JsonTypes;

import com.fenravan.rfdapilib.rfd.model.Flyer;

import org.threeten.bp.Instant;

/**
 * Binding for the home_flyer_card_2 layout, a flyer card of the home screen's flyer row: the
 * flyer's first page and its period; a click on the card reports the flyer. Bit 0x1 marks a new
 * listener, 0x2 a new flyer and 0x4 a full rebind.
 */
public class HomeFlyerCard2Binding extends ViewDataBinding implements IndexClickListener.ItemClickCallback {

    public Flyer flyer;
    public FlyerClickListener flyerListener;
    public final CardView card;
    public final ImageView image;
    public final TextView title;
    public final View.OnClickListener mClickListener;
    /**
     * invalidateAll in the constructor overwrites this with 0x4.
     */
    public long dirtyFlags = -1;

    public HomeFlyerCard2Binding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private HomeFlyerCard2Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.card = (CardView) bindings[0];
        this.card.setTag(null);
        this.image = (ImageView) bindings[1];
        this.image.setTag(null);
        this.title = (TextView) bindings[2];
        this.title.setTag(null);
        setRootTag(root);
        // Created once; the full rebind attaches it to the card.
        mClickListener = new IndexClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Flyer flyer = this.flyer;
        Instant flyerStartsAt = null;
        Instant flyerExpiresAt = null;
        // 0x6 is the flyer bit or a full rebind; a listener change alone (0x1) leaves the views as
        // they are.
        if ((dirtyFlags & 0x6) != 0 && flyer != null) {
            flyerStartsAt = flyer.getStartsAt();
            flyerExpiresAt = flyer.getExpiresAt();
        }
        if ((dirtyFlags & 0x6) != 0) {
            // With a null flyer both dates stay null and the image call receives null.
            JsonTypes.setBadges(this.title, flyerStartsAt, flyerExpiresAt);
            JsonTypes.loadImage(this.image, flyer);
        }
        // Only a full rebind attaches the click listener, because it never changes.
        if ((dirtyFlags & 0x4) != 0) {
            this.card.setOnClickListener(mClickListener);
        }
    }

    @Override
    public final void onItemClick(int index, View view) {
        FlyerClickListener flyerListener = this.flyerListener;
        // Without a listener the tap is dropped; the index is not used, since the card is the only
        // click source.
        if (flyerListener != null) {
            flyerListener.onFlyerClick(flyer);
        }
    }

    public void setFlyer(Flyer flyer) {
        this.flyer = flyer;
        synchronized (this) {
            dirtyFlags |= 0x2;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    public void setListener(FlyerClickListener flyerListener) {
        this.flyerListener = flyerListener;
        synchronized (this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 3 is the listener and 7 the flyer, the same ids the setters report through
        // notifyPropertyChanged.
        switch (variableId) {
            case 3:
                setListener((FlyerClickListener) variable);
                return true;
            case 7:
                setFlyer((Flyer) variable);
                return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change triggers a rebind.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4;
        }
        requestRebind();
    }
}
