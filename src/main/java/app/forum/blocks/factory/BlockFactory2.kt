/*
 * Maps numeric view types to block factories, acting as the FactoryByType that callers ask for
 * view holder factories. Each factory is created lazily the first time its type is requested and
 * is then reused. All factories share the city, analytics tracker, recycled view pool, listener
 * and API clients passed in. Types 1 to 9 each pick one factory, and any other type falls back to
 * the spacer factory.
 */
package app.forum.blocks.factory

import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import app.deals.api.DealsService
import app.forums2.ForumsApi2
import app.home.ContentListener
import com.fenravan.rfd.model.location.City

class BlockFactory2(
    private val city: City,
    private val analytics: AnalyticsTracker,
    private val rvPool: RecyclerView.RecycledViewPool,
    private val listener: ContentListener,
    private val rfdApi: DealsService,
    private val forumsApi: ForumsApi2
) : FactoryByType {

    private val headerBlock by lazy { AdBlockFactory(city, listener) }
    private val analyticsBlock by lazy { ArticleBlockFactory(analytics, listener, city, rfdApi) }
    private val cardBlock by lazy { CountdownBlockFactory(listener) }
    private val gridBlock by lazy { StoresBlockFactory(analytics, listener, rvPool) }
    private val listBlock by lazy { OffersBlockFactory(analytics, rvPool, listener, city, rfdApi) }
    private val adBlock by lazy { ImageBlockFactory(listener) }
    private val carouselBlock by lazy {
        FeaturedOffersBlockFactory(
            analytics,
            rvPool,
            listener,
            city,
            rfdApi
        )
    }
    private val sliderBlock by lazy { PromoBlockFactory(analytics, listener) }
    private val forumBlock by lazy { ForumsBlockFactory(analytics, listener, forumsApi) }
    private val loadingBlock by lazy { SpacerBlockFactory(listener) }

    /**
     * For example, type 9 returns the forums factory, while 0 or 10 return the spacer factory
     * instead of failing.
     */
    fun blockForType(type: Int): BlockFactory {
        return when (type) {
            1 -> headerBlock
            2 -> analyticsBlock
            3 -> cardBlock
            4 -> gridBlock
            5 -> listBlock
            6 -> adBlock
            7 -> carouselBlock
            8 -> sliderBlock
            9 -> forumBlock
            else -> loadingBlock
        }
    }

    /**
     * View types use the same numbering as block types.
     */
    override fun forViewType(viewType: Int): ViewHolderFactory = blockForType(viewType)
}
