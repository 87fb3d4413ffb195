/*
 * Emits the value of `source`, but only once every `waitFor` LiveData holds a non-null value, and
 * null before that. Any change in any of them recomputes the result.
 */
package app.alerts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

class MergedLiveData<T>(
    private val source: LiveData<T>,
    vararg waitFor: LiveData<out List<Any>?>
) : MediatorLiveData<T>() {
    private val sources = waitFor

    init {
        for (sourceLiveData in sources) {
            addSource(sourceLiveData) {
                combine()
            }
        }

        addSource(source) { combine() }
    }

    private fun combine() {
        // With no `waitFor` sources the fold stays true, so `source` is simply mirrored.
        val ready = sources.fold(true) { acc, it -> acc && it.value != null }
        value = if (ready) source.value else null
    }
}
