/*
 * Fills a home flyer card from a FlyerCard. It builds the flyer image URL, sets date badges on the
 * title, formats a products-found subtitle from the item's index, shows the dealer name, sizes the
 * root by loading state and routes root clicks back to the item. setFlyerItem marks bit 1 and
 * invalidateAll marks bit 2; executeBindings reads and clears them, then rewrites every view
 * whenever either bit was set. No observable fields are registered, so onFieldChange never asks
 * for a rebind.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.category.ImageUrl;
import app.ui.cards.FlyerCard;
import app.util.JsonTypes;
import com.fenravan.rfd.R;
import com.fenravan.rfd.databinding.adapters.WidthBindingAdapter;
import com.fenravan.rfd.views.ImageViewTopCrop;
import com.fenravan.rfdapilib.rfd.model.Dealer;
import com.fenravan.rfdapilib.rfd.model.Flyer;

import org.threeten.bp.Instant;

import java.util.Locale;

public class HomeFlyerCardBindingImpl extends HomeFlyerCardBinding {
    /**
     * Created lazily on the first bind with an item and reused afterwards; each bind points it at
     * the current item.
     */
    public FlyerClickListener mFlyerClickHandler;
    public long mDirtyFlags;
    public final LinearLayout mboundView0;

    /**
     * Puts the R.id.home_flyer_card view in slot 5, which the constructor passes on as the
     * CardView.
     */
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.home_flyer_card, 5);
    }

    public HomeFlyerCardBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, viewsWithIds));
    }

    private HomeFlyerCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order: 0 is the root LinearLayout, 1 the flyer image, 2 the price text, 3 the title
        // and 4 the subtitle.
        super(bindingComponent, root, 0, (TextView) bindings[3], (ImageViewTopCrop) bindings[1], (TextView) bindings[4], (TextView) bindings[2], (CardView) bindings[5]);
        this.mDirtyFlags = -1;
        this.titleText.setTag(null);
        this.flyerImage.setTag(null);
        this.subtitleText.setTag(null);
        this.priceText.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 7 is accepted; it is the same id announced by notifyPropertyChanged in
        // setFlyerItem.
        if (7 == variableId) {
            setFlyerItem((FlyerCard) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFlyerItem(FlyerCard flyerItem) {
        this.flyerItem = flyerItem;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        FlyerCard flyerItem = this.flyerItem;
        float flyerItemPlaceholderWidth = 0.0f;
        long changedFlags = dirtyFlags & 3;
        Instant flyerItemFlyerExpiresAt;
        int productsVisibility;
        FlyerClickListener flyerClickListener;
        String flyerItemFlyerDealerNameEn;
        String productsFoundText;
        String flyerImageUrl;
        Instant flyerItemFlyerStartsAt;
        if (changedFlags != 0) {
            Dealer flyerItemFlyerDealer;
            int flyerItemIndex;
            if (flyerItem != null) {
                // The image URL uses the square smart-fit form of the flyer's first image id,
                // resolved against the item's own base URL.
                ImageUrl imageUrl = new ImageUrl.SquareSmartFit(flyerItem.flyer.getFirstImage().getImageId());
                imageUrl.baseUrl = flyerItem.imageBaseUrl;
                flyerImageUrl = imageUrl.toUrl();
                Flyer flyer = flyerItem.flyer;
                flyerItemFlyerDealer = flyer.getDealer();
                flyerItemIndex = flyerItem.index;
                flyerItemFlyerExpiresAt = flyer.getExpiresAt();
                flyerItemFlyerStartsAt = flyer.getStartsAt();
                // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT layout widths
                flyerItemPlaceholderWidth = flyerItem.loading ? -1.0f : -2.0f;
                // Retargeting the shared listener instead of capturing the item means a reused
                // card forwards clicks to whichever item it currently shows.
                flyerClickListener = this.mFlyerClickHandler;
                if (flyerClickListener == null) {
                    flyerClickListener = new FlyerClickListener();
                    this.mFlyerClickHandler = flyerClickListener;
                }
                flyerClickListener.flyerItem = flyerItem;
            } else {
                // With no item, every derived value is empty or zero and the listener is null, so
                // no handler receives root clicks.
                flyerClickListener = null;
                flyerImageUrl = null;
                flyerItemFlyerStartsAt = null;
                flyerItemFlyerDealer = null;
                flyerItemPlaceholderWidth = 0.0f;
                flyerItemIndex = 0;
                flyerItemFlyerExpiresAt = null;
            }
            Locale locale = Locale.US;
            String productsFoundFormat = this.subtitleText.getResources().getString(R.string.flyer_products_found);
            int flyerItemPricingVisible = 1;
            // Formats the flyer_products_found string with Locale.US and the item's index; for
            // index 3 the number 3 is inserted.
            productsFoundText = String.format(locale, productsFoundFormat, Integer.valueOf(flyerItemIndex));
            // An index of 0 or less sets flyerItemPricingVisible to 0, so productsVisibility
            // becomes 8 (View.GONE) instead of 0 (View.VISIBLE), though the text is still set.
            if (flyerItemIndex <= 0) {
                flyerItemPricingVisible = 0;
            }
            if (changedFlags != 0) {
                dirtyFlags |= flyerItemPricingVisible != 0 ? 8 : 4;
            }
            flyerItemFlyerDealerNameEn = flyerItemFlyerDealer != null ? flyerItemFlyerDealer.getNameEn() : null;
            productsVisibility = flyerItemPricingVisible != 0 ? 0 : 8;
        } else {
            flyerImageUrl = null;
            productsFoundText = null;
            productsVisibility = 0;
            flyerItemFlyerDealerNameEn = null;
            flyerClickListener = null;
            flyerItemFlyerStartsAt = null;
            flyerItemFlyerExpiresAt = null;
        }
        // Either bit 1 or bit 2 rebuilds everything: all five views and the root are written in
        // one pass from the values above.
        if ((dirtyFlags & 3) != 0) {
            JsonTypes.setBadges(this.titleText, flyerItemFlyerStartsAt, flyerItemFlyerExpiresAt);
            JsonTypes.loadImage(this.flyerImage, flyerImageUrl, 0);
            TextViewBindingAdapter.setText(this.subtitleText, productsFoundText);
            this.subtitleText.setVisibility(productsVisibility);
            TextViewBindingAdapter.setText(this.priceText, flyerItemFlyerDealerNameEn);
            WidthBindingAdapter.setLayoutWidthCustom(this.mboundView0, flyerItemPlaceholderWidth);
            this.mboundView0.setOnClickListener(flyerClickListener);
        }
    }

    public static class FlyerClickListener implements View.OnClickListener {
        public FlyerCard flyerItem;

        /**
         * Forwards the click to the item assigned during the last bind; that assignment happens
         * before the listener is attached to the root.
         */
        @Override
        public void onClick(View view) {
            this.flyerItem.dispatchClick(view);
        }
    }
}
