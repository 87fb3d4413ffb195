/*
 * Shows a rating prompt as an AlertDialog that walks a fixed tree of DialogScreen steps. The
 * fragment builds the tree and hands it to a RatingViewModel, then binds the layout to that model.
 * The dialog's three buttons send their clicks through RatingButtonListener into the model instead
 * of closing the dialog. An observer on the current screen relabels or hides the buttons at each
 * step, and the model's dismiss event closes the dialog once a step leads nowhere.
 */
package app.rating

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsTracker
import app.databinding2.DialogRatingOverviewBinding
import app.settings.about.AboutPreferences
import com.fenravan.rfd.global.RFDApplication

class RatingDialogFragment : DialogFragment() {

    /**
     * Yes leads to a thank-you step whose Sure button logs rate_app and opens the store listing;
     * Not Really leads to a feedback step whose Mail button opens an email. Sure and Mail have no
     * nextScreen, so after their action the screen becomes null and the dialog closes, while
     * Cancel sits on the neutral button and closes it directly.
     */
    private val rootScreen = DialogScreen(
        title = "Let us know how we're doing.",
        message = "Are you enjoying the new app experience?",
        positiveButton = DialogScreenButton(
            title = "Yes",
            nextScreen = DialogScreen(
                title = "Thanks for your support!",
                message = "Would you mind taking a moment to rate it?",
                positiveButton = DialogScreenButton(
                    title = "Sure",
                    action = {
                        analytics.adapter.logEvent("rate_app", Bundle())
                        try {
                            // Tries the Play Store app first; if no activity handles market: URIs,
                            // the catch retries with the web listing.
                            startActivity(Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.fenravan.rfd")
                            ))
                        }
                        catch (e: ActivityNotFoundException) {
                            startActivity(Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.fenravan.rfd")
                            ))
                        }
                    }),
                neutralButton = DialogScreenButton(title = "Cancel"))
        ),
        negativeButton = DialogScreenButton(
            title = "Not Really",
            nextScreen = DialogScreen(
                title = "Sorry to hear that.",
                message = "Would you like to give us some more detailed feedback?",
                positiveButton = DialogScreenButton(
                    title = "Mail",
                    action = { AboutPreferences.sendFeedbackEmail(requireActivity()) }),
                neutralButton = DialogScreenButton(title = "Cancel")
            )
        )
    )
    internal lateinit var viewModel: RatingViewModel
    private lateinit var dialog: AlertDialog
    private lateinit var binding: DialogRatingOverviewBinding
    private lateinit var analytics: AnalyticsTracker

    override fun onResume() {
        super.onResume()
        analytics.trackFragmentScreen(this, "Rate App")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // activity!! throws if the fragment is not attached. The screen actions log through
        // analytics and run only after a click, by which time this has been set.
        analytics = (activity!!.application as RFDApplication).appComponent.analyticsProvider.get()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Dialog(requireContext(), theme)

        // The model is scoped to this fragment's store, so on recreation the existing model and
        // its current step are returned, and this factory's rootScreen goes unused.
        viewModel = ViewModelProvider(viewModelStore,
            RatingViewModel.RatingViewModelFactory(rootScreen)
        ).get(RatingViewModel::class.java)

        // Inflate dialog layout
        val inflater = requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = DialogRatingOverviewBinding.inflate(inflater)
        // With a lifecycle owner, the layout's LiveData expressions refresh as the model changes;
        // executePendingBindings applies the first values now, before the view is attached.
        binding.lifecycleOwner = this
        binding.setDetail(viewModel)
        binding.executePendingBindings()

        val builder = AlertDialog.Builder(requireActivity())

        // Placeholder buttons so the dialog creates them; their texts follow the current screen
        builder.setPositiveButton(" ", null)
        builder.setNegativeButton(" ", null)
        builder.setNeutralButton(" ", null)

        builder.setView(binding.root)
        dialog = builder.create()

        // Any value posted to dismissEvent, including the null sent here, closes the dialog.
        viewModel.dismissEvent.observe(this, Observer { dismiss() })

        // The buttons exist only once the dialog is shown. Replacing their click listeners also
        // stops the default dismiss-on-click, so the dialog stays open while screens change.
            // Each screen shows only the buttons it defines; the missing ones are GONE rather than
            // showing stale text. Created once, so a later show does not add another observer.
            val screenObserver = Observer<DialogScreen?> { screen ->
                screen?.positiveButton?.let { button ->
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.text = button.title
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.visibility = View.VISIBLE
                }
                    ?: run { dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.visibility = View.GONE }
                screen?.negativeButton?.let { button ->
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.text = button.title
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.visibility = View.VISIBLE
                }
                    ?: run { dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.visibility = View.GONE }
                // The root screen has no neutralButton, so the neutral button is hidden there; on
                // the Yes follow-up step the negative button is hidden and the neutral one shows
                // Cancel.
                screen?.neutralButton?.let { button ->
                    dialog.getButton(AlertDialog.BUTTON_NEUTRAL)?.text = button.title
                    dialog.getButton(AlertDialog.BUTTON_NEUTRAL)?.visibility = View.VISIBLE
                }
                    ?: run { dialog.getButton(AlertDialog.BUTTON_NEUTRAL)?.visibility = View.GONE }
            }
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setOnClickListener(RatingButtonListener(0, this))
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.setOnClickListener(RatingButtonListener(1, this))
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL)?.setOnClickListener(RatingButtonListener(2, this))

            // LiveData hands the current value to a newly active observer, so the placeholder
            // labels are replaced as soon as the dialog shows.
            viewModel.screen.observe(this, screenObserver)
        }

        return dialog
    }

    /**
     * For a DialogFragment, onCreateDialog runs before this, so binding is already inflated. The
     * icon shows the app's own launcher icon, and it is cleared when no package manager is
     * available.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val packageManager = context?.packageManager
        if (packageManager != null) {
            context?.applicationInfo?.let { applicationInfo ->
                binding.icon.setImageDrawable(packageManager.getApplicationIcon(applicationInfo))
            }
        } else {
            binding.icon.setImageDrawable(null)
        }
        return binding.root
    }

}
