/*
 * Routes dialog button clicks to the fragment's view model, reading the screen shown at the moment
 * of the click.
 */
package app.rating

import android.view.View

// index: 0 = positive, 1 = negative, 2 = neutral button
class RatingButtonListener(private val index: Int, private val fragment: RatingDialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            0 -> fragment.viewModel.onButtonClicked(fragment.viewModel.screen.value?.positiveButton)
            1 -> fragment.viewModel.onButtonClicked(fragment.viewModel.screen.value?.negativeButton)
            // The neutral case skips onButtonClicked, so a neutral button's action and nextScreen
            // are not run.
            2 -> fragment.viewModel.dismissEvent.value = null
        }
    }
}
