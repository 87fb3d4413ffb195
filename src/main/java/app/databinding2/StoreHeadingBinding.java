/*
 * Declares the binding for a store section heading inflated from store_item2_heading. It has three
 * variables (a subscribe-click listener, a label and a section index), each with an abstract
 * setter, and final references to a divider view and title and subtitle texts.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.store.dealers.DealerListAdapter;
import com.fenravan.rfd.R;

public abstract class StoreHeadingBinding extends ViewDataBinding {

    @Nullable
    public DealerListAdapter.SubscribeClickListener viewModel;

    @Nullable
    public String label;

    /**
     * A plain int, so it reads 0 until setSectionIndex runs and has no null state.
     */
    public int sectionIndex;

    @NonNull
    public static StoreHeadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The explicit type argument lets inflateInternal return this type without a cast.
        return ViewDataBinding.<StoreHeadingBinding>inflateInternal(inflater, R.layout.store_item2_heading, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public StoreHeadingBinding(Object bindingComponent, View root, int localFieldCount, View divider, TextView titleView, TextView subtitleView) {
        super(bindingComponent, root, localFieldCount);
        this.divider = divider;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    public abstract void setViewModel(@Nullable DealerListAdapter.SubscribeClickListener model);

    public abstract void setLabel(@Nullable String value);

    public abstract void setSectionIndex(int value);

    @NonNull
    public final View divider;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

}
