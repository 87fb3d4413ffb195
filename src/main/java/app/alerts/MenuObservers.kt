package app.alerts

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * The observers one options menu adds to the dealer alert LiveData. Each menu rebuild calls clear()
 * first, so observers holding an earlier menu do not pile up. Only these observers are removed,
 * not others of the same owner on the same LiveData.
 */
class MenuObservers {
    private val removers = mutableListOf<() -> Unit>()

    fun clear() {
        removers.forEach { it() }
        removers.clear()
    }

    fun <T> observe(owner: LifecycleOwner, data: LiveData<out T>, observer: Observer<T>) {
        data.observe(owner, observer)
        removers += { data.removeObserver(observer) }
    }
}
