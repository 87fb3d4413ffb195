/*
 * Loads what the store page shows for one dealer. The dealer is first looked up in the local Room
 * table on the default dispatcher, and a miss posts NoAlertsOption.INSTANCE as the loading state.
 * A hit is posted as selectedDealer and starts four independent callback requests, for flyers, two
 * offer lists and forum topics. Each request posts its result, or an empty list on error, into the
 * view model's LiveData. load awaits only the lookup, not the requests.
 */
package app.alerts

import android.annotation.SuppressLint
import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import app.db.dealers.DealerDaoImpl
import app.forums2.ForumsApi
import app.forums.listener.TopicsResponseHandler
import app.rfd.response.FlyersResponseHandler
import app.rfd.response.OffersHandler
import com.fenravan.rfdapilib.forums.model.Pager
import com.fenravan.rfdapilib.forums.model.Topic
import com.fenravan.rfdapilib.forums.model.User
import com.fenravan.rfdapilib.rfd.model.Dealer
import com.fenravan.rfdapilib.rfd.model.Flyer
import com.fenravan.rfdapilib.rfd.model.Meta
import com.fenravan.rfdapilib.rfd.model.Offer
import androidx.collection.SparseArrayCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class StoreLoadCoroutine(
        private val scope: CoroutineScope,
        private val viewModel: HomeViewModel,
        private val storeDealerId: Int,
        private val slug: String) {
    @SuppressLint("RestrictedApi")
    suspend fun load(): Unit {
        // Runs the blocking database read on Dispatchers.Default. postValue is used throughout
        // because it can be called from any thread.
        val dealerLookup = this.scope.async(Dispatchers.Default) { DealerLookupCoroutine(this@StoreLoadCoroutine.viewModel, this@StoreLoadCoroutine.storeDealerId, this@StoreLoadCoroutine.slug).lookup() }
        val selectedDealer = dealerLookup.await()
        if (selectedDealer == null) {
            this.viewModel.loadingState.postValue(NoAlertsOption.INSTANCE)
        } else {
            val dealerId = selectedDealer.dealerId
            this.viewModel.selectedDealer.postValue(selectedDealer)
            // Every handler posts an empty list on error, so observers still get a value when a
            // request fails.
            this.viewModel.api.getFlyers(this.viewModel.city.cityName, this.viewModel.city.provinceName, dealerId, 0, object : FlyersResponseHandler.FlyersListener {
                override fun onFlyersLoaded(flyers: List<Flyer>) { this@StoreLoadCoroutine.viewModel.flyers.postValue(flyers) }
                override fun onError(e: Exception) { this@StoreLoadCoroutine.viewModel.flyers.postValue(listOf()) }
            })
            // Page 1 of editorial_deals, 15 items, goes to offers.
            this.viewModel.api.getOffers(this.viewModel.city.cityName, this.viewModel.city.provinceName, dealerId, 0, "editorial_deals", intArrayOf(), "latest", 1, 15, null, object : OffersHandler.OffersListener {
                override fun onOffers(offers: List<Offer>, meta: Meta) { this@StoreLoadCoroutine.viewModel.offers.postValue(offers) }
                override fun onError() { this@StoreLoadCoroutine.viewModel.offers.postValue(listOf()) }
                override fun onError(ex: Exception) { this@StoreLoadCoroutine.viewModel.offers.postValue(listOf()) }
            })
            this.viewModel.api.getOffers(this.viewModel.city.cityName, this.viewModel.city.provinceName, dealerId, 0, "dam_deals", intArrayOf(), "latest", 1, 40, null, object : OffersHandler.OffersListener {
                // Up to 40 dam_deals offers go to extraOffers, keeping only the first offer per
                // shortTitleEn. For example, titles A, A and B post two offers.
                override fun onOffers(offers: List<Offer>, meta: Meta) { this@StoreLoadCoroutine.viewModel.extraOffers.postValue(offers.distinctBy { it.shortTitleEn }) }
                override fun onError() { this@StoreLoadCoroutine.viewModel.extraOffers.postValue(listOf()) }
                override fun onError(ex: Exception) { this@StoreLoadCoroutine.viewModel.extraOffers.postValue(listOf()) }
            })
            this.viewModel.forumsApi.searchTopics(9, 1, 15, "topic_start_date", ForumsApi.SortDirection.DESCENDING, "both", 0, dealerId, "", false, object : TopicsResponseHandler.TopicsListener {
                // Announcements and sticky topics are dropped before posting.
                override fun onTopicsLoaded(topics: MutableList<Topic>, users: SparseArrayCompat<User>, pager: Pager) { this@StoreLoadCoroutine.viewModel.topics.postValue(topics.filterNot { it.isAnnouncement() || it.isSticky() }) }
                override fun onError() { this@StoreLoadCoroutine.viewModel.topics.postValue(listOf()) }
                override fun onError(ex: Exception) { this@StoreLoadCoroutine.viewModel.topics.postValue(listOf()) }
            })
        }
    }

    private class DealerLookupCoroutine(
            private val viewModel: HomeViewModel,
            private val storeDealerId: Int,
            private val slug: String) {

        /**
         * The id wins over the slug. Id 5 with any slug queries by id, while id 0 with an empty
         * slug returns null without touching the database.
         */
        fun lookup(): Dealer? {
            // The cast to DealerDaoImpl exposes its database, which the hand-built queries below
            // run against.
            val _dealersDao = this.viewModel.dealersDao as DealerDaoImpl
            return when {
                this.storeDealerId > 0 -> {
                    // The query is acquired from Room's pool with one bind argument. The finally
                    // block closes the cursor and releases the query even when reading throws.
                    val query = RoomSQLiteQuery.acquire("SELECT * FROM dealers WHERE dealer_id = ?",1)
                    query.bindLong(1, this.storeDealerId.toLong())
                    // Throws if called inside a suspending transaction, as Room's blocking DAO
                    // methods do.
                    _dealersDao.__db.assertNotSuspendingTransaction()
                    val cursor = androidx.room.util.query(_dealersDao.__db, query, false, null)
                    try { readDealer(cursor) } finally { cursor.close(); query.release() }
                }
                this.slug.isNotEmpty() -> {
                    val query = RoomSQLiteQuery.acquire("SELECT * FROM dealers WHERE slug = ?",1)
                    query.bindString(1, this.slug)
                    _dealersDao.__db.assertNotSuspendingTransaction()
                    val cursor = androidx.room.util.query(_dealersDao.__db, query, false, null)
                    try { readDealer(cursor) } finally { cursor.close(); query.release() }
                }
                else -> null
            }
        }
        private fun readDealer(cursor: Cursor): Dealer? {
            // All column indexes are resolved before reading, and a missing column throws.
            val _cursorIndexOfDealerId = getColumnIndexOrThrow(cursor, "dealer_id")
            val _cursorIndexOfNameEn = getColumnIndexOrThrow(cursor, "name_en")
            val _cursorIndexOfNameFr = getColumnIndexOrThrow(cursor, "name_fr")
            val _cursorIndexOfSlug = getColumnIndexOrThrow(cursor, "slug")
            val _cursorIndexOfLogoImageId = getColumnIndexOrThrow(cursor, "logo_image_id")
            val _cursorIndexOfUrl = getColumnIndexOrThrow(cursor, "url")
            val _cursorIndexOfIsFeatured = getColumnIndexOrThrow(cursor, "is_featured")

            var result: Dealer? = null;
            // Only the first row is read; an empty cursor leaves the result null.
            if(cursor.moveToFirst()) {
                val _tmpDealerId: Int
                _tmpDealerId = cursor.getInt(_cursorIndexOfDealerId)
                val _tmpNameEn: String
                _tmpNameEn = cursor.getString(_cursorIndexOfNameEn)
                val _tmpNameFr: String
                _tmpNameFr = cursor.getString(_cursorIndexOfNameFr)
                val _tmpSlug: String
                _tmpSlug = cursor.getString(_cursorIndexOfSlug)
                val _tmpLogoImageId: Int
                _tmpLogoImageId = cursor.getInt(_cursorIndexOfLogoImageId)
                val _tmpUrl: String
                _tmpUrl = cursor.getString(_cursorIndexOfUrl)
                val _tmpIsFeatured: Boolean
                val _tmp: Int
                _tmp = cursor.getInt(_cursorIndexOfIsFeatured)
                // is_featured is read as an integer, and any nonzero value, such as 2, becomes
                // true.
                _tmpIsFeatured = _tmp != 0
                result = Dealer(_tmpDealerId,_tmpNameEn,_tmpNameFr,_tmpSlug,_tmpLogoImageId,_tmpUrl,_tmpIsFeatured)
            }
            return result
        }
    }
}
