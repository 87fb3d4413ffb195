/*
 * Binds an offer to a card whose width comes from a fraction; it fills fields inherited from
 * OfferCardBinding2. Three setters store the offer, the listener or the width fraction, set a
 * dirty bit and ask for a rebind. executeBindings writes the dealer name, logo and short title
 * when the offer changed, and the card width when the fraction changed. Card clicks reach
 * onItemClick, which passes the current offer to the current listener.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.offers.OffersAdapter;
import app.ui.click.IndexClickListener;
import app.util.JsonTypes;
import com.fenravan.rfd.databinding.adapters.WidthBindingAdapter;
import com.fenravan.rfdapilib.rfd.model.Offer;

public class OfferWidthBindingImpl extends OfferCardBinding2 implements IndexClickListener.ItemClickCallback {

    /**
     * Built with this binding as callback and id 1; onItemClick does not test the id.
     */
    public final View.OnClickListener mCallback6;
    public long mDirtyFlags = -1L;

    public OfferWidthBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots, all found by tag: 0 card, 1 logo, 2 price and 3 title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private OfferWidthBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (TextView) bindings[3],
                (ImageView) bindings[1],
                (TextView) bindings[2],
                (CardView) bindings[0]
        );
        this.title.setTag(null);
        this.logo.setTag(null);
        this.price.setTag(null);
        this.card.setTag(null);
        setRootTag(root);
        mCallback6 = new IndexClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelDealDealNameEn = null;
        java.lang.String price1 = null;
        Offer offer = this.offer;
        // The width fraction is kept in the inherited field alpha.
        float alpha = this.alpha;

        // bit 1: offer, bit 4: width fraction, bit 8: initial binding
        if ((dirtyFlags & 9) != 0) {

            if (offer != null) {
                // The view named title gets the dealer name, and the one named price gets the
                // short title.
                viewModelDealDealNameEn = offer.resolveDealerName();
                price1 = offer.getShortTitleEn();
            }
        }

        // Only the first pass attaches the click listener.
        if ((dirtyFlags & 8) != 0) {
            this.card.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 9) != 0) {
            TextViewBindingAdapter.setText(this.title, viewModelDealDealNameEn);
            JsonTypes.loadImage(this.logo, offer);
            TextViewBindingAdapter.setText(this.price, price1);
        }
        // 12 is bits 4 and 8. Example: setWidthFraction(0.5f) leaves bit 4. Since 4 & 12 is 4, the
        // width is set from 0.5; since 4 & 9 is 0, the texts and logo are left alone.
        if ((dirtyFlags & 12) != 0) {
            com.fenravan.rfd.databinding.adapters.WidthBindingAdapter.setLayoutWidthCustom(this.card, alpha);
        }
    }

    @Override
    public final void onItemClick(int position, android.view.View view) {
        app.offers.OffersAdapter.OnOfferClickListener viewModel = this.listener;
        Offer offer = this.offer;
        boolean viewModelJavaLangObjectNull = false;
        // A null listener makes the click do nothing; the offer, even if null, is passed as it is.
        viewModelJavaLangObjectNull = (viewModel) != (null);

        if (viewModelJavaLangObjectNull) {
            viewModel.onOfferClick(offer);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setWidthFraction(float widthFraction) {
        this.alpha = widthFraction;
        synchronized (this) {
            // Bit 4 is read only by the width branch.
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    public void setOffer(Offer offer) {
        this.offer = offer;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    public void setListener(OffersAdapter.OnOfferClickListener listener) {
        this.listener = listener;
        synchronized (this) {
            // Bit 2 has no branch in executeBindings, because the listener is read on click.
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (15 == variableId) {
            setOffer((Offer) variable);
        } else if (3 == variableId) {
            setListener((OffersAdapter.OnOfferClickListener) variable);
        } else if (29 == variableId) {
            // The cast unboxes a Float. A null value throws NullPointerException, and another
            // boxed type throws ClassCastException.
            setWidthFraction((float) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 alone triggers every branch, because 9, 8 and 12 all include it.
            mDirtyFlags = 8;
        }
        requestRebind();
    }
}
