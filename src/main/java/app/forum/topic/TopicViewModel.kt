package app.forum.topic

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.alerts5.SingleLiveEvent
import app.deals.DealsLoadable
import app.forums.topics.TopicItem.Companion.findSponsorLabel
import app.forums2.ForumsApi2
import app.forums.listener.PostsResponseHandler.PostsListener
import app.forums.listener.TopicResponseHandler.TopicListener
import app.forums2.ForumsApi.SortDirection
import com.fenravan.rfdapilib.forums.model.Pager
import com.fenravan.rfdapilib.forums.model.Post
import com.fenravan.rfdapilib.forums.model.Topic
import com.fenravan.rfdapilib.forums.model.User
import androidx.collection.SparseArrayCompat
import kotlin.math.ceil
import kotlin.math.max

class TopicViewModel(
    private val forumsApi: ForumsApi2
) : ViewModel(), TopicListener, PostsListener, DealsLoadable {

    // --- Live Data ---
    val topic = MutableLiveData<Topic?>().apply { value = null }

    val topicPrefix: LiveData<String?> = topic.map { findSponsorLabel(it) }

    // Topic title with its "[prefix]" cut off
    val title: LiveData<CharSequence> = MediatorLiveData<CharSequence>().apply {
        val update = {
            var topicTitle = topic.value?.title ?: ""
            val prefix = topicPrefix.value
            if (topicTitle.isNotEmpty() && !prefix.isNullOrEmpty()) {
                // Drops as many leading characters as "[prefix]" has, e.g. prefix "Hot" on "[Hot]
                // Cheap TV" removes 5 characters and trims to "Cheap TV".
                topicTitle = topicTitle.substring("[${topicPrefix.value}]".length).trim()
            }
            value = topicTitle
        }
        // Both sources are observed so the title is recomputed whenever either changes; one topic
        // change can run update twice, since topicPrefix follows topic.
        addSource(topic) { update() }
        addSource(topicPrefix) { update() }
    }

    // Data state tracking
    @JvmField var currentPage = 1
    @JvmField var selectedPage = 1
    @JvmField var lastPage = 1

    // Pagination flag
    val _hasMore = MutableLiveData<Boolean>().apply { value = false }
    val maxPage = MutableLiveData<Int>().apply { value = 1 }
    val loadedPage = MutableLiveData<Int>().apply { value = 1 }
    private val seenPostIds = mutableSetOf<Int>()
    val pageData = MutableLiveData<PostsResult?>().apply { value = null }

    // --- UI State ---
    val loadingState = MutableLiveData<PostItemBase>().apply { value = StateLoading.INSTANCE }

    val topicNotFound: LiveData<Boolean> = loadingState.map { it == StateEmpty.INSTANCE }

    val isInitLoading: LiveData<Boolean> = loadingState.map { it == StateLoading.INSTANCE }

    val isPreviousLoading: LiveData<Boolean> = loadingState.map { it == StateRefreshing.INSTANCE }

    val isNextLoading: LiveData<Boolean> = loadingState.map { it == StateLoadPage.INSTANCE }

    // Vote Label
    val topicVoteLabel: LiveData<String> = topic.map { topic ->
        topic?.votes?.let {
            val diff = it.totalUp - it.totalDown
            if (diff >= 0) "+$diff" else "$diff"
        } ?: ""
    }

    // --- Retry Logic ---
    @JvmField var retryAction: () -> Unit = {}

    private val topicConnectionError: LiveData<Boolean> = loadingState.map {
        it == StateFailed.INSTANCE
    }

    val moreConnectionError: LiveData<Boolean> = loadingState.map {
        it == StateDone.INSTANCE
    }

    // --- Navigation/Events ---
    val retryEvent = SingleLiveEvent<Void>()
    val refreshEvent = SingleLiveEvent<Void>()

    // --- API Callbacks ---

    override fun onTopicLoaded(topic: Topic, users: SparseArrayCompat<User>) {
        this.topic.value = topic

        // Calculate last page: 1 (OP) + replies, 10 posts per page
        val pageSize = 10
        // One opening post plus replies, ten per page, with a floor of 1. For example, 25 replies
        // give 26 posts, so ceil(2.6) = 3 pages; 0 replies give 1.
        lastPage = max(1, ceil((topic.totalReplies + 1).toDouble() / pageSize).toInt())
        maxPage.value = lastPage

        // Navigate to start
        goToPage(1)
    }

    override fun onPostsLoaded(posts: MutableList<Post>, users: SparseArrayCompat<User>, pager: Pager) {
        // The pager can only raise lastPage, never lower it.
        if (lastPage < pager.totalPages) {
            lastPage = pager.totalPages
            maxPage.value = lastPage
        }

        // goToPage requests pages with StateLoading, so every jump starts a fresh list rather than
        // merging into the old one.
        val isInitialLoad = loadingState.value == StateLoading.INSTANCE
        val currentPosts: MutableList<Post>
        val currentUsers: SparseArrayCompat<User>

        if (isInitialLoad) {
            currentPosts = ArrayList()
            currentUsers = SparseArrayCompat(10)
            seenPostIds.clear()
            loadedPage.value = pager.page
        } else {
            val existing = pageData.value
            currentPosts = existing?.posts?.toMutableList() ?: ArrayList()
            currentUsers = existing?.users ?: SparseArrayCompat(10)
        }

        // Process New Posts (skip visibility 2 and posts already shown)
        val newUniquePosts = posts.filter { post ->
            if (post.visibility == 2) return@filter false
            // A post is recorded as seen only once it passes the visibility check, so a post seen
            // on two pages appears just once.
            if (seenPostIds.contains(post.postId)) return@filter false
            seenPostIds.add(post.postId)
            true
        }

        // Process Users (Add/Update existing map)
        for (index in 0 until users.size()) {
            currentUsers.put(users.keyAt(index), users.valueAt(index))
        }

        // Merge lists based on page direction (Insert top vs Append)
        if (pager.page == currentPage) {
            currentPosts.addAll(0, newUniquePosts) // Loading Previous Page
        } else {
            currentPosts.addAll(newUniquePosts)    // Loading Next Page
        }

        pageData.value = PostsResult(currentPosts, currentUsers, isInitialLoad)
        // True only when the page just received is lastPage.
        _hasMore.value = (pager.page == lastPage)
        loadingState.value = StateIdle.INSTANCE

        // When the first load lands on the last page, also load the page before it
        if (isInitialLoad && pager.page == lastPage && lastPage > 1) {
            loadPreviousPage()
        }
    }

    /**
     * Without an exception, a failed first load becomes a topic connection error and a failed page
     * load becomes a "more" error. Other states stay as they are.
     */
    override fun onError() {
        when (loadingState.value) {
            StateLoading.INSTANCE -> loadingState.value = StateFailed.INSTANCE
            StateLoadPage.INSTANCE, StateRefreshing.INSTANCE -> loadingState.value = StateDone.INSTANCE
        }
    }

    /**
     * With an exception, a failed first load means the topic was not found. Any later failure
     * returns to StateIdle with the page counter put back, so the failed page is asked for again.
     */
    override fun onError(exception: Exception?) {
        if (loadingState.value == StateLoading.INSTANCE) loadingState.value = StateEmpty.INSTANCE
        else {
            if (loadingState.value == StateRefreshing.INSTANCE) currentPage += 1
            if (loadingState.value == StateLoadPage.INSTANCE) selectedPage -= 1
            loadingState.value = StateIdle.INSTANCE
        }
    }

    override fun refresh() {
        retryAction.invoke()
    }

    override fun getLoading(): LiveData<Boolean> {
        return topicConnectionError
    }

    // --- Public Actions ---

    fun goToPage(index: Int) {
        if (index > lastPage || index < 1) return
        // No new jump starts while a previous or next page request is in flight.
        if (loadingState.value != StateIdle.INSTANCE && loadingState.value != StateLoading.INSTANCE) return
        _hasMore.value = false

        currentPage = index
        selectedPage = index
        loadPage(index, StateLoading.INSTANCE)
    }

    fun loadPreviousPage() {
        if (currentPage < 2) return
        if (loadingState.value != StateIdle.INSTANCE) return

        currentPage -= 1
        loadPage(currentPage, StateRefreshing.INSTANCE)
    }

    // Reset state, then load the topic by id or take the given topic
    fun resetAndLoad(startPostId: Int, initialTopic: Topic?) {
        topic.value = null
        _hasMore.value = false
        currentPage = 1
        selectedPage = 1
        loadedPage.value = 1
        seenPostIds.clear()
        pageData.value = null

        // A positive startPostId takes priority over initialTopic. If neither is given, the load
        // fails as not found.
        val action: () -> Unit = when {
            startPostId > 0 -> { { forumsApi.getForum(startPostId, this) } }
            initialTopic != null -> { { onTopicLoaded(initialTopic, SparseArrayCompat(0)) } }
            else -> { { onError(null) } }
        }

        // Resetting to StateLoading lets refresh rerun the whole load after an error.
        retryAction = {
            loadingState.value = StateLoading.INSTANCE
            action.invoke()
        }
        retryAction.invoke()
    }

    // --- Private Helpers ---

    fun loadPage(index: Int, state: PostItemBase) {
        if (loadingState.value != StateIdle.INSTANCE && loadingState.value != StateLoading.INSTANCE) return
        // Pages need the topic id, so nothing loads until onTopicLoaded has set topic.
        val topic = topic.value ?: return

        // Retry action sets the loading state and requests the page
        retryAction = {
            loadingState.value = state
            forumsApi.fetchSortedList(topic.topicId, index, 10, SortDirection.ASCENDING, this)
        }

        // retryAction now repeats this exact page request, so refresh retries the last page
        // attempt.
        retryAction.invoke()
    }

    /**
     * Ignores modelClass and always builds a TopicViewModel with the given api.
     */
    class TopicViewModelFactory(private val api: ForumsApi2) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return TopicViewModel(api) as T
        }
    }
}
