/*
 * Abstract binding for the home_stores layout, whose only exposed view is a recycler view. bind
 * attaches a binding to an already inflated view of that layout, using the default component, and
 * returns it cast to this type.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenravan.rfd.R;

public abstract class HomeStoresBinding extends ViewDataBinding {

    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    public HomeStoresBinding(Object component, View root, int localFieldCount
            , androidx.recyclerview.widget.RecyclerView recyclerView) {
        super(component, root, localFieldCount);

        this.recyclerView = recyclerView;

    }

    public static HomeStoresBinding bind(View root) {
        return (HomeStoresBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), root, R.layout.home_stores);
    }

}
