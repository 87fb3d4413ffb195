package app.home

class PromoCampaignTracker(campaign: Promo?, val registry: PromoCampaignRegistry) {
    var campaign: Promo? = campaign
        private set

    /**
     * Clearing campaign makes a repeated release a no-op, so dismiss runs once.
     */
    fun release() {
        campaign?.let { registry.dismiss(it.campaign) }
        campaign = null
    }

    interface PromoCampaignRegistry {
        fun isDismissed(campaign: String): Boolean
        fun dismiss(campaign: String)
    }
}
