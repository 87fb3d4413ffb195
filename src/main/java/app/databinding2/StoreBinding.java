/*
 * Declares the store screen binding: four section lists with their visibility groups, two
 * placeholder texts, the toolbar and a HomeViewModel variable set through setViewModel. inflate
 * builds it from fragment_store, and StoreFragmentBinding implements the setter and the bindings.
 * The constructor keeps eleven of the twenty-four views it receives.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.fenravan.rfd.R;

import app.alerts.HomeViewModel;

public abstract class StoreBinding extends ViewDataBinding {

  public final RecyclerView deals;

  public final Group dealsGroup;

  public final RecyclerView flyersList;

  public final Group flyersGroup;

  public final TextView flyersEmptyText;

  public final TextView dealsEmptyText;

  public final RecyclerView products;

  public final Group productsGroup;

  public final Toolbar toolbar;

  public final RecyclerView topicsList;

  public final Group topicsGroup;

  /**
   * StoreFragmentBinding writes this in setViewModel and reads it in executeBindings.
   */
  public HomeViewModel viewModel;

  /**
   * The app bar, scroll view, guidelines and every section title and subtitle are accepted but not
   * stored. Four fields differ from their parameters: flyersList from flyers, topicsList from
   * topics, flyersEmptyText from placeholderText and dealsEmptyText from placeholderTitle.
   * Subclasses must pass the views in exactly this order.
   */
  public StoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, RecyclerView deals, Group dealsGroup, TextView dealsSubtitle,
      TextView dealsTitle, RecyclerView flyers, Group flyersGroup, TextView flyersSubtitle,
      TextView flyersTitle, Guideline guidelineEnd, Guideline guidelineStart, Guideline guidelineTop,
      TextView placeholderText, TextView placeholderTitle, RecyclerView products, Group productsGroup,
      TextView productsSubtitle, TextView productsTitle, NestedScrollView storeScrollView,
      Toolbar toolbar, RecyclerView topics, Group topicsGroup, TextView topicsSubtitle,
      TextView topicsTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deals = deals;
    this.dealsGroup = dealsGroup;
    this.flyersList = flyers;
    this.flyersGroup = flyersGroup;
    this.flyersEmptyText = placeholderText;
    this.dealsEmptyText = placeholderTitle;
    this.products = products;
    this.productsGroup = productsGroup;
    this.toolbar = toolbar;
    this.topicsList = topics;
    this.topicsGroup = topicsGroup;
  }

  public abstract void setViewModel(HomeViewModel viewModel);

  public static StoreBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<StoreBinding>inflateInternal(inflater, R.layout.fragment_store, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
