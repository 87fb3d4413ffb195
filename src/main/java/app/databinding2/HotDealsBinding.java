/*
 * Binds a hot-deals screen whose content layout includes one topic item layout and an ad
 * container. This binding owns the included HotDealsTopicItemBinding and passes invalidation,
 * pending-state checks, the lifecycle owner and the topic down to it. executeBindings ends by
 * running the child's pending bindings, so both update in the same pass. setTopic marks bit 1 and
 * invalidateAll marks bit 2.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.forums.topics.TopicItem;
import com.fenravan.rfd.R;

public class HotDealsBinding extends HotDealsBindingBase {

    public static final ViewDataBinding.IncludedLayouts includes;
    public static final SparseIntArray viewsWithIds;

    public final LinearLayout contentLayout;
    public final HotDealsTopicItemBinding topicItemBinding;
    public long dirtyFlags;

    static {
        // Three slots: the root at 0 includes hot_deals_topic_item into slot 1, and R.id.ad_unit
        // fills slot 2, which the constructor passes on as the FrameLayout.
        includes = new ViewDataBinding.IncludedLayouts(3);
        includes.setIncludes(0, new String[]{"hot_deals_topic_item"}, new int[]{1}, new int[]{R.layout.hot_deals_topic_item});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.ad_unit, 2);
    }

    public HotDealsBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, includes, viewsWithIds));
    }

    private HotDealsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (FrameLayout) bindings[2]);
        this.dirtyFlags = -1L;
        this.topicItemBinding = (HotDealsTopicItemBinding) bindings[1];
        if (this.topicItemBinding != null) {
            // Registering the included binding makes its rebind requests go through this binding.
            setContainedBinding(this.topicItemBinding);
        }
        this.contentLayout = (LinearLayout) bindings[0];
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        // The child is invalidated as well, so a full refresh of this screen also redraws the
        // whole topic item.
        this.topicItemBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here even when this binding's own flags are
        // clear.
        if (this.topicItemBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 25 is the only accepted variable; the child's setVariable accepts the same id for its
        // view model.
        if (25 == variableId) {
            setTopic((TopicItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTopic(TopicItem topic) {
        this.topic = topic;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.topicItemBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags2;
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TopicItem topicItem2 = this.topic;
        // The topic is pushed to the child only when bit 1 or 2 is set, but the child's pending
        // bindings run on every pass.
        if ((dirtyFlags2 & 3) != 0) {
            this.topicItemBinding.setViewModel(topicItem2);
        }
        this.topicItemBinding.executePendingBindings();
    }
}
