/*
 * Abstract binding for the deals tab layout that holds its recycler, progress wheel, layout and
 * included no-connection binding, plus a PagedOffersViewModel variable whose setter is left to
 * subclasses.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.PagedOffersViewModel;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.fenravan.rfd.R;

public abstract class DealsTabBinding extends ViewDataBinding {
    public final ConstraintLayout dealsLayout;
    public PagedOffersViewModel mViewModel;
    public abstract void setViewModel(PagedOffersViewModel ViewModel);
    public final RecyclerView recyclerView;
    public final ProgressWheel progressWheel;
    public final NoConnectionBinding noConnection;
    public DealsTabBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recyclerView
        , ConstraintLayout dealsLayout
        , ProgressWheel progressWheel
        , NoConnectionBinding noConnection
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.dealsLayout = dealsLayout;
        this.progressWheel = progressWheel;
        this.noConnection = noConnection;
        // Makes this binding the container of the included binding, so the child's rebind requests
        // route through this binding.
        setContainedBinding(this.noConnection);
    }
    /**
     * Inflates with no parent and no attachment, so the caller must add the root view; the cast
     * relies on the layout producing this binding type.
     */
    public static DealsTabBinding inflate(LayoutInflater inflater) {
        return (DealsTabBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_deals_tab, null, false, DataBindingUtil.getDefaultComponent());
    }
}
