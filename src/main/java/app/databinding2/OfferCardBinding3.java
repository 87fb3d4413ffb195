/*
 * Data-binding class for an offer card that shows a thumbnail, title, relative expiry, price and
 * savings, and passes card clicks to a listener. Each setter stores a variable, sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings then takes and clears the bits under the
 * object lock and updates only the views whose inputs changed. Bit 1 marks the offer, bit 2 the
 * listener and bit 4 a full invalidation.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding.offer.OfferBindingAdapters;
import app.offers.OffersAdapter;
import app.ui.click.IndexClickListener;
import app.util.JsonTypes;

import com.fenravan.rfdapilib.rfd.model.Offer;

import org.threeten.bp.Instant;

public class OfferCardBinding3 extends OfferItemBinding2 implements IndexClickListener.ItemClickCallback {

    /**
     * Created once in the constructor with this binding as its callback and index 1, and attached
     * to the card during a full pass.
     */
    @Nullable
    public final View.OnClickListener mCallback2;
    /**
     * Starts with every bit set; the constructor then resets it to 4 through invalidateAll.
     */
    public long mDirtyFlags = -1L;

    public OfferCardBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six views are located in the inflated layout: slot 0 is the card, slot 1 the thumbnail,
        // and slots 2 to 5 the text views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, null));
    }

    private OfferCardBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (ImageView) bindings[1],
                (TextView) bindings[5],
                (TextView) bindings[2],
                (CardView) bindings[0],
                (TextView) bindings[3],
                (TextView) bindings[4]);
        this.thumbnailImage.setTag(null);
        this.expiryText.setTag(null);
        this.titleText.setTag(null);
        this.offerCard.setTag(null);
        this.priceText.setTag(null);
        this.savingsText.setTag(null);
        setRootTag(root);
        // Built before invalidateAll, so the first executeBindings pass has a listener to attach.
        this.mCallback2 = new IndexClickListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing the bits together under the lock means a setter that runs
            // during this pass leaves its bit for the next pass instead of losing it.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        Offer offer = this.offer;

        String title = null;
        Instant expiresAt = null;

        // Mask 5 means an offer change or a full invalidation. A null offer leaves title and
        // expiry null, so setRelativeExpiry hides the expiry view.
        if ((dirtyFlags & 5L) != 0) {
            if (offer != null) {
                // read offer.shortTitleEn
                title = offer.getShortTitleEn();
                // read offer.expiresAt
                expiresAt = offer.getExpiresAt();
            }

            JsonTypes.loadImage(this.thumbnailImage, offer);
            OfferBindingAdapters.setRelativeExpiry(this.expiryText, expiresAt);
            TextViewBindingAdapter.setText(this.titleText, title);
            OfferBindingAdapters.formatPrice(this.priceText, offer);
            OfferBindingAdapters.formatSavings(this.savingsText, offer);
        }

        // Only a full invalidation reattaches the click listener. A listener change (bit 2) needs
        // no view update because onItemClick reads the listener at click time.
        if ((dirtyFlags & 4L) != 0) {
            this.offerCard.setOnClickListener(this.mCallback2);
        }

    }

    @Override
    public final void onItemClick(final int position, final View view) {

        // Reads the current offer and listener when clicked, so values set after the last bind are
        // used; with no listener the click is ignored.
        Offer offer = this.offer;
        OffersAdapter.OnOfferClickListener offerViewModel = this.listener;

        boolean listenerOfferViewModelNotNull = false;

        listenerOfferViewModelNotNull = offerViewModel != null;
        if (listenerOfferViewModelNotNull) {
            offerViewModel.onOfferClick(offer);
        }
    }

    public void setOffer(@Nullable Offer Offer) {
        this.offer = Offer;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        // 15 is the property id for offer, the same one setVariable matches.
        this.notifyPropertyChanged(15);
        super.requestRebind();
    }

    public void setListener(@Nullable OffersAdapter.OnOfferClickListener Listener) {
        this.listener = Listener;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids 15 and 3 map to offer and listener; any other id returns false, telling the caller
        // this layout does not hold that variable.
        if (15 == variableId) {
            this.setOffer((Offer) variable);
        } else if (3 == variableId) {
            this.setListener((OffersAdapter.OnOfferClickListener) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // No observable fields are bound, so every field change reports false.
        switch (localFieldId) {
            default: {
                return false;
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the bits rather than adding to them; bit 4 alone triggers both update
            // blocks in executeBindings.
            this.mDirtyFlags = 4;
        }
        this.requestRebind();
    }
}
