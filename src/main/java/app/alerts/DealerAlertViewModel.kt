/*
 * Drives a dealer's alert bell from stored notify settings and turns bell clicks into subscribe or
 * unsubscribe actions. The mediator alertState rebuilds its value through one shared updater
 * whenever the dealer LiveData or the private enabledState toggle changes, and alertEnabled
 * mirrors that state's enabled flag. toggleDealerAlert writes the change to the repository,
 * schedules a sync, then flips enabledState so the bell is recomputed. One-shot events report
 * progress, subscription and unsubscription to the screen.
 */
package app.alerts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.alerts5.SingleLiveEvent
import app.alerts2.DealerAlertManager
import com.fenravan.rfdapilib.rfd.model.Dealer

class DealerAlertViewModel(
        val alertsRepo: DealerAlertManager,
        val dealer: LiveData<Dealer>,
        private val notificationHelper: NotificationStatus) : ViewModel() {
    private val enabledState = MutableLiveData<Boolean>()
    val alertState = MediatorLiveData<AlertState>()
    val alertEnabled = MediatorLiveData<Boolean>()
    val progressEvent = SingleLiveEvent<Void>()
    val subscribedEvent = SingleLiveEvent<Void>()
    val unsubscribedEvent = SingleLiveEvent<Void>()

    // Rebuilds the bell state from the stored notify flags of the current dealer
    private class AlertStateUpdater(private val target: MediatorLiveData<AlertState>, private val viewModel: DealerAlertViewModel) : () -> Unit {
        override fun invoke() {
            // With no dealer yet the id is 0, which skips the settings lookup and counts as not
            // subscribed (-1).
            val dealerId = viewModel.dealer.getValue()?.dealerId ?: 0
            val notifyValue = if (dealerId == 0) -1 else {
                viewModel.alertsRepo.loadSettings()
                viewModel.alertsRepo.settings?.get(dealerId, -1) ?: -1
            }
            // Example: stored value 3 with offer notifications off has bit 1 set, so the result is
            // BellAlertItem(3). Value 2 with alert notifications on falls through to
            // BellAlertState(2). A value of -1 gives BellOutlineItem.
            target.setValue(
                when(notifyValue == -1) {
                    true -> BellOutlineItem()
                    else -> when (
                        !viewModel.notificationHelper.isOffersEnabled() && (notifyValue and 1) != 0 ||
                        !viewModel.notificationHelper.isAlertsEnabled() && (notifyValue and 2) != 0) {
                        true -> BellAlertItem(notifyValue)
                        else -> BellAlertState(notifyValue)
                    }
                }
            )
        }
    }
    private class AlertSourceObserver (private val index: Int, private val updater: AlertStateUpdater) : Observer<Any?> {
        override fun onChanged(value: Any?) {
            when(index) {
                // Casts to the type expected for the source index (0 for the dealer, 1 for the
                // enabled toggle) and throws ClassCastException on any other type. Every change
                // then rebuilds the bell.
                0 -> Dealer::class.java.cast(value)
                else -> Boolean::class.javaObjectType.cast(value)
            }
            updater()
        }
    }
    private class AlertEnabledObserver(private val target: MediatorLiveData<Boolean>) : Observer<AlertState?> {
        override fun onChanged(value: AlertState?) {
            // The updater only ever sets non-null states, so the assertion holds for values from
            // alertState.
            target.value = value!!.enabled
        }
    }

    init {
        AlertStateUpdater(this.alertState, this).apply {
            this@DealerAlertViewModel.alertState.addSource(this@DealerAlertViewModel.dealer, AlertSourceObserver(0, this))
            this@DealerAlertViewModel.alertState.addSource(this@DealerAlertViewModel.enabledState, AlertSourceObserver(1, this))
        }
        // alertEnabled is only derived from alertState and is never set directly.
        this.alertEnabled.addSource(this.alertState, AlertEnabledObserver(alertEnabled))
    }

    /**
     * A silenced state takes priority over an enabled one. Toggling happens only when there is no
     * state or the state is not enabled.
     */
    fun onAlertClicked() = when {
        this.alertState.value?.silenced == true -> this.unsubscribedEvent.value = null
        this.alertState.value?.enabled == true -> this.subscribedEvent.value = null
        else -> this.toggleDealerAlert()
    }

    fun toggleDealerAlert() {
        this.dealer.value?.let { dealer ->
            val dealerId = dealer.dealerId
            this.progressEvent.value = null

            // For a known dealer, removes it from the cached settings and, for positive ids,
            // deletes its row in the Dealers table, then syncs.
            if (this.alertsRepo.hasDealer(dealerId)) {
                // The settings are cleared and reloaded before each edit, so the change applies to
                // freshly loaded values.
                this.alertsRepo.settings = null
                this.alertsRepo.loadSettings()
                this.alertsRepo.settings?.delete(dealerId)
                if (dealerId >= 1) {
                    this.alertsRepo.alertsProvider.dbHelper.writableDatabase.delete("Dealers", "dealer_id=?", arrayOf(dealerId.toString()))
                    this.alertsRepo.alertsProvider.dbHelper.close()
                }
                this.alertsRepo.scheduleSync()

                this.flipEnabledState()
            } else {
                // Ids below 1 are not stored, yet the flip and the subscribed event still fire.
                if (dealerId >= 1) {
                    this.alertsRepo.settings = null
                    this.alertsRepo.loadSettings()
                    this.alertsRepo.settings?.put(dealerId, 1)
                    this.alertsRepo.run { alertsProvider.saveDealerNotify(dealerId, 1) }
                    this.alertsRepo.scheduleSync()
                }

                this.flipEnabledState()
                this.subscribedEvent.value = null
            }
        }
    }

    fun flipEnabledState(): Unit {
        // The updater never reads the stored Boolean. Only the change matters, because each set
        // makes alertState rebuild. The value starts null, so the first flip sets true.
        this.enabledState.value = !(this.enabledState.value ?: false)
    }

    @Suppress("UNCHECKED_CAST")
    class DealerAlertViewModelFactory(
            private val alertsRepo: DealerAlertManager,
            private val dealer: LiveData<Dealer>,
            private val notificationHelper: NotificationStatus) : ViewModelProvider.Factory {
        /**
         * modelClass is ignored; the factory always builds a DealerAlertViewModel, hence the
         * unchecked cast.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return DealerAlertViewModel(this.alertsRepo, this.dealer, this.notificationHelper) as T
        }
    }
}
