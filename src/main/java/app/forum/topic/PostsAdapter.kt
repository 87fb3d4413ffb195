/*
 * Backs a topic's post list in a RecyclerView. PostsResult values arrive through applyPostsResult,
 * which either replaces posts and users outright or diffs the new posts against the old ones by
 * postId. Each row's view type is picked from its post's id alone: the topic's first post, an
 * ordinary post, or a negative-id placeholder. onCreateViewHolder then maps each type to a holder.
 * posts and users are read again during binding, so every change to them is paired with the
 * matching notify call.
 */
package app.forum.topic

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.offer.PostBodyBinder
import app.forums.topics.ProgressViewHolder
import com.fenravan.rfdapilib.forums.model.Post
import com.fenravan.rfdapilib.forums.model.Topic
import com.fenravan.rfdapilib.forums.model.User
import androidx.collection.SparseArrayCompat

class PostsAdapter(val topic: Topic) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        // Placeholder posts with a negative id are shown as a progress row
        private const val TypeLoadingFooter = 0
        private const val TypePostFirst = 1
        private const val TypePost = 2
        private const val TypeNoMorePostsFooter = 3
    }

    /**
     * Set back to false on refresh. In the diff branch, true appends noMorePostsPlaceholder after
     * the update.
     */
    @JvmField var showLoadingFooter = false
    /**
     * Its negative id makes it render as a progress row. ScrollRunnable inserts it at index 0.
     */
    val firstPostPlaceholder = Post(postId = -2)
    private val loadingPlaceholder = Post(postId = -3)
    /**
     * Checked before the negative-id rule, so id -4 gets TypeNoMorePostsFooter and a
     * HeaderViewHolder rather than a progress row.
     */
    @JvmField val noMorePostsPlaceholder = Post(postId = -4)
    @JvmField var posts: MutableList<Post> = ArrayList()
    /**
     * Keyed by author id. The whole instance is replaced on refresh.
     */
    var users = SparseArrayCompat<User>(30)
    /**
     * The placeholders' ids -2, -3 and -4 differ from one another, so each keeps its own stable
     * id.
     */
    override fun getItemId(position: Int): Long {
        return posts[position].postId.toLong()
    }

    override fun getItemCount() = posts.size

    init {
        this.setHasStableIds(true)
        // DataBindingUtil's default component is process-wide, so this affects every later binding
        // that doesn't pass its own component.
        DataBindingUtil.setDefaultComponent(PostBodyBinder)
    }

    /**
     * For example, id -4 gives TypeNoMorePostsFooter, id -3 gives TypeLoadingFooter, and an id
     * equal to topic.firstPostId gives TypePostFirst.
     */
    override fun getItemViewType(position: Int): Int {

        val post = posts[position]

        if (post.postId == this.noMorePostsPlaceholder.postId) {
            return TypeNoMorePostsFooter
        }

        if (post.postId < 0) {
            return TypeLoadingFooter
        }

        return if (post.postId == topic.firstPostId) TypePostFirst else TypePost
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val post = posts[position]

        // Placeholder rows have nothing to bind and stay as inflated.
        if (post.postId < 0) {
            return
        }

        if (holder is PostPreviewViewHolder) {
            // SparseArrayCompat.get yields null for an unknown author, and that null is passed on
            // to the binding.
            val user = users.get(post.authorId)
            // True for the topic author's replies only. If authorId 7 equals topic.authorId, the
            // first post is still false.
            val isHighlighted = post.authorId == topic.authorId && post.postId != topic.firstPostId

            holder.binding.setPost(post)
            holder.binding.setUser(user)
            holder.binding.setHighlighted(isHighlighted)
            holder.binding.executePendingBindings()
        } else if (holder is PostViewHolder) {
            val user = users.get(post.authorId)
            holder.binding.setPost(post)
            holder.binding.setUser(user)
            holder.binding.setTopic(topic)
            holder.binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            TypePost -> {
                val inflater = LayoutInflater.from(parent.context)
                return PostPreviewViewHolder.createFrom(parent)
            }
            TypePostFirst -> {
                val inflater = LayoutInflater.from(parent.context)
                return PostViewHolder.createFromParent(parent)
            }
            TypeNoMorePostsFooter -> {
                val inflater = LayoutInflater.from(parent.context)
                return HeaderViewHolder.createFrom(parent)
            }
            else -> {
                // Also reached for TypeLoadingFooter.
                val inflater = LayoutInflater.from(parent.context)
                return ProgressViewHolder.create(inflater, parent)
            }
        }
    }

    fun applyPostsResult(postsResult: PostsResult) {
        if (postsResult.hasRefreshed) {
            this.showLoadingFooter = false
            // The old count is captured before clear(), since afterwards posts.size is 0.
            val postCount = posts.size

            posts.clear()
            users.clear()

            notifyItemRangeRemoved(0, postCount)

            // Copied into a fresh ArrayList so later footer edits never touch the result's own
            // list.
            posts = ArrayList(postsResult.posts)
            users = postsResult.users

            val postsCount = posts.size

            notifyItemRangeInserted(0, postsCount)
        } else {

            // posts is reassigned before calculateDiff, so the callback compares the kept old list
            // with the new one.
            val oldList = posts
            posts = ArrayList(postsResult.posts)

            val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize(): Int {

                    return oldList.size
                }

                override fun getNewListSize(): Int {

                    return posts.size
                }

                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    return oldList[oldItemPosition].postId == posts[newItemPosition].postId
                }

                // Contents count as equal whenever ids match, so a post whose text changes under
                // the same id raises no change event.
                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    return oldList[oldItemPosition].postId == posts[newItemPosition].postId
                }
            })

            result.dispatchUpdatesTo(this)

            // Appended after dispatch, so the diff never sees the footer.
            if (this.showLoadingFooter) {
                posts.add(posts.size, this.noMorePostsPlaceholder!!)
                notifyItemInserted(posts.size - 1)
            }
        }
    }

    fun toggleLoadingFooter() {
        // Toggles the progress placeholder at the end. With five rows ending in it, removeAt(4)
        // runs and then notifyItemRemoved(4), because size is then 4.
        if (posts.isNotEmpty() && posts.last() == loadingPlaceholder) {
            posts.removeAt(posts.size - 1)
            notifyItemRemoved(posts.size)
        } else {
            posts.add(posts.size, loadingPlaceholder!!)
            notifyItemInserted(posts.size - 1)
        }
    }

}
