/*
 * Abstract binding for the home fragment layout. It exposes an app bar, a view pager, an ad area
 * made of a wrapper, a container and a close button, and the bindings of the included toolbar and
 * tabs layouts. The constructor stores each view and registers both included bindings as contained
 * in this one. inflate builds the whole tree from the fragment_home layout with the default
 * component.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.fenravan.rfd.R;

public abstract class HomeFragmentBinding extends ViewDataBinding {

    public final ImageView adViewClose;
    public final FrameLayout adViewContainer;
    public final RelativeLayout adViewWrapper;
    public final AppBarLayout appBar;
    public final ViewPager pager;
    public final ToolbarBinding toolbarBinding;
    /**
     * Typed as TabsBindingBase, so any binding of the tabs layout that extends it can be held
     * here.
     */
    public final TabsBindingBase tabsBinding;

    public HomeFragmentBinding(final Object _bindingComponent,
                               final android.view.View _root, final int _localFieldCount,
                               final ImageView adViewClose, final FrameLayout adViewContainer,
                               final RelativeLayout adViewWrapper, final AppBarLayout appBar,
                               final ViewPager pager, final ToolbarBinding toolbar, final TabsBindingBase tabs) {
        super(_bindingComponent, _root, _localFieldCount);

        this.adViewClose = adViewClose;

        this.adViewContainer = adViewContainer;

        this.adViewWrapper = adViewWrapper;

        this.appBar = appBar;

        this.pager = pager;

        this.toolbarBinding = toolbar;
        // mark this binding as the containing binding of the included layout
        setContainedBinding(toolbarBinding);

        this.tabsBinding = tabs;
        // The tabs include gets the same contained-binding registration as the toolbar.
        setContainedBinding(tabsBinding);


    }

    /**
     * The cast holds only if fragment_home is bound by a subclass of this type.
     */
    public static HomeFragmentBinding inflate(
            final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot) {
        return (HomeFragmentBinding) ViewDataBinding.inflateInternal(
                inflater, R.layout.fragment_home, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

}
