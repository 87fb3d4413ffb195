/*
 * Keeps the dialog's current step across fragment recreation and advances it as buttons are
 * clicked, signalling dismissal when no step remains.
 */
package app.rating

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.alerts5.SingleLiveEvent

class RatingViewModel(private val startScreen: DialogScreen) : ViewModel() {

    val screen: MutableLiveData<DialogScreen?> = MutableLiveData<DialogScreen?>().apply {
        value = startScreen
    }

    val dismissEvent = SingleLiveEvent<Void>()

    /**
     * Runs the button's action, then moves to its nextScreen; a null button leaves the screen
     * unchanged. For example, Sure has no nextScreen, so the screen becomes null and dismissEvent
     * fires.
     */
    fun onButtonClicked(button: DialogScreenButton?) {
        button?.let {
            it.action?.invoke()
            screen.value = it.nextScreen
        }
        if (screen.value == null) {
            dismissEvent.value = null
        }
    }

    class RatingViewModelFactory(private val startScreen: DialogScreen) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return RatingViewModel(startScreen) as T
        }
    }
}
