package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.alerts.FlyerAdapter.FlyerClickListener;
import app.ui.click.IndexClickListener;
import com.fenravan.rfd.views.ImageViewTopCrop;
import com.fenravan.rfdapilib.rfd.model.Flyer;

/**
 * Binding for one flyer card. Bit 0x1 marks a new listener, 0x2 a new flyer and 0x4 a full rebind.
 */
public class FlyerItemBinding3 extends FlyerItemBinding2 implements IndexClickListener.ItemClickCallback {

    /**
     * Every bit is set until the constructor's f() replaces the value with 0x4.
     */
    public long dirtyFlags = -1;
    public FlyerItemBinding3(i.k.f bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.a(bindingComponent, root, 3, null, null));
    }
    // the layout's views are mapped once and handed over as an array
    private FlyerItemBinding3(i.k.f bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (ImageViewTopCrop) bindings[1]
                , (CardView) bindings[0]
        );
        this.title.setTag(null);
        this.image.setTag(null);
        this.card.setTag(null);
        root.setTag(i.k.o.a.dataBinding, this);
        // Clicks on the card come back to this binding through onItemClick.
        mClickListener = new IndexClickListener(this, 1);
        f();
    }
    @Override
    public void b() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Flyer flyer = this.flyer;
        r.a.a.d flyerStartsAt = null;
        r.a.a.d flyerExpiresAt = null;

        // Mask 0x6 means a new flyer or a full rebind. A listener change alone (0x1) updates no
        // view.
        if ((dirtyFlags & 0x6) != 0
                && flyer != null) {
            flyerStartsAt = flyer.startsAt;
            flyerExpiresAt = flyer.expiresAt;
        }
        if ((dirtyFlags & 0x6) != 0) {
            // With no flyer, both dates stay null.
            e.g.b.c.e0.d.a(this.title, flyerStartsAt, flyerExpiresAt);
            e.g.b.c.e0.d.a(this.image, flyer);
        }
        // The card listener is attached only on a full rebind, since the listener object never
        // changes.
        if ((dirtyFlags & 0x4) != 0) {
            this.card.setOnClickListener(mClickListener);
        }
    }

    public final View.OnClickListener mClickListener;

    /**
     * Listener and flyer are read when the click happens, so a newer listener works without a
     * rebind. The flyer passed on may be null.
     */
    @Override
    public final void onItemClick(int index, View view) {
        boolean viewModelNotNull = false;

        FlyerClickListener flyerListener = this.flyerListener;
        Flyer flyer = this.flyer;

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
        a(7);
        super.g();
    }

    @Override
    public void setListener(@Nullable FlyerClickListener flyerListener) {
        this.flyerListener = flyerListener;
        synchronized(this) {
            dirtyFlags |= 0x1;
        }
        a(3);
        super.g();
    }

    @Override
    public boolean a(int variableId, Object variable) {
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
    public boolean a(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean e() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void f() {
        synchronized(this) {
            dirtyFlags = 0x4;
        }
        g();
    }

}
