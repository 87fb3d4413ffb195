/*
 * Declares the binding for the store list screen, exposing its RecyclerView of stores and its
 * toolbar as final fields.
 */
package app.databinding2;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public abstract class StoreListBindingBase extends ViewDataBinding {
  public final RecyclerView storesList;

  public final Toolbar toolbar;

  public StoreListBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, RecyclerView storesList, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    // The list comes from slot 3 of the implementation's bindings array, mapped from R.id.stores.
    this.storesList = storesList;
    this.toolbar = toolbar;
  }
}
