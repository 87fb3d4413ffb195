/*
 * Builds a list of flyer products that match a search, for the user's saved city. The list is
 * shown only after every requested result page has arrived. Construction asks the service for the
 * city's flyers, and the flyer callback indexes them by id. It also adds flyers whose dealer
 * matches the query in a local dealer search, then requests product page 1 on the main thread.
 * Page 1 fixes how many pages to fetch and requests the rest. When loadedPages reaches totalPages,
 * a horizontal flyer carousel and a heading view are built and shown at positions 0 and 1, ahead
 * of the products.
 */
package app.flyer.action

import android.content.Context
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.collection.SparseArrayCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.crashlytics.android.Crashlytics
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.fenravan.rfd.R
import app.alerts2.DealerAlertManager
import app.analytics.AnalyticsTracker
import com.fenravan.rfd.global.RFDApplication
import app.prefs.AppPrefs
import app.flyer.ui2.FlyerProductClickHandler
import app.ui.holder.FlyerProductHolder
import app.deals.api.DealsService
import app.rfd.response.FlyerProductsResponseHandler
import app.rfd.response.FlyersResponseHandler
import com.fenravan.rfdapilib.db.dealers.DealersDb
import com.fenravan.rfdapilib.rfd.model.Flyer
import com.fenravan.rfdapilib.rfd.model.FlyerProduct
import com.fenravan.rfdapilib.rfd.model.Meta
import kotlin.math.ceil
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The adapter shows no rows until loading completes; listener is told that loading finished, and
 * when nothing was found, on both the success and error paths.
 */
class FlyerProductsAdapter(
    private val context: Context,
    private var query: String,
    private var recyclerView: RecyclerView,
    private var listener: AdapterListener,
    private val rfdApi: DealsService,
    private val alertRepo: DealerAlertManager,
    analytics: AnalyticsTracker
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val city = AppPrefs.loadCity(context)
    private val products = ArrayList<FlyerProduct>()
    private val flyers = ArrayList<Flyer>()
    private lateinit var productsTitleView: LinearLayout
    /**
     * Replaced by a fresh array sized to the flyer count when flyers arrive; products whose flyer
     * id is not in it are dropped.
     */
    private var flyersById = SparseArrayCompat<Flyer>(10)
    /**
     * loadedPages starts at 0 and totalPages at -1, so they cannot match before page 1 sets
     * totalPages, which keeps the list empty while loading.
     */
    private var loadedPages = 0
    private var totalPages = -1
    /**
     * Assigned in OnGetFlyersListener.onFlyersLoaded before any product page is requested.
     */
    lateinit var flyerProductCounts: SparseIntArray
    private lateinit var flyersRecycler: RecyclerView

    init {
        // getItemId supplies the stable ids: product ids for product rows and -1 for every other
        // row.
        setHasStableIds(true)
        // Product search starts only after this flyer list arrives, from onFlyersLoaded.
        rfdApi.getFlyers(
            city.cityName,
            city.provinceName,
            0,
            0,
            OnGetFlyersListener()
        )
    }

    /**
     * Requests one page of PAGE_SIZE products for the query; the listener keeps the page number,
     * because only page 1 decides the page count.
     */
    fun loadPage(page: Int) {
        rfdApi.searchFlyerProducts(
            city.cityName,
            city.provinceName,
            query, page, PAGE_SIZE,
            ProductsLoadListener(
                page
            )
        )
    }

    /**
     * Rows 0 and 1 are the carousel and heading, so row 2 maps to products[0].
     */
    override fun getItemId(position: Int) =
        when {
            loadedPages != totalPages -> -1L
            position > 1 -> products[position - 2].productId.toLong()
            else -> -1L
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val product: FlyerProduct
        when {
            loadedPages != totalPages -> return
            // The carousel and heading rows carry prebuilt views and need no binding.
            position <= 1 -> return
            else -> {
                product = products[position - 2]
                val flyer = flyersById[product.flyerId]!!
                val vh = holder as FlyerProductHolder
                vh.productTitle.text = product.title
                vh.productTitle.ellipsize = TextUtils.TruncateAt.END
                val pixelSize = context.resources.getDimensionPixelSize(R.dimen.topic_image_corner_radius)

                // When the product has no image of its own, the flyer's first image is shown
                // instead.
                if (product.image != null) {
                    Glide.with(context)
                        .load(vh.buildImageUrl(context, product.image!!.imageId))
                        .transform(RoundedCorners(pixelSize))
                        .into(vh.preview)
                } else {
                    Glide.with(context)
                        .load(vh.buildImageUrl(context, flyer.firstImage!!.imageId))
                        .transform(RoundedCorners(pixelSize))
                        .into(vh.preview)
                }

                vh.storeName.text = flyer.dealer!!.nameEn
                // An empty price hides the price view, so the row keeps no blank gap.
                if (product.price.isNotEmpty()) {
                    vh.productPrice.visibility = View.VISIBLE
                    vh.productPrice.text = product.price
                } else {
                    vh.productPrice.visibility = View.GONE
                }

                // Shows the flyer's validity period as an abbreviated date range.
                vh.period.text = DateUtils.formatDateRange(context, flyer.startsAt!!.toEpochMilli(), flyer.expiresAt!!.toEpochMilli(), DateUtils.FORMAT_ABBREV_ALL)
                return
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            // Both header types wrap the single view built when the last page arrived, so each is
            // reused as is.
            VIEW_TYPE_FLYER_LIST -> object : RecyclerView.ViewHolder(flyersRecycler) {}
            VIEW_TYPE_FLYER_TITLE -> object : RecyclerView.ViewHolder(productsTitleView) {}
            else -> FlyerProductHolder(
                LayoutInflater.from(viewGroup.context).inflate(R.layout.flyer_product_item, viewGroup, false),
                FlyerProductClickHandler(context, products, flyersById)
            )
        }

    // Once all pages are loaded, position 0 holds the flyer carousel and position 1 the products heading
    override fun getItemViewType(position: Int) =
        when {
            loadedPages != totalPages -> VIEW_TYPE_HEADER
            position == 0 -> VIEW_TYPE_FLYER_LIST
            position == 1 -> VIEW_TYPE_FLYER_TITLE
            else -> VIEW_TYPE_NORMAL
        }

    /**
     * Adds two rows for the carousel and the heading; for example, 37 products give 39 rows.
     */
    override fun getItemCount(): Int = when {
        loadedPages != totalPages -> 0
        else -> products.size + 2
    }


    interface AdapterListener {
        fun onProductsLoaded()
        fun onNoResults()
    }

    inner class ProductsLoadListener(private val page: Int) : FlyerProductsResponseHandler.FlyerProductsListener {
        /**
         * A failed page ends the search the same way as an empty result: the host is told loading
         * finished and that nothing was found.
         */
        override fun onError(error: Exception) {
            Crashlytics.logException(error)
            listener.onProductsLoaded()
            listener.onNoResults()
        }

        override fun onProductsLoaded(foundProducts: List<FlyerProduct>, meta: Meta) {
            loadedPages++
            if (page == 1) {
                val totalItems = meta.totalItems
                // The page count is total items over PAGE_SIZE, rounded up and capped at
                // MAX_PAGES. For example, 95 items give ceil(2.375) = 3 pages, and 500 items give
                // 13, capped to 5. Zero items still count as one page, so loading can finish.
                totalPages = if (totalItems == 0) 1 else min(MAX_PAGES, ceil(totalItems.toDouble() / PAGE_SIZE.toDouble()).toInt())
                for (page in 2..totalPages) {
                    loadPage(page)
                }
            }
            for (product in foundProducts) {
                // Skips products whose flyer is not in the city's flyer list.
                if (flyersById[product.flyerId] != null) {
                    products.add(product)
                    // SparseIntArray returns 0 for a missing key, so the first product of a flyer
                    // sets its count to 1.
                    flyerProductCounts.put(product.flyerId, flyerProductCounts[product.flyerId] + 1)
                    val flyer = flyersById[product.flyerId]!!
                    // The flyer may already be listed from the dealer match or from an earlier
                    // product, so it is added only once.
                    if (flyers.indexOf(flyer) == -1) {
                        flyers.add(flyer)
                    }
                }
            }
            // Pages can arrive in any order; only the number of finished pages decides when the
            // list is complete.
            if (loadedPages == totalPages) {
                val adapter = FlyerListAdapter(context, flyers, flyerProductCounts, alertRepo, false, AppPrefs.MostRecentIdStore(context, "flyer"), -1)
                val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                flyersRecycler = LayoutInflater.from(context).inflate(R.layout.fragment_flyer_recycler, recyclerView, false) as RecyclerView
                flyersRecycler.layoutManager = linearLayoutManager
                flyersRecycler.adapter = adapter
                flyersRecycler.setHasFixedSize(true)
                adapter.notifyDataSetChanged()
                notifyDataSetChanged()
                // Scrolls the carousel so the flyer at index 1 sits 200 pixels from the start.
                linearLayoutManager.scrollToPositionWithOffset(1, 200)
                productsTitleView =
                    LayoutInflater.from(context).inflate(R.layout.search_flyer_products_heading, recyclerView, false) as LinearLayout
                // The heading uses the plural string for the number of products kept after
                // filtering.
                val quantityString = context.resources.getQuantityString(R.plurals.search_flyer_products, products.size, products.size)
                productsTitleView.findViewById<TextView>(R.id.search_flyer_products_found).text = quantityString
                listener.onProductsLoaded()
                // Flyers matched by dealer still count as results even when no products were
                // found.
                if (products.size == 0 && flyers.size == 0) {
                    listener.onNoResults()
                    productsTitleView.visibility = View.GONE
                }
            }
        }
    }

    inner class OnGetFlyersListener : FlyersResponseHandler.FlyersListener {
        override fun onError(error: Exception) {
            Crashlytics.logException(error)
            listener.onProductsLoaded()
            listener.onNoResults()
        }

        override fun onFlyersLoaded(loadedFlyers: List<Flyer>) {
            // These fresh arrays, sized to the number of flyers, replace the initial ones before
            // any product page is requested.
            flyerProductCounts = SparseIntArray(loadedFlyers.size)
            flyersById = SparseArrayCompat(loadedFlyers.size)
            CoroutineScope(Dispatchers.Default).launch {
                // The dealer search runs off the main thread; flyers whose dealer is among the
                // matches join the carousel list before any product arrives.
                val dealers = DealersDb.getInstance(RFDApplication.getContext()).dealersDao.searchFor(query)
                for (flyer in loadedFlyers) {
                    flyersById.put(flyer.flyerId, flyer)
                    if (dealers.isNotEmpty() && dealers.indexOf(flyer.dealer) > -1) {
                        flyers.add(flyer)
                    }
                }
                // Page 1 is requested back on the main thread only after flyersById is filled, so
                // product filtering sees every flyer.
                withContext(Dispatchers.Main) {
                    loadPage(1)
                }
            }
        }
    }

    companion object {
        /**
         * With 40 per page and at most 5 pages, a search fetches at most 200 products.
         */
        private var PAGE_SIZE = 40
        private var MAX_PAGES = 5
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_FLYER_LIST = 1
        private const val VIEW_TYPE_FLYER_TITLE = 2
        private const val VIEW_TYPE_NORMAL = 3
    }
}
