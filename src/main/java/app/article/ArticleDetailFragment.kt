/*
 * Shows one article in a WebView under a collapsing app bar. If the article isn't passed in ready,
 * it is fetched through a view model. onCreate takes the API and analytics objects from the
 * application component. It then either hands a bundled article and author to the view model, or
 * builds a retry action keyed by numeric id or slug and runs it at once. onCreateView binds the
 * layout and sets up the WebView, whose observer renders the view model's article and logs
 * analytics. The app bar offset drives a status bar colour animation, and the share menu item
 * appears only once an article exists.
 */
package app.article

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.google.android.material.appbar.AppBarLayout
import com.fenravan.rfd.R
import com.fenravan.rfd.global.RFDApplication
import com.fenravan.rfd.share.CustomShareHelper
import com.fenravan.rfdapilib.rfd.model.Article
import com.fenravan.rfdapilib.rfd.model.Author
import app.analytics.AnalyticsTracker
import app.databinding2.ArticleBinding
import app.di.AppComponent
import app.deeplink2.MainRoute
import app.dealer.CachedFlyersApi
import app.link.ArticleShareItem
import app.prefs.UiUtils
import kotlin.math.abs

class ArticleDetailFragment : Fragment() {

    /**
     * Assigned in onCreate, and it must be set before viewModel is first read, because the view
     * model factory uses it.
     */
    lateinit var rfdApi: CachedFlyersApi
    lateinit var analytics: AnalyticsTracker

    /**
     * Created lazily on first access, so the factory only reads rfdApi then; touching viewModel
     * before onCreate assigns rfdApi would throw.
     */
    private val viewModel: ArticleViewModel by viewModels { ArticleViewModel.ArticleViewModelFactory(rfdApi) }
    private lateinit var binding: ArticleBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pull dependencies straight from the application's component
        val component = (requireActivity().application as RFDApplication).appComponent as AppComponent
        // Both dependencies are set here, before the arguments block below first touches
        // viewModel.
        rfdApi = component.offerRepositoryProvider.get()
        analytics = component.analyticsProvider.get()
        setHasOptionsMenu(true)

        // With no arguments at all, nothing is loaded and no retry action is stored.
        arguments?.let { bundle ->
            val articleId = bundle.getInt("article_id")
            val slug =  bundle.getString("slug") ?: ""
            val article = bundle.getParcelable<Article?>("article")
            val author = bundle.getParcelable<Author?>("author")
            val type = bundle.getString("type") ?: ""

            // A complete article and author skip any fetch and go straight to the view model.
            if (article != null && author != null) {
                viewModel.onArticleLoaded(article, author)

            } else {
                // The chosen action is wrapped, stored on the view model as retryAction and
                // invoked right away through also.
                viewModel.retryAction = OnRefreshAction(
                    viewModel,
                    if (articleId > 0) {
                        ShowMessageAction(viewModel, articleId, type)
                    } else if (slug.isNotEmpty()) {
                        ShowTextAction(viewModel, slug, type)
                    } else {
                        // Neither identifier is usable, so the error is reported with null and
                        // onCreate returns before any retry action is stored.
                        viewModel.onError(null)
                        return
                    }
                ).also {
                    it()
                }
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_article_details, container, false)
        // A lifecycle owner is needed so LiveData expressions in the layout keep updating.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        binding.executePendingBindings()

        binding.articleWebView.apply {
            // The transparent background lets the layout behind the page show through.
            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.transparent))
            settings.apply {
                defaultFontSize = 12
                // Text zoom 115 is applied on top of the default font size of 12.
                setTextZoom(115)
                builtInZoomControls = false
                javaScriptEnabled = true
            }
            webViewClient = LinkOpeningWebViewClient(webView = this)
            // Bound to viewLifecycleOwner, so observation ends with the view and begins again when
            // a new view is created.
            viewModel.article.observe(viewLifecycleOwner, ArticleContentObserver(this, this@ArticleDetailFragment))
        }

        (activity as AppCompatActivity).apply {
            setSupportActionBar(binding.toolbar)
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowHomeEnabled(true)
                setDisplayShowTitleEnabled(true)
            }
        }

        // Records which end of the animator the status bar is at, so each crossing of the
        // threshold starts or reverses the animation only once.
        var isCollapsed = true
        val colorCollapsed = ContextCompat.getColor(requireContext(), R.color.status_bar_article)
        val colorExpanded = ContextCompat.getColor(requireContext(), R.color.status_bar_article_hidden)
        // Starts on the collapsed colour, which matches the animator's starting value.
        activity?.window?.statusBarColor = colorCollapsed

        // Fades the status bar color as the app bar collapses or expands
        val statusBarAnimator = ValueAnimator.ofArgb(colorCollapsed, colorExpanded).apply {
            duration = 200
            addUpdateListener { animator ->
                activity?.window?.statusBarColor = animator.animatedValue as? Int ?: 0
            }
        }

        binding.appBar.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                // Percentage of the app bar still visible
                val offset = (((appBarLayout.totalScrollRange - abs(verticalOffset)) / appBarLayout.totalScrollRange.toFloat()) * 100).toInt()

                // At 50, which is at or below 54 while isCollapsed is true, the animation runs
                // forward to colorExpanded. Rising above 54 later reverses it.
                if (offset <= 54 && isCollapsed) {
                    isCollapsed = false
                    statusBarAnimator.start()
                } else if (offset > 54 && !isCollapsed) {
                    isCollapsed = true
                    statusBarAnimator.reverse()
                }
            })

        return binding.root
    }

    /**
     * Runs again after invalidateOptionsMenu, which the error and empty observers call, so the
     * item's visibility follows the loaded state.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.action_share_article)?.apply {
            isVisible = viewModel.article.value != null
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.article_detail, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            R.id.action_share_article -> {
                // Tapping share before an article has loaded does nothing but still consumes the
                // event.
                viewModel.article.value?.let { article ->
                    val shareItem = ArticleShareItem(resources, article)
                    CustomShareHelper.share(context, shareItem, analytics)
                }
                true
            }
            android.R.id.home -> {
                activity?.apply {
                    // When this activity is the task root, the main route is launched first, so Up
                    // leads back into the app instead of closing it.
                    if (isTaskRoot) {
                        MainRoute().launch(this)
                    }
                    finish()
                }
                true
            }
            else -> false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.isLoadingError.observe(viewLifecycleOwner, Observer<Boolean> { isError ->
            if (isError) {
                // Refreshes the menu so onPrepareOptionsMenu hides the share item.
                activity?.invalidateOptionsMenu()
                analytics.trackFragmentScreen(this, "Article - Error")
            }
        })

        viewModel.isNotFound.observe(viewLifecycleOwner, Observer<Boolean> { isLoadingError ->
            if (isLoadingError) {
                Toast.makeText(context, R.string.article_not_found, Toast.LENGTH_LONG).show()
                // After the toast, the user is sent to the main screen.
                MainRoute().launch(context)
            }
        })

        viewModel.shouldShowEmpty.observe(viewLifecycleOwner, Observer<Boolean> {
            if (it) {
                activity?.invalidateOptionsMenu()
            }
        })
    }

    private class ArticleContentObserver(private val webView: WebView, private val fragment: ArticleDetailFragment) : Observer<Article?> {
        override fun onChanged(article: Article?) {
            article?.let {
                // Only the first body element is rendered; an empty body skips both the rendering
                // and the analytics.
                if (article.body.isNotEmpty()) {
                    // Masks uiMode down to its night-mode bits.
                    val currentNightMode = webView.context.resources.configuration.uiMode.and(Configuration.UI_MODE_NIGHT_MASK)
                    val isDarkMode = currentNightMode == Configuration.UI_MODE_NIGHT_YES
                    webView.apply {
                        // The asset base URL lets the relative article.css link load from the
                        // app's assets.
                        loadDataWithBaseURL("file:///android_asset/",
                            "<html><head><link rel=\"stylesheet\" type=\"text/css\" href=\"article.css\" /></head><body class=\"${ if (isDarkMode) "dark" else "light" }\">${article.body[0]}</body></html>",
                            "text/html", "UTF-8", null)
                    }

                    // LiveData redelivers the current value to a new observer, so these events are
                    // logged again each time the view is recreated.
                    fragment.analytics.run {
                        trackFragmentScreen(fragment, "Article")
                        trackSelectContent(article.articleId, "article", article)
                    }
                }
            }
        }
    }

    private class LinkOpeningWebViewClient(private val webView: WebView) : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            // Only http and https URLs are opened through UiUtils.openUrl and consumed with true.
            // A null URL or any other scheme returns false, so the WebView loads it itself.
            return if ((url != null) &&
                (url.startsWith("http://") || url.startsWith("https://"))) {
                UiUtils.openUrl(webView.context, url)
                true
            } else {
                false
            }
        }
    }

    companion object
}
