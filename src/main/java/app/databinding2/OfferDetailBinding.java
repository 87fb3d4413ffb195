/*
 * Binds an Offer to a detail card, with a width fraction for the card and an action listener for
 * clicks. Each setter stores its value, sets its dirty bit and requests a rebind. executeBindings
 * then refreshes the offer-derived texts and image and the card width, and attaches the click
 * listener on a full invalidation. Clicks go through an IndexClickListener back to onItemClick,
 * which reads the offer and action listener at click time, so changing the listener needs no view
 * update.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fenravan.rfd.databinding.adapters.WidthBindingAdapter;
import com.fenravan.rfdapilib.rfd.model.Offer;

import org.threeten.bp.Instant;

import app.ui.click.IndexClickListener;
import app.util.JsonTypes;
import app.binding.offer.OfferBindingAdapters;
import app.offers.OffersAdapter;

public class OfferDetailBinding extends OfferDetailBaseBinding implements IndexClickListener.ItemClickCallback {
    /**
     * Built once with this binding as the callback and id 1, and attached to the card on the first
     * full pass.
     */
    public final View.OnClickListener clickListener;
    /**
     * Bits: 1 offer, 2 width fraction, 4 action listener, 8 full invalidation; 16 and 32 appear
     * only in the local copy inside executeBindings.
     */
    public long dirtyFlags;

    public OfferDetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, null));
    }

    private OfferDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Seven slots: card at 0, then image, description, title, badge, favorite and date.
        super(bindingComponent, root, 0, (TextView) bindings[3], (ImageView) bindings[1], (TextView) bindings[6], (TextView) bindings[2], (CardView) bindings[0], (TextView) bindings[4], (TextView) bindings[5]);
        this.dirtyFlags = -1;
        this.title.setTag(null);
        this.image.setTag(null);
        this.date.setTag(null);
        this.description.setTag(null);
        this.card.setTag(null);
        this.badge.setTag(null);
        this.favorite.setTag(null);
        setRootTag(root);
        this.clickListener = new IndexClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags2;
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Offer offer2 = this.offer;
        float widthFraction2 = this.widthFraction;
        int descriptionMaxLines = 0;
        String dealerName = null;
        // 9 covers the offer bit and a full invalidation.
        long offerDirty = dirtyFlags2 & 9L;
        Instant expiresAt;
        String shortTitle;
        if (offerDirty != 0) {
            String price;
            if (offer2 != null) {
                price = offer2.getPrice();
                expiresAt = offer2.getExpiresAt();
                shortTitle = offer2.getShortTitleEn();
                // dealerName starts null and is set only here, so a null offer clears the title
                // view.
                dealerName = offer2.resolveDealerName();
            } else {
                price = null;
                expiresAt = null;
                shortTitle = null;
            }
            // A null price counts as not empty. For example, "" gives 3 description lines, while
            // null or any priced offer gives 2.
            boolean priceEmpty = price != null && price.isEmpty();
            if (offerDirty != 0) {
                // These bits go only into the local copy and are discarded with it.
                dirtyFlags2 |= priceEmpty ? 32L : 16L;
            }
            // an empty price leaves room for a third description line
            descriptionMaxLines = priceEmpty ? 3 : 2;
        } else {
            expiresAt = null;
            shortTitle = null;
        }
        // 10 covers the width bit and a full invalidation; a flag of 2 from setWidthFraction skips
        // the offer views and only resizes the card.
        long widthDirty = dirtyFlags2 & 10L;
        if ((dirtyFlags2 & 9) != 0) {
            TextViewBindingAdapter.setText(this.title, dealerName);
            JsonTypes.loadImage(this.image, offer2);
            OfferBindingAdapters.setRelativeExpiry(this.date, expiresAt);
            this.description.setMaxLines(descriptionMaxLines);
            TextViewBindingAdapter.setText(this.description, shortTitle);
            OfferBindingAdapters.formatPrice(this.badge, offer2);
            OfferBindingAdapters.formatSavings(this.favorite, offer2);
        }
        // Only the full-invalidation bit attaches the listener. Bit 4 from setActionListener needs
        // no view change, because onItemClick reads actionListener when the card is clicked.
        if ((8 & dirtyFlags2) != 0) {
            this.card.setOnClickListener(this.clickListener);
        }
        if (widthDirty != 0) {
            WidthBindingAdapter.setLayoutWidthCustom(this.card, widthFraction2);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 15, 29 and 3 match the ids each setter passes to notifyPropertyChanged; any other id
        // returns false.
        if (15 == variableId) {
            setOffer((Offer) variable);
        } else if (29 == variableId) {
            setWidthFraction(((Float) variable).floatValue());
        } else if (3 != variableId) {
            return false;
        } else {
            setActionListener((OffersAdapter.OnOfferClickListener) variable);
        }
        return true;
    }

    public void setWidthFraction(float widthFraction2) {
        this.widthFraction = widthFraction2;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    public void setOffer(Offer offer2) {
        this.offer = offer2;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    public void setActionListener(OffersAdapter.OnOfferClickListener actionListener2) {
        this.actionListener = actionListener2;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Position and view are ignored; a click with no action listener set does nothing, and a null
     * offer is passed on as it is.
     */
    @Override
    public final void onItemClick(int position, View clickView) {
        Offer offerViewModel = this.offer;
        OffersAdapter.OnOfferClickListener offersAdapterOnOfferClickListenerActionListener = this.actionListener;
        boolean offersAdapterOnOfferClickListenerActionListenerNull = offersAdapterOnOfferClickListenerActionListener != null;
        if (offersAdapterOnOfferClickListenerActionListenerNull) {
            offersAdapterOnOfferClickListenerActionListener.onOfferClick(offerViewModel);
        }
    }
}
