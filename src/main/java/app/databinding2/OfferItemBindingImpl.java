/*
 * Binds one offer to its card. setOffer and setListener store the value, set a dirty bit and ask
 * for a rebind. executeBindings writes the image, title and published date when the offer bits are
 * set, and attaches the card's click listener only on the first pass. Clicks arrive at
 * onItemClick, which reads the listener and offer at that moment, so a listener change needs no
 * rebind.
 */
package app.databinding2;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding.offer.OfferBindingAdapters;

import app.offers.OffersAdapter;
import app.ui.click.IndexClickListener;
import app.util.JsonTypes;
import com.fenravan.rfdapilib.rfd.model.Offer;

import org.threeten.bp.Instant;

public class OfferItemBindingImpl extends OfferItemBinding implements IndexClickListener.ItemClickCallback {

    /**
     * Built with this binding as callback and id 1; onItemClick does not test the id.
     */
    public final android.view.View.OnClickListener mCallback2;
    /**
     * Bits: 1 offer, 2 listener, 4 full rebind.
     */
    public long mDirtyFlags = -1L;

    public OfferItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots, all found by tag: 0 card (the root), 1 image, 2 title and 3 priceView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private OfferItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1],
                (android.widget.TextView) bindings[3],
                (android.widget.TextView) bindings[2],
                (CardView) bindings[0]
        );
        this.image.setTag(null);
        this.priceView.setTag(null);
        this.titleView.setTag(null);
        this.card.setTag(null);
        setRootTag(root);
        mCallback2 = new IndexClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Offer offer = this.offer;
        java.lang.String offerShortTitleEn = null;
        Instant offerPublishedAt = null;

        // 5 is bits 1 and 4. Example: a setOffer call leaves bit 1. Since 1 & 5 is 1, the offer is
        // read; since 1 & 4 is 0, the click listener is not set again.
        if ((dirtyFlags & 5) != 0) {

            if (offer != null) {
                offerShortTitleEn = offer.getShortTitleEn();
                offerPublishedAt = offer.getPublishedAt();
            }
        }

        // Only the first pass, started by invalidateAll, attaches the listener, which then stays
        // on the card.
        if ((dirtyFlags & 4) != 0) {
            this.card.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 5) != 0) {
            JsonTypes.loadImage(this.image, offer);
            // priceView receives the published time. A null offer passes nulls to all three
            // adapters.
            OfferBindingAdapters.setDate(this.priceView, offerPublishedAt);
            TextViewBindingAdapter.setText(this.titleView, offerShortTitleEn);
        }
    }

    @Override
    public final void onItemClick(int position, android.view.View view) {
        OffersAdapter.OnOfferClickListener listener = this.listener;
        Offer offer = this.offer;
        boolean listenerJavaLangObjectNull = false;
        // A null listener makes the click do nothing; a null offer is still passed on.
        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {
            listener.onOfferClick(offer);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setOffer(Offer offer) {
        this.offer = offer;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        // Property id 15 matches the id that setVariable accepts for the offer.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    public void setListener(OffersAdapter.OnOfferClickListener listener) {
        this.listener = listener;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        // Only bit 2 is set, and executeBindings has no branch for it.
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
        // Ids 15 and 3 are accepted. Any other id returns false without storing.
        if (15 == variableId) {
            setOffer((Offer) variable);
        } else if (3 == variableId) {
            setListener((OffersAdapter.OnOfferClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 alone is enough, because both branches of executeBindings test it.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

}
