/*
 * Shows one home tab built from a list of content blocks and adds each loaded block to the screen
 * in the original block order. onCreate gets the blocks and tag from saved state or fragment
 * arguments. onViewCreated turns each block into a BaseBlock model, queues the models in
 * pendingItems and starts loading all of them. As each model reports back through onItemDismissed,
 * finished models are taken from the head of the queue, and only successful ones go to the
 * adapter. The loading indicator tracks how much of the queue has drained and hides once it is
 * empty.
 */
package app.home

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import app.databinding2.FragmentHomeTabBinding
import app.deeplink2.StandaloneContentIntent
import app.deeplink2.UriRouter
import app.dealer.CachedFlyersApi
import app.forums2.DealerDecorator
import app.feed.block.BaseBlock
import app.forum.blocks.factory.BlockFactory2
import app.prefs.AppPrefs
import app.prefs.UiUtils.openUrl
import com.fenravan.rfd.global.RFDApplication
import com.fenravan.rfdapilib.rfd.model.ContentBlock
import java.util.ArrayDeque
import java.util.Deque
import java.util.Locale

class HomeTabFragment : Fragment(), ContentListener {
    private lateinit var binding: FragmentHomeTabBinding
    private lateinit var recyclerView: RecyclerView
    private lateinit var factory: BlockFactory2
    private lateinit var blocks: List<ContentBlock>
    private lateinit var tabTag: String
    private lateinit var adapter: ContentAdapter
    /**
     * Public lateinit with no assignment in this class. It must be set from outside before
     * onViewCreated, because the factory reads it there and an unset lateinit throws when
     * accessed.
     */
    lateinit var recycledViewPool: RecyclerView.RecycledViewPool
    /**
     * Holds the models in block order. The 25 is only the starting capacity, and the deque grows
     * beyond it.
     */
    private val pendingItems: Deque<BaseBlock> = ArrayDeque(25)
    private lateinit var rfdApi: CachedFlyersApi
    private lateinit var forumsApi: DealerDecorator
    private lateinit var analytics: AnalyticsTracker

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHomeTabBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val application = activity!!.application as RFDApplication
        rfdApi = application.appComponent.offerRepositoryProvider.get()
        forumsApi = application.appComponent.storeProvider.get()
        analytics = application.appComponent.analyticsProvider.get()

        // Saved state takes priority over the arguments, so a recreated fragment keeps the blocks
        // it already had.
        if (null != savedInstanceState) {
            blocks = savedInstanceState.getParcelableArrayList("blocks") ?: emptyList()
            tabTag = savedInstanceState.getString("tag") ?: ""
        } else {
            val args = arguments ?: return
            blocks = args.getParcelableArrayList("blocks") ?: emptyList()
            tabTag = args.getString("tag") ?: ""
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Copies into an ArrayList because Bundle.putParcelableArrayList takes only that type.
        outState.putParcelableArrayList("blocks", ArrayList(blocks))
        outState.putString("tag", tabTag)
    }

    override fun onItemClicked(item: BaseBlock) {
        // Blocks with an empty relUri do nothing on click, and no analytics event is logged for
        // them.
        if (item.contentBlock.relUri.isNotEmpty()) {
            val block = item.contentBlock
            val bundle = Bundle()
            bundle.putString("content_type", block.contentType.lowercase(Locale.getDefault()))
            bundle.putString("block_id", block.blockId.toString())
            bundle.putString("campaign", block.campaign)
            analytics.adapter.logEvent("Home_Button_Click", bundle);
            val uri = Uri.parse(block.relUri)
            // The router returns null for URIs it cannot map. Those fall back to openUrl with the
            // raw relUri string.
            val uriLauncher = UriRouter().parseUri(uri)
            if (null != uriLauncher) {
                if (uriLauncher is StandaloneContentIntent) {
                    uriLauncher.intent.putExtra("content_uri_template", block.contentUriTemplate)
                    uriLauncher.intent.putExtra("title", block.title)
                }
                uriLauncher.launch(context)
            } else {
                openUrl(context, block.relUri)
            }
        }
    }

    override fun onItemDismissed(item: BaseBlock) {
        synchronized(this) {
            // A model that finishes out of order stays queued until it reaches the head. For a
            // queue A, B, C where B finishes first, nothing is added. When A finishes, A is added,
            // and then the loop below adds B and stops at C if C is still Idle.
            if (pendingItems.peekFirst() === item) {
                if (item.state == BaseBlock.State.Success) {
                    adapter.addItem(item)
                }
                pendingItems.removeFirst()
            }

            // Drain finished items from the head of the queue until one is still idle.
            while (pendingItems.isNotEmpty() && pendingItems.peekFirst().state != BaseBlock.State.Idle) {
                val i = pendingItems.removeFirst()
                // Any non-Idle state other than Success drops the model without adding it.
                if (i.state == BaseBlock.State.Success) {
                    adapter.addItem(i)
                }
            }

            // Counts models that have left the queue. With 5 blocks and 2 still pending, progress
            // is 3 out of a max of 5.
            val progress = blocks.size - pendingItems.size
            // The animated setProgress overload exists only from API 24.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                binding.loadingIndicator.setProgress(progress, true)
            } else {
                binding.loadingIndicator.progress = progress
            }

            if (pendingItems.isEmpty()) {
                binding.loadingIndicator.hide()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val city = AppPrefs.loadCity(context!!)
        factory = BlockFactory2(city, analytics, recycledViewPool, this, rfdApi, forumsApi)
        adapter = ContentAdapter(factory)
        recyclerView = binding.recyclerview
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)
        recyclerView.tag = tabTag

        binding.loadingIndicator.progress = 0
        // The max matches blocks.size, so progress reaches max exactly when the queue empties.
        binding.loadingIndicator.max = blocks.size

        blocks.forEach { item ->

            val blockType = when (item.contentType) {
                "Offer" -> 7
                "Article" -> 2
                "Ad" -> 1
                "CountDown" -> 3
                "Dealer" -> 4
                "Flyer" -> 5
                "Image" -> 6
                "Promo" -> 8
                "Topic" -> 9
                else -> 10
            }
            // Models are appended in the same order as blocks, and that order is what
            // onItemDismissed keeps.
            pendingItems.addLast(factory.blockForType(blockType).createModel(item))
        }

        // HACK to preload all blocks, so discarding them (from pendingItems) in succession works.
        for (pendingItem in pendingItems) {
            pendingItem.load()
        }
    }

}
