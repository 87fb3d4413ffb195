/*
 * Maps twelve tagged views, passes eleven of them to the base class and fills them from the post,
 * the user and the highlight flag held there. Each setter sets its own bit and schedules a rebind.
 * executeBindings takes and clears the bits under the lock and runs one block per input; each
 * block also runs on a full rebind. The post block hands the body to the PostBodyBinder that the
 * DataBindingComponent supplies, so this binding needs a component that returns one.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fenravan.rfd.R;
import com.fenravan.rfdapilib.forums.model.Post;
import com.fenravan.rfdapilib.forums.model.PostVote;
import com.fenravan.rfdapilib.forums.model.User;

import org.threeten.bp.Instant;

import app.binding.offer.PostBodyBinder;
import app.util.JsonTypes;
import ui.binding.ViewBindingAdapters;

/**
 * Binds a reply (post, its author and whether the author started the topic) into the
 * hot_deals_post_item views. Dirty bits are 1 for post, 2 for user, 4 for highlighted and 8 for a
 * full rebind.
 */
public class HotDealsPostItemBinding extends HotDealsPostBindingBase {

    /**
     * Every view this binding reads has an id; slot 0 is the root.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each view id maps to its slot in the bindings array, in the order the constructor casts
        // them.
        sViewsWithIds.put(R.id.root_layout, 1);
        sViewsWithIds.put(R.id.title_view, 2);
        sViewsWithIds.put(R.id.date_view, 3);
        sViewsWithIds.put(R.id.comment_count_view, 4);
        sViewsWithIds.put(R.id.avatar_view, 5);
        sViewsWithIds.put(R.id.username_view, 6);
        sViewsWithIds.put(R.id.extra_image, 7);
        sViewsWithIds.put(R.id.time_view, 8);
        sViewsWithIds.put(R.id.badge_image_view, 9);
        sViewsWithIds.put(R.id.likes_view, 10);
        sViewsWithIds.put(R.id.replies_view, 11);
    }

    /**
     * invalidateAll in the constructor replaces -1 with 8.
     */
    public long dirtyFlags = -1L;

    public HotDealsPostItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 12 has to cover the highest slot in sViewsWithIds, 11, plus the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }

    private HotDealsPostItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, is not passed on; the base class receives the views in slot order from
        // 1 to 11.
        super(bindingComponent, root, 0,
                (LinearLayout) bindings[1],
                (TextView) bindings[2],
                (TextView) bindings[3],
                (TextView) bindings[4],
                (ImageView) bindings[5],
                (TextView) bindings[6],
                (ImageView) bindings[7],
                (TextView) bindings[8],
                (ImageView) bindings[9],
                (TextView) bindings[10],
                (TextView) bindings[11]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Post post = this.mPost;
        User user = this.mUser;
        // The inputs are read once, so each block works on one consistent set.
        Boolean highlighted = this.mHighlighted;

        // 9 is the post bit or the full-rebind bit; 10 and 12 follow the same pattern.
        if ((dirtyFlags & 9L) != 0) {
            Instant postTime = post != null ? post.getPostTime() : null;
            PostVote votes = post != null ? post.getVotes() : null;
            ViewBindingAdapters.setBadge(this.timeView, postTime);
            // A post numbered 5 shows "#5"; votes with totalUp 3 and totalDown 1 show "+3" and
            // "-1".
            TextViewBindingAdapter.setText(this.commentCountView, post != null ? "#" + post.getNumber() : null);
            TextViewBindingAdapter.setText(this.likesView, votes != null ? "+" + votes.totalUp : null);
            TextViewBindingAdapter.setText(this.repliesView, votes != null ? "-" + votes.totalDown : null);
            // The body and the last-edit text are bound only for a non-null post; a null post
            // leaves the earlier content in those views.
            if (post != null) {
                this.mBindingComponent.getPostBodyBinder().bindPostBody(this.rootLayout, post);
                PostBodyBinder.bindLastEdit(this.dateView, post);
            }
        }

        if ((dirtyFlags & 10L) != 0) {
            String rank = user != null ? user.getRank() : null;
            TextViewBindingAdapter.setText(this.usernameView, user != null ? user.getUsername() : null);
            TextViewBindingAdapter.setText(this.titleView, rank);
            // An empty or missing rank hides the title view instead of showing blank text.
            ViewBindingAdapters.setVisible(this.titleView, rank != null && !rank.isEmpty());
            // A user without an avatar keeps the placeholder.
            JsonTypes.loadImage(this.avatarView, user != null && !user.getAvatarUrl().isEmpty() ? user.getAvatarUrl() : null, R.drawable.avatar_placeholder);
        }

        if ((dirtyFlags & 12L) != 0) {
            // safeUnbox turns a null flag into false, so the badge stays hidden until highlighted
            // is set to true.
            ViewBindingAdapters.setVisible(this.badgeImageView, ViewDataBinding.safeUnbox(highlighted));
        }
    }

    @Override
    public void setPost(@Nullable Post post) {
        this.mPost = post;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        super.requestRebind();
    }

    @Override
    public void setUser(@Nullable User user) {
        this.mUser = user;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        super.requestRebind();
    }

    @Override
    public void setHighlighted(@Nullable Boolean highlighted) {
        this.mHighlighted = highlighted;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The adapter calls the setters directly; ids 17 (post) and 26 (user) match the first post
        // binding's.
        if (17 == variableId) {
            this.setPost((Post) variable);
        } else if (26 == variableId) {
            this.setUser((User) variable);
        } else {
            // setHighlighted can only be called directly; no id routes to it here.
            return false;
        }
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // The post, the user and the flag are plain values, so no field change is observed.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8 matches every mask in executeBindings, so all three blocks run.
            this.dirtyFlags = 8;
        }
        this.requestRebind();
    }
}
