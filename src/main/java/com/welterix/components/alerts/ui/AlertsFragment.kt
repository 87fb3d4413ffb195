package com.welterix.components.alerts.ui

import android.annotation.TargetApi
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.deals.app.R
import app.alerts.di.AlertsAppModuleBuilderFactory
import app.alerts.di.AlertsControllerFactory
import app.alerts.di.AlertsDbFactory
import app.alerts.di.AlertsLoaderFactory
import app.alerts.di.AlertsModule
import app.alerts.di.AlertsRepoFactory
import app.alerts.di.ForumsApiFactory
import app.alerts.di.HttpCacheFactory
import app.alerts.di.OkHttpAdapterFactory
import app.alerts.di.OkHttpClientFactory
import app.deeplink2.SettingsIntent
import app.alerts.ui.AlertsViewModel
import app.alerts6.HotDealsPreferences
import app.alerts.ui.KeywordAdapter
import app.alerts.ui.TopicDiffCallback
import com.deals.alerts.databinding.NewKeywordAlertInputBinding
import com.deals.alerts.databinding.FragmentAlertsBinding
import app.alerts6.AlertsModuleLoader
import app.alerts6.AlertsRepository
import app.alerts6.BackgroundRunner
import app.keyword.entity.KeywordEntity
import androidx.recyclerview.widget.LinearLayoutManager.VERTICAL
import dagger.internal.DoubleCheck
import app.alerts6.AlertsLoader
import app.alerts6.HotDealsProcessor
import app.forums2.ForumsApi
import api.http.okhttp.OkHttpAdapter
import com.welterix.components.alerts.db.AlertsDb
import okhttp3.Cache
import okhttp3.OkHttpClient
import com.crashlytics.android.Crashlytics
import org.threeten.bp.Instant

/**
 * Fragment listing the keyword alerts.
 * It gets its [AlertsViewModel] so that
 * observers can listen to LiveData changes in the UI
 *
 */
open class AlertsFragment : Fragment() {

    /**
     * binding used to bind to the layout through the use of JetPack's DataBinding library
     */
    private lateinit var binding: FragmentAlertsBinding

    /**
     * The ViewModel for this fragment in the MVVM pattern
     */
    lateinit var alertsViewModel: AlertsViewModel

    /**
     * Builder of the alerts app module; supplies the notification channel id
     * and the callback for saved alerts
     */
    lateinit var alertsAppModuleBuilder: AlertsModuleLoader

    /**
     * The repository handed to the [AlertsViewModel] factory
     */
    lateinit var alertsRepo:AlertsRepository

    /**
     * Sets up the dependencies required for this fragment:
     * AlertsViewModel and AlertsAppModuleBuilder
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // this fragment contributes items to the options menu
        setHasOptionsMenu(true)

        // build the dependency providers from AlertsModule
        val alertsModule = AlertsModule(context!!.applicationContext)
        // Each DoubleCheck provider memoizes its factory, so every get() on it returns the same
        // instance. The repo given to the ViewModel is therefore the one shared with the other
        // providers.
        val alertsDbProvider = DoubleCheck.provider<AlertsDbFactory, AlertsDb>(AlertsDbFactory(alertsModule))
        val alertsRepoProvider = DoubleCheck.provider<AlertsRepoFactory, AlertsRepository>(AlertsRepoFactory(alertsModule, alertsDbProvider))
        val appModuleBuilderProvider = DoubleCheck.provider<AlertsAppModuleBuilderFactory, AlertsModuleLoader>(AlertsAppModuleBuilderFactory(alertsModule))
        DoubleCheck.provider<AlertsLoaderFactory, AlertsLoader>(AlertsLoaderFactory(alertsModule, alertsRepoProvider, appModuleBuilderProvider))
        val httpCacheProvider = DoubleCheck.provider<HttpCacheFactory, Cache>(HttpCacheFactory(alertsModule))
        val okHttpClientProvider = DoubleCheck.provider<OkHttpClientFactory, OkHttpClient.Builder>(OkHttpClientFactory(alertsModule, httpCacheProvider))
        val okHttpAdapterProvider = DoubleCheck.provider<OkHttpAdapterFactory, OkHttpAdapter>(OkHttpAdapterFactory(alertsModule, okHttpClientProvider))
        val forumsApiProvider = DoubleCheck.provider<ForumsApiFactory, ForumsApi>(ForumsApiFactory(alertsModule, okHttpAdapterProvider))
        DoubleCheck.provider<AlertsControllerFactory, HotDealsProcessor>(AlertsControllerFactory(alertsModule, forumsApiProvider, appModuleBuilderProvider, alertsRepoProvider))
        alertsRepo = alertsRepoProvider.get()
        alertsAppModuleBuilder = appModuleBuilderProvider.get()

        val factory = AlertsViewModel.Factory(
            repo = alertsRepo
        )

        // The ViewModel is scoped to this fragment. The factory is used only when no instance
        // exists yet, so one instance survives configuration changes.
        alertsViewModel = ViewModelProvider(this, factory).get(AlertsViewModel::class.java)
    }

    companion object {
        /**
         * Displays a new keyword dialog to the user
         * @param alertsFragment  - the fragment instance to attach the dialog to
         */
        @JvmStatic
        fun showNewKeywordDialog(alertsFragment: AlertsFragment) {
            // A new keyword has id 0, an empty term, is enabled, and is stamped with the current
            // instant.
            alertsFragment.showKeywordDialog(KeywordEntity(0, "", true, Instant.now()))
        }
        /**
         * Displays an existing keyword dialog based on the data passed to it in the [keywordEntity] parameter
         * @param alertsFragment  - the fragment instance to attach the dialog to
         * @param keywordEntity  - the existing keywordEntity object to display info for
         */
        @JvmStatic
        fun showKeywordDialogFor(
            alertsFragment: AlertsFragment,
            keywordEntity: KeywordEntity
        ) {
            alertsFragment.showKeywordDialog(keywordEntity)
        }
    }

    /**
     * Displays a dialog form to the user for adding a new keyword or for editing or deleting
     * an existing one.
     * This function uses AlertDialog.Builder to construct and display the dialog input
     */
    fun showKeywordDialog(
            keywordEntity: KeywordEntity
    ) {
        val inflater = LayoutInflater.from(context)
        // This needs the fragment's view to exist already. With attachToRoot false, the parent
        // only supplies layout params, and the root goes to the dialog through setView.
        val alertDialogBinding = DataBindingUtil.inflate<NewKeywordAlertInputBinding>(
            inflater, R.layout.new_keyword_alert_input, view as ViewGroup, false)

        alertDialogBinding.keyword = keywordEntity
        alertDialogBinding.viewModel = alertsViewModel
        // The lifecycle owner lets LiveData used in the dialog layout update its views.
        alertDialogBinding.lifecycleOwner = this

        // Values are bound immediately so the dialog shows them on first display.
        alertDialogBinding.executePendingBindings()


        val alertBuilder =  AlertDialog.Builder(
            context!!)

        // A keyword with id 0, as built by showNewKeywordDialog, counts as new. It gets the add
        // title and no delete button, and any id above 0 is treated as an existing alert.
        if (keywordEntity.keywordId > 0) {
            alertBuilder.setTitle(R.string.edit_keyword)
            // The delete runs off the main thread, and the neutral button closes the dialog by
            // default.
            alertBuilder.setNeutralButton(R.string.delete, DialogInterface.OnClickListener { dialog, p1 ->
                BackgroundRunner.runInBackground {
                    alertsViewModel

                        .alertsRepo.deleteAlert(keywordEntity)
                }
            })
        } else {
            alertBuilder.setTitle(R.string.add_keyword)
        }

        alertBuilder.setView(alertDialogBinding.root)

        // Both listeners do nothing; Save's real handling is attached after show().
        alertBuilder.setNegativeButton(R.string.cancel, AlertDialogButtonListener.cancelListener);
        alertBuilder.setPositiveButton(R.string.save, AlertDialogButtonListener.saveListener)


        val dialog = alertBuilder.create()
        dialog.show();
        // This replaces the positive button's listener only after show(), since getButton returns
        // null before then. Clicking Save then no longer closes the dialog on its own; it stays
        // open until saveKeyword returns true.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            BackgroundRunner.runInBackground {
                val shouldClose = alertsViewModel
                    .saveKeyword(keywordEntity)
                // the dialog box is only dismissed when saveKeyword accepts the keyword
                if (shouldClose) {
                    alertsAppModuleBuilder
                        .module
                        ?.onAlertSaved(keywordEntity.term)

                    dialog.dismiss()
                }
            }
        }

    }

    /**
     * create AlertsFragment menu and set menu_alerts.xml as resource source
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // This is only called because onCreate set setHasOptionsMenu(true).
        inflater.inflate(R.menu.menu_alerts, menu)
    }

    /**
     * create fragment_alerts.xml and bind it to AlertsFragmentBinding
     * @see AlertsFragmentBinding
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =
            DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_alerts,
                container,
                false
        )

        val toolbar = binding.mainToolbar
        (activity as AppCompatActivity).apply {
            // The host activity must be an AppCompatActivity, or this cast throws
            // ClassCastException.
            setSupportActionBar(toolbar)
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowHomeEnabled(true)
            }
        }
        binding.viewModel = alertsViewModel
        binding.lifecycleOwner = this
        binding.executePendingBindings()

        return binding.root
    }

    /**
     * We will handle the settings selection from here by opening the notification
     * channel settings
     * @param item : this is the MenuItem that is cast from the Menu builder
     */
    @TargetApi(Build.VERSION_CODES.O)
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
         if (item.itemId == R.id.settings) {
            val intent = Intent()
             intent.action = Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS
             // This is null when appModule is null, and the extra is still put.
             var notificationId = alertsAppModuleBuilder.module?.notificationId;
             intent.putExtra(Settings.EXTRA_CHANNEL_ID, notificationId)
             intent.putExtra(Settings.EXTRA_APP_PACKAGE, context?.packageName)
             if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                 startActivity(intent)
             } else {
                 SettingsIntent().launch(context)
             }

            return true
        }

        // Returning false leaves other items, such as Up, to the activity.
        return false
    }

    /**
     * this is where we define bindings with the Views
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // when the view model fires refreshEvent we show a new keyword dialog
        alertsViewModel.refreshEvent.observe(viewLifecycleOwner,  Observer {
            showNewKeywordDialog(this)
        })

        // this will handle opening up existing keywords to perform update actions on them
        alertsViewModel.keywordSavedEvent.observe(viewLifecycleOwner,
            Observer {
                it?.apply {
                    // The dialog receives a fresh KeywordEntity built from the emitted fields, not
                    // the emitted object itself.
                    showKeywordDialogFor(this@AlertsFragment, KeywordEntity(it.keywordId, it.term, it.enabled, it.createdDate, it.lastTopicId))
                }
            })

        val recyclerView = binding.recyclerView
        recyclerView.layoutManager = object: LinearLayoutManager(activity, RecyclerView.VERTICAL, false) {
            // An IndexOutOfBoundsException thrown during layout is caught and passed to Crashlytics
            // instead of propagating, so the list does not crash the screen.
            override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
                try {
                    super.onLayoutChildren(recycler, state)
                } catch (exception: IndexOutOfBoundsException) {
                    Crashlytics.logException(exception);
                }
            }
        };
        recyclerView.addItemDecoration(
            DividerItemDecoration(context, VERTICAL)
        )

        val adapter = KeywordAdapter(
            alertsViewModel = this.alertsViewModel, hotDealsNotificationRegister = HotDealsPreferences(context!!)
        )

        alertsViewModel.keywords.observe(viewLifecycleOwner, Observer {
            // set the dataset for the list view
            it?.apply {
                // convert the List to a mutable one so DiffUtil can compare it with the adapter's list
                val mutatedKeywords = this.toMutableList().apply {
                    // append the static empty keyword to the beginning of every list
                    add(0, adapter.emptyKeyword)
                }
                 // The diff is calculated while adapter.keywords still holds the previous list.
                 // Only afterwards is the list replaced and the updates dispatched; reversing this
                 // order would compare the new list with itself.
                 DiffUtil.calculateDiff(
                    TopicDiffCallback(adapter, mutatedKeywords)
                ).apply {
                    adapter.keywords.clear()
                    adapter.keywords.addAll(mutatedKeywords)
                    // apply the diff results to this adapter
                    this.dispatchUpdatesTo(adapter)
                }
            }
        })

        recyclerView.adapter = adapter
    }
}
