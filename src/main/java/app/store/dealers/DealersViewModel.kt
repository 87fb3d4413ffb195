/*
 * Holds two dealer lists for the stores screen. The first, `dealers`, is set from outside. The
 * second is a Room-backed live query of the featured dealers. Both feed `combined` through one
 * shared updater. Until both lists are non-null, `combined` emits a pair of two empty lists; after
 * that it emits the pair (`dealers`, featured). A nested factory builds the view model from a
 * `DealersDb` and a `DealerAlertManager`.
 */
package app.store.dealers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.room.RoomSQLiteQuery
import app.alerts2.DealerAlertManager
import app.db.dealers.DealerDao
import app.db.dealers.DealerDaoImpl
import app.db.dealers.DealerQuery
import com.fenravan.rfdapilib.db.dealers.DealersDb
import com.fenravan.rfdapilib.rfd.model.Dealer

class DealersViewModel(dealersDb: DealersDb, val alertRepo: DealerAlertManager) : ViewModel() {
    val dealersDao: DealerDao = dealersDb.dealersDao

    val dealers = MutableLiveData<List<Dealer>>()
    val featuredDealers: LiveData<List<Dealer>>
    val combined = MediatorLiveData<Pair<List<Dealer>, List<Dealer>>>()

    init {
        // `dealers` starts as null, so `combined` stays at the empty pair until a caller sets a
        // list.
        dealers.value = null
        // Live query of the featured dealers, ordered by English name
        val dealersDaoImpl = dealersDao as DealerDaoImpl
        val query = RoomSQLiteQuery.acquire("SELECT * FROM dealers WHERE is_featured = 1 ORDER BY name_en COLLATE NOCASE ASC", 0)
        // The invalidation tracker re-runs `DealerQuery` whenever the `dealers` table changes, and
        // the `false` runs it outside a transaction. This relies on the DAO being a
        // `DealerDaoImpl`, and the cast above throws otherwise.
        featuredDealers = dealersDaoImpl.__db.invalidationTracker.createLiveData(arrayOf("dealers"), false, DealerQuery(dealersDaoImpl, query))
        // One updater serves both sources, so a change in either rebuilds the whole pair.
        val combinedUpdater = CombinedDealersUpdater(combined, this)
        combined.addSource(dealers, combinedUpdater.toObserver())
        combined.addSource(featuredDealers, combinedUpdater.toObserver())
    }

    private class CombinedDealersUpdater(
        private val combined: MediatorLiveData<Pair<List<Dealer>, List<Dealer>>>,
        private val viewModel: DealersViewModel
    ) : () -> Unit {
        override operator fun invoke() {
            val dealers = viewModel.dealers.value
            val featured = viewModel.featuredDealers.value
            // For example, if `dealers` is set to 40 stores while the featured query has not yet
            // delivered, the result is ([], []). Once 5 featured stores arrive, the result becomes
            // (40 stores, 5 stores).
            combined.value = if (dealers == null || featured == null) listOf<Dealer>() to listOf() else dealers to featured
        }

        fun toObserver() = Observer<List<Dealer>?> { invoke() }
    }

    class DealersViewModelFactory(
        private val dealersDb: DealersDb,
        private val alertRepo: DealerAlertManager
    ) : ViewModelProvider.NewInstanceFactory() {
        /**
         * Every call returns a new `DealersViewModel`, whatever `modelClass` is asked for.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return (DealersViewModel(dealersDb, alertRepo)) as T
        }
    }
}
