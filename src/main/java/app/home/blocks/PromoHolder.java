/*
 * Shows a promo card for a home block and reports its views, clicks and dismissals to analytics.
 * bind builds a Promo from the block's content fields only for a "Promo" block with a non-empty
 * campaign. It wraps that Promo in a PromoCampaignTracker backed by a PromoCampaignStore, then
 * binds it unless the registry marks its campaign as dismissed. The click and dismiss callbacks
 * both call release on the tracker, so bind must have run first. A click also forwards the block
 * to the block's listener.
 */
package app.home.blocks;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.fenravan.rfdapilib.rfd.model.ContentBlock;

import app.analytics.AnalyticsTracker;
import app.databinding2.HomePromoBinding;
import app.home.Promo;
import app.home.PromoCampaignTracker;
import app.home.PromoCampaignTracker.PromoCampaignRegistry;
import app.home.PromoListener;
import app.feed.block.BaseBlock;
import app.prefs.AppPrefs.PromoCampaignStore;

/**
 * Rotating advertising card displayed on the home feed.
 */
public final class PromoHolder extends BlockHolder implements PromoListener {

    @NonNull
    public AnalyticsTracker analytics;
    @NonNull
    public final HomePromoBinding binding;
    @NonNull
    public final PromoCampaignRegistry registry;

    @NonNull
    public BaseBlock blockData; // Set on bind()
    @NonNull
    public PromoCampaignTracker promoRepo; // Set on bind()

    public PromoHolder(@NonNull final View itemView,
                       @NonNull AnalyticsTracker analytics) {
        super(itemView);
        this.analytics = analytics;
        binding = HomePromoBinding.bind(itemView);

        // Store used to look up registered promo campaigns
        final Context context = itemView.getContext();
        registry = new PromoCampaignStore(context);
    }

    @Override
    public void bind(@NonNull BaseBlock blockData) {
        this.blockData = blockData;

        ContentBlock contentBlock = blockData.contentBlock;
        PromoCampaignRegistry registry = this.registry;

        // Only a "Promo" block with a campaign carries a promo
        CharSequence campaign = contentBlock.getCampaign();
        if (campaign != null && campaign.length() != 0 && "Promo".equals(contentBlock.getContentType())) {
            Promo blockPromo = new Promo(contentBlock.getTitle(), contentBlock.getSubTitle(),
                    contentBlock.getRelTitle(), contentBlock.getRelUri(), contentBlock.getCampaign());
            promoRepo = new PromoCampaignTracker(blockPromo, registry);
        } else {
            // Blocks that don't qualify still get a tracker, built with a null promo and the same
            // registry.
            promoRepo = new PromoCampaignTracker(null, registry);
        }

        Promo promo = promoRepo.getCampaign();
        // When no promo is returned or its campaign is dismissed, nothing is set, so the binding
        // keeps whatever an earlier bind gave it.
        if (promo != null && !registry.isDismissed(promo.campaign)) {
            analytics.trackPromo("promo_view", promo);
            binding.setViewModel(promo);
            binding.setHandler(this);
            // This applies the new view model and handler now, not on the next frame.
            binding.executePendingBindings();
        }
    }

    @Override
    public void onPromoClicked(Promo promo) {
        analytics.trackPromo("promo_click", promo);
        promoRepo.release();
        blockData.listener.onItemClicked(blockData);
    }

    @Override
    public void onPromoDismissed(Promo promo) {
        analytics.trackPromo("promo_dismiss", promo);
        promoRepo.release();
    }

}
