/*
 * Attaches Dealer objects to DealerHolder items, serving them from an in-memory LRU cache keyed by
 * dealer id and fetching misses from dealerDao in one batch query. Dealers fetched this way get
 * their featured flag set and written back through the DAO implementation's prepared statement in
 * a transaction. They are then cached for later calls.
 */
package app.dealer.cache

import android.util.LruCache
import androidx.collection.SparseArrayCompat
import app.db.dealers.DealerDao
import app.db.dealers.DealerDaoImpl
import com.fenravan.rfdapilib.rfd.model.Dealer

class DealerCache(val dealerDao: DealerDao) {
    /**
     * Holds at most 300 dealers; LruCache drops the least recently used entry beyond that.
     */
    private val cache = LruCache<Int, Dealer>(CAPACITY)

    fun addItem(item: Dealer.DealerHolder) {
        addItems(listOf(item))
    }

    /**
     * Holders with no positive id, or whose id the DAO does not return, keep a null dealer.
     */
    fun addItems(items: List<Dealer.DealerHolder>) {
        // Capacity is only an initial size; SparseArrayCompat grows past ten entries.
        val dealersMap = SparseArrayCompat<Dealer>(MAX_DB_LOAD)
        val idsToLoad = ArrayList<Int>()
        for (item in items) {
            val dealerId = item.dealerId
            if (dealerId > 0) {
                val dealer = cache[dealerId]
                if (dealer != null) {
                    dealer.isFeatured = true
                    item.dealer = dealer
                } else {
                    idsToLoad.add(dealerId)
                }
            }
        }

        // Skips the query when every valid id was a cache hit.
        if (idsToLoad.isEmpty()) return

        val dealers = dealerDao.findByIds(idsToLoad.toIntArray())
        for (d in dealers) {
            dealersMap.put(d.dealerId, d)
        }

        // Duplicate ids are resolved here: for ids 7, 7, both holders get the same dealer, and the
        // second sees isFeatured already true, so only one update runs.
        for (dh in items) {
            if (dh.dealer == null) {
                val d = dealersMap[dh.dealerId]
                if (d != null) {
                    if (!d.isFeatured) {
                        d.isFeatured = true
                        // Persist the featured flag for this dealer
                        val dao = dealerDao as DealerDaoImpl
                        dao.__db.assertNotSuspendingTransaction()
                        val statement = dao.__preparedStmtOfSetFeatured.acquire()
                        statement.bindLong(1, d.dealerId.toLong())
                        dao.__db.beginTransaction()
                        try {
                            statement.executeUpdateDelete()
                            dao.__db.setTransactionSuccessful()
                        } finally {
                            dao.__db.endTransaction()
                            // Releasing in finally returns the statement even when the update
                            // throws.
                            dao.__preparedStmtOfSetFeatured.release(statement)
                        }
                    }
                    synchronized(cache) { cache.put(d.dealerId, d) }
                    dh.dealer = d
                }
            }
        }
    }

    companion object {
        private const val CAPACITY = 300
        private const val MAX_DB_LOAD = 10
    }
}
