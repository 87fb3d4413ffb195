/*
 * Checks and saves keyword alerts through the store, and exposes the stored list and an emptiness
 * flag as LiveData. saveKeyword reports failures through errorMessage with postValue, so it can
 * run on a background thread, and the adapter does call it that way.
 */
package app.alerts.ui

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.alerts5.SingleLiveEvent
import app.alerts6.AlertsRepository
import app.alerts6.AlertsStore
import app.keyword.entity.KeywordEntity

class AlertsViewModel(val alertsRepo: AlertsStore) : ViewModel() {

    class Factory(private val repo: app.alerts6.AlertsRepository) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return AlertsViewModel(repo) as T
        }
    }

    val keywords: LiveData<List<KeywordEntity>> = alertsRepo.observeAlerts()

    /**
     * Null and empty lists both map to true.
     */
    val hasNoKeywords: LiveData<Boolean> =
        keywords.map(EmptyListMapper::apply)

    val refreshEvent = SingleLiveEvent<Void>()
    val errorMessage = MutableLiveData<String>()
    val keywordSavedEvent = SingleLiveEvent<KeywordEntity>()

    /* Returns true if saved successfully */
    fun saveKeyword(keyword: KeywordEntity): Boolean {

        // Every failing branch assigns error, and success returns early. For example, "  " fails
        // the blank check and "a" fails the length check.
        val error: String?

        if (keyword.term.isBlank()) {
            error = "Keyword cannot be empty"
        } else if (keyword.term.length == 1) {
            error = "Keyword must be longer than one character"
        } else {
            val existingKeyword = alertsRepo.getAlert(keyword.term)
            // A match by term counts as a duplicate only when its id differs. Editing id 7 "phone"
            // while the store holds id 7 "phone" updates it. If the store holds id 3 "phone"
            // instead, the result is "Keyword already exists".
            error = if (existingKeyword == null || existingKeyword.keywordId == keyword.keywordId) {
                // Clears any earlier message before the write.
                errorMessage.postValue(null)
                // An id of 0 inserts, and any other id updates.
                if (keyword.keywordId == 0) {
                    alertsRepo.insertAlert(keyword) // insert
                } else
                    alertsRepo.updateAlert(keyword)

                return true
            } else
                "Keyword already exists"
        }

        // Only failing paths get here, so a non-null message is always posted.
        errorMessage.postValue(error)

        return false
    }

    internal object EmptyListMapper : Function<List<KeywordEntity>?, Boolean> {
        override fun apply(alerts: List<KeywordEntity>?): Boolean {
            return alerts == null || alerts.isEmpty()
        }
    }
}
