package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.forums.topics.TopicItem;
import com.fenravan.rfd.R;

/**
 * Base binding for the hot_deals_topic_ad_unit_item layout: a topic row with an ad container under
 * it. The subclass sets the topic on the included topic row.
 */
public abstract class HotDealsBindingBase extends ViewDataBinding {
    public final FrameLayout adContainer;
    public TopicItem topic;

    public HotDealsBindingBase(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout adContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adContainer = adContainer;
    }

    public abstract void setTopic(TopicItem topic);

    public static HotDealsBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (HotDealsBindingBase) ViewDataBinding.inflateInternal(inflater, R.layout.hot_deals_topic_ad_unit_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
