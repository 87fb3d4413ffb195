package app.forum.topic

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.HotDealsFirstPostItemBinding
import app.databinding.HotDealsNoMorePostsBinding
import app.databinding.HotDealsPostItemBinding
import app.databinding2.BindingAdapterHolder.PostBodyBinder
import app.forums.topics.ProgressViewHolder
import com.fenravan.rfdapilib.forums.model.Post
import com.fenravan.rfdapilib.forums.model.Topic
import com.fenravan.rfdapilib.forums.model.User
import i.e.i_2

/**
 * Rows are real posts plus placeholder posts with negative ids. Stable ids come from the post id,
 * so no id may appear twice in the list at once.
 */
class PostsAdapter(val topic: Topic) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        // Placeholder posts with a negative id are shown as a progress row
        private const val TypeLoadingFooter = 0
        private const val TypePostFirst = 1
        private const val TypePost = 2
        private const val TypeNoMorePostsFooter = 3
    }

    var showLoadingFooter = false
    /**
     * Each placeholder has its own negative id, so placeholders never share a stable id with each
     * other.
     */
    val firstPostPlaceholder = Post(_id = -2)
    private val loadingPlaceholder = Post(_id = -3)
    private val noMorePostsPlaceholder = Post(_id = -4)
    var posts: MutableList<Post> = ArrayList()
    var users = i_2<User>(30)
    /**
     * Returning the post id lets the RecyclerView keep views across the remove/insert and diff
     * updates below.
     */
    override fun getItemId(position: Int): Long {
        return posts[position]._id.toLong()
    }

    override fun getItemCount() = posts.size

    init {
        // This must happen before an observer is registered, which is why it runs in init.
        this.setHasStableIds(true)
        // This sets the default component for every data binding created afterwards, not just the
        // ones in this adapter.
        DataBindingUtil.setDefaultComponent(PostBodyBinder)
    }

    override fun getItemViewType(position: Int): Int {

        val post = posts[position]

        // This check must come before the negative-id check, because this placeholder's id is also
        // negative and would otherwise show as a progress row.
        if (post._id == this.noMorePostsPlaceholder._id) {
            return TypeNoMorePostsFooter
        }

        if (post._id < 0) {
            return TypeLoadingFooter
        }

        return if (post._id == topic.firstPostId) TypePostFirst else TypePost
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val post = posts[position]

        // Placeholders have no content to bind.
        if (post._id < 0) {
            return
        }

        if (holder is PostPreviewViewHolder) {
            val user = users.a(post.authorId)
            // This marks replies by the topic author, but not the opening post itself.
            val isHighlighted = post.authorId == topic.authorId && post._id != topic.firstPostId

            holder.binding.post = post
            holder.binding.user = user
            holder.binding.isHighlighted = isHighlighted
            holder.binding.executePendingBindings()
        } else if (holder is PostViewHolder) {
            val user = users.a(post.authorId)
            holder.binding.post = post
            holder.binding.user = user
            holder.binding.topic = topic
            holder.binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            TypePost -> {
                val inflater = LayoutInflater.from(parent.context)
                return PostPreviewViewHolder(HotDealsPostItemBinding.inflate(inflater, parent, false))
            }
            TypePostFirst -> {
                val inflater = LayoutInflater.from(parent.context)
                return PostViewHolder(HotDealsFirstPostItemBinding.inflate(inflater, parent, false))
            }
            TypeNoMorePostsFooter -> {
                val inflater = LayoutInflater.from(parent.context)
                return HeaderViewHolder(HotDealsNoMorePostsBinding.inflate(inflater, parent, false))
            }
            else -> {
                val inflater = LayoutInflater.from(parent.context)
                return ProgressViewHolder.create(inflater, parent)
            }
        }
    }

    fun applyPostsResult(postsResult: PostsResult) {
        // A refresh replaces everything with one remove and one insert instead of a diff. The list
        // is cleared before notifying, so the reported size matches.
        if (postsResult.hasRefreshed) {
            this.showLoadingFooter = false
            val postCount = posts.size

            posts.clear()
            users.b()

            notifyItemRangeRemoved(0, postCount)

            // Copying gives the adapter its own mutable list, separate from the result's list.
            posts = ArrayList(postsResult.posts)
            users = postsResult.users

            val postsCount = posts.size

            notifyItemRangeInserted(0, postsCount)
        } else {

            val oldList = posts
            // posts is replaced before the diff, so the callback reads the new list through the
            // property. A trailing placeholder in the old list is removed by the diff.
            posts = ArrayList(postsResult.posts)

            val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize(): Int {

                    return oldList.size
                }

                override fun getNewListSize(): Int {

                    return posts.size
                }

                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    return oldList[oldItemPosition]._id == posts[newItemPosition]._id
                }

                // Contents are compared by id only, so a post whose id is unchanged is never
                // reported as changed.
                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    return oldList[oldItemPosition]._id == posts[newItemPosition]._id
                }
            })

            result.dispatchUpdatesTo(this)

            // This row is added after the diff, so it is never part of it. A refresh resets the
            // flag.
            if (this.showLoadingFooter) {
                posts.add(posts.size, this.noMorePostsPlaceholder!!)
                notifyItemInserted(posts.size - 1)
            }
        }
    }

    fun toggleLoadingFooter() {
        if (posts.isNotEmpty() && posts.last() == loadingPlaceholder) {
            posts.removeAt(posts.size - 1)
            // After removeAt, size equals the removed index. For example, with 5 rows, index 4 is
            // removed and 4 is notified.
            notifyItemRemoved(posts.size)
        } else {
            posts.add(posts.size, loadingPlaceholder!!)
            notifyItemInserted(posts.size - 1)
        }
    }

}
