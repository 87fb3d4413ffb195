/*
 * Binds one flyer card: the title TextView, top-cropped image and CardView held by
 * FlyerItemBinding2 are mapped once, then filled from the current Flyer. Each setter sets one
 * dirtyFlags bit (0x1 listener, 0x2 flyer; invalidateAll uses 0x4) and requests a rebind.
 * executeBindings takes the flags under the lock and updates only the views those bits cover.
 * Clicks on the card reach onItemClick through mClickListener, which passes the current flyer to
 * the current FlyerClickListener.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.alerts.FlyerAdapter.FlyerClickListener;
import app.ui.click.IndexClickListener;
import app.util.JsonTypes;
import com.fenravan.rfd.views.ImageViewTopCrop;
import com.fenravan.rfdapilib.rfd.model.Flyer;

import org.threeten.bp.Instant;

public class FlyerItemBinding3 extends FlyerItemBinding2 implements IndexClickListener.ItemClickCallback {

    /**
     * Every bit is set until the constructor's invalidateAll() replaces the value with 0x4.
     */
    public long dirtyFlags = -1;
    public FlyerItemBinding3(DataBindingComponent bindingComponent, View root) {
        // Slot order is card 0, image 1, title 2; the private constructor casts them into the
        // superclass's title, image, card order.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }
    // the layout's views are mapped once and handed over as an array
    private FlyerItemBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (ImageViewTopCrop) bindings[1]
                , (CardView) bindings[0]
        );
        this.title.setTag(null);
        this.image.setTag(null);
        this.card.setTag(null);
        setRootTag(root);
        mClickListener = new IndexClickListener(this, 1);
        invalidateAll();
    }
    @Override
    public void executeBindings() {
        // Copying and clearing under the lock means a setter running during this pass leaves its
        // bit set for the next one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Flyer flyer = this.flyer;
        Instant flyerStartsAt = null;
        Instant flyerExpiresAt = null;

        // Both dates stay null when no flyer is set, so setBadges still runs and receives nulls.
        // Example: setFlyer gives 0x2, which meets 0x6, so the badges and image update; 0x2 & 0x4
        // is zero, so the card's listener is left as it is.
        if ((dirtyFlags & 0x6) != 0
                && flyer != null) {
            flyerStartsAt = flyer.getStartsAt();
            flyerExpiresAt = flyer.getExpiresAt();
        }
        if ((dirtyFlags & 0x6) != 0) {
            JsonTypes.setBadges(this.title, flyerStartsAt, flyerExpiresAt);
            JsonTypes.loadImage(this.image, flyer);
        }
        // Only a full refresh attaches the listener. A new listener from setListener (0x1) needs
        // no redraw, because onItemClick reads the field when the card is clicked.
        if ((dirtyFlags & 0x4) != 0) {
            this.card.setOnClickListener(mClickListener);
        }
    }

    public final View.OnClickListener mClickListener;

    @Override
    public final void onItemClick(int index, View view) {
        boolean viewModelNotNull = false;

        FlyerClickListener flyerListener = this.flyerListener;
        Flyer flyer = this.flyer;

        // With no listener set the click is dropped; with no flyer set the listener receives null.
        viewModelNotNull = (flyerListener) != (null);
        if (viewModelNotNull) {
            flyerListener.onFlyerClick(flyer);
        }
    }

    @Override
    public void setFlyer(@Nullable Flyer flyer) {
        this.flyer = flyer;
        synchronized(this) {
            dirtyFlags |= 0x2;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setListener(@Nullable FlyerClickListener flyerListener) {
        this.flyerListener = flyerListener;
        synchronized(this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 3 :
                setListener((FlyerClickListener) variable);
                return true;
            case 7 :
                setFlyer((Flyer) variable);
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
            dirtyFlags = 0x4;
        }
        requestRebind();
    }

}
