/*
 * Fills the promo card from the Promo given as view model and routes its two click sources to the
 * PromoListener handler. Both click listeners are built once in the constructor and attached only
 * on a full rebind. Each carries a source id, and onItemClick reads the handler and the promo at
 * tap time to choose between a click and a dismissal. The setters record a bit, report the
 * property id and schedule a rebind; executeBindings clears the bits under the lock and, when only
 * the promo changed, refreshes just the text views.
 */
package app.databinding2;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.home.Promo;
import app.home.PromoListener;
import app.ui.click.IndexClickListener;

import com.fenravan.rfd.R;

/**
 * Binds a Promo to the home_promo card: title, body and the button text. The button reports a
 * click and the dismiss view a dismissal to the handler. Bit 0x1 marks a new promo, 0x2 a new
 * handler and 0x4 a full rebind.
 */
public class HomePromoBinding2 extends HomePromoBinding implements IndexClickListener.ItemClickCallback {

    public final View mboundView0;
    public final TextView mboundView1;
    public final TextView mboundView2;
    public final View mboundView4;
    public final View.OnClickListener mCallback1;
    public final View.OnClickListener mCallback2;
    /**
     * The constructor's invalidateAll replaces this with 4.
     */
    public long mDirtyFlags = -1L;

    public HomePromoBinding2(DataBindingComponent bindingComponent, View root) {
        // Five tagged views, 0 to 4; the button (3) also carries its id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private HomePromoBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The button goes to the base class as promoButton; the other mapped views stay in this
        // class.
        super(bindingComponent, root, 0, (Button) bindings[3]);
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.promoButton.setTag(null);
        this.mboundView4 = (View) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Source id 1 is the button, 2 the dismiss view.
        mCallback1 = new IndexClickListener(this, 1);
        mCallback2 = new IndexClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Promo viewModel = mViewModel;
        String title = null;
        String body = null;
        // Null texts clear the views when there is no promo.
        String button = null;
        // Mask 5 is a new promo (1) or a full rebind (4); the handler is read at click time.
        if ((dirtyFlags & 5) != 0 && viewModel != null) {
            title = viewModel.title;
            body = viewModel.body;
            button = viewModel.button;
        }
        if ((dirtyFlags & 5) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, title);
            TextViewBindingAdapter.setText(this.mboundView2, body);
            TextViewBindingAdapter.setText(this.promoButton, button);
        }
        // The listeners are attached only on a full rebind; a handler-only change (bit 2) finishes
        // without touching any view.
        if ((dirtyFlags & 4) != 0) {
            this.promoButton.setOnClickListener(mCallback1);
            this.mboundView4.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void onItemClick(int sourceId, View view) {
        PromoListener handler = mHandler;
        Promo viewModel = mViewModel;
        // Without a handler the click is dropped.
        if (handler != null) {
            // Any source other than 1 counts as a dismissal; the promo passed is null if none was
            // set.
            if (sourceId == 1) {
                handler.onPromoClicked(viewModel);
            } else {
                handler.onPromoDismissed(viewModel);
            }
        }
    }

    @Override
    public void setViewModel(Promo viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        // 27 and 11 are the ids that setVariable routes to setViewModel and setHandler.
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public void setHandler(PromoListener handler) {
        this.mHandler = handler;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (27 == variableId) {
            setViewModel((Promo) variable);
        } else if (11 == variableId) {
            setHandler((PromoListener) variable);
        } else {
            // Unknown ids return false and leave the flags untouched.
            return false;
        }
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, so field changes are ignored.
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
            // A full rebind sets only bit 4, which both masks in executeBindings include.
            mDirtyFlags = 4;
        }
        requestRebind();
    }
}
