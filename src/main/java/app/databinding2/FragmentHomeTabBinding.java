/*
 * Abstract binding for the home tab fragment layout that exposes its loading progress bar and
 * recycler view. inflate builds the view tree from the fragment_home_tab layout with the default
 * binding component. It returns the result cast to this type, so that layout must be bound by a
 * subclass of this class.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenravan.rfd.R;

public abstract class FragmentHomeTabBinding extends ViewDataBinding {

    public final androidx.core.widget.ContentLoadingProgressBar loadingIndicator;
    public final androidx.recyclerview.widget.RecyclerView recyclerview;

    public FragmentHomeTabBinding(Object _bindingComponent
            , View _root
            , int _localFieldCount
            , androidx.core.widget.ContentLoadingProgressBar progressBar
            , androidx.recyclerview.widget.RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);

        this.loadingIndicator = progressBar;

        this.recyclerview = recyclerView;

    }

    /**
     * When attachToRoot is false, root only supplies layout parameters and the new view is not
     * added to it.
     */
    public static FragmentHomeTabBinding inflate(
            LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (FragmentHomeTabBinding) ViewDataBinding.inflateInternal(
                inflater, R.layout.fragment_home_tab, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

}
