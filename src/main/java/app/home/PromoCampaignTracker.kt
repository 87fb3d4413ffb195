package app.home

class PromoCampaignTracker(campaign: Promo?, val registry: PromoCampaignRegistry) {
    var campaign: Promo? = campaign
        private set

    /**
     * Clearing campaign makes a repeated release a no-op, so unregister runs once.
     */
    fun release() {
        campaign?.let { registry.unregister(it.campaign) }
        campaign = null
    }

    interface PromoCampaignRegistry {
        fun isRegistered(campaign: String): Boolean
        fun unregister(campaign: String)
    }
}
