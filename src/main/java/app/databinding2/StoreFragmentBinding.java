/*
 * Implements the store screen binding: it finds its views, watches seven LiveData streams of the
 * HomeViewModel, and turns their lists and flags into section and placeholder visibility plus the
 * toolbar title. A stream change or a new view model only sets a bit in mDirtyFlags and requests a
 * rebind. executeBindings later snapshots the bits, reads only the streams whose bits are set and
 * writes only the views depending on them. With no view model every stream reads as null, so
 * sections hide and the title is null.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.fenravan.rfd.R;
import com.fenravan.rfdapilib.rfd.model.Dealer;
import com.fenravan.rfdapilib.rfd.model.Offer;

import java.util.List;

import app.alerts.DealerAlertViewModel;
import app.alerts.HomeViewModel;
import app.alerts.MergedLiveData;
import ui.binding.ViewBindingAdapters;

public class StoreFragmentBinding extends StoreBinding {
  /**
   * Gives array slots 10 to 26 to views found by id that executeBindings never writes; slots 0 to
   * 9 hold the bound views, which mapBindings finds by their layout tags, and 27 is the total
   * array size.
   */
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.appbar, 10);
    sViewsWithIds.put(R.id.store_scroll_view, 11);
    sViewsWithIds.put(R.id.guideline_top, 12);
    sViewsWithIds.put(R.id.guideline_start, 13);
    sViewsWithIds.put(R.id.guideline_end, 14);
    sViewsWithIds.put(R.id.flyers_title, 15);
    sViewsWithIds.put(R.id.flyers_subtitle, 16);
    sViewsWithIds.put(R.id.flyers, 17);
    sViewsWithIds.put(R.id.topics_title, 18);
    sViewsWithIds.put(R.id.topics_subtitle, 19);
    sViewsWithIds.put(R.id.topics, 20);
    sViewsWithIds.put(R.id.deals_title, 21);
    sViewsWithIds.put(R.id.deals_subtitle, 22);
    sViewsWithIds.put(R.id.deals, 23);
    sViewsWithIds.put(R.id.products_title, 24);
    sViewsWithIds.put(R.id.products_subtitle, 25);
    sViewsWithIds.put(R.id.products, 26);
  }
  /**
   * Bound views with no StoreBinding field: slot 0 is the root layout, slot 2 the progress bar
   * following getContentReady, slot 8 the view shown for an empty products list.
   */
  public final CoordinatorLayout mboundView0;
  public final ContentLoadingProgressBar mboundView2;
  public final View mboundView8;

  /**
   * Collects all 27 views of the inflated root in one pass and hands the array to the private
   * constructor.
   */
  public StoreFragmentBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 27, null, sViewsWithIds));
  }
  /**
   * Passes 7 as the local field count, one per observed stream id 0 to 6. Slots are cast in
   * StoreBinding's parameter order, so a slot holding another view type fails here with
   * ClassCastException.
   */
  private StoreFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 7
        , (com.google.android.material.appbar.AppBarLayout) bindings[10]
        , (androidx.recyclerview.widget.RecyclerView) bindings[23]
        , (androidx.constraintlayout.widget.Group) bindings[5]
        , (android.widget.TextView) bindings[22]
        , (android.widget.TextView) bindings[21]
        , (androidx.recyclerview.widget.RecyclerView) bindings[17]
        , (androidx.constraintlayout.widget.Group) bindings[3]
        , (android.widget.TextView) bindings[16]
        , (android.widget.TextView) bindings[15]
        , (androidx.constraintlayout.widget.Guideline) bindings[14]
        , (androidx.constraintlayout.widget.Guideline) bindings[13]
        , (androidx.constraintlayout.widget.Guideline) bindings[12]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[7]
        , (androidx.recyclerview.widget.RecyclerView) bindings[26]
        , (androidx.constraintlayout.widget.Group) bindings[6]
        , (android.widget.TextView) bindings[25]
        , (android.widget.TextView) bindings[24]
        , (androidx.core.widget.NestedScrollView) bindings[11]
        , (androidx.appcompat.widget.Toolbar) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[20]
        , (androidx.constraintlayout.widget.Group) bindings[4]
        , (android.widget.TextView) bindings[19]
        , (android.widget.TextView) bindings[18]
        );
    // Clears the layout tags that mapBindings read to locate the bound views.
    this.dealsGroup.setTag(null);
    this.flyersGroup.setTag(null);
    this.flyersEmptyText.setTag(null);
    this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (androidx.core.widget.ContentLoadingProgressBar) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView8 = (android.view.View) bindings[8];
    this.mboundView8.setTag(null);
    this.dealsEmptyText.setTag(null);
    this.productsGroup.setTag(null);
    this.toolbar.setTag(null);
    this.topicsGroup.setTag(null);
    // Stores this binding on the root view, then invalidateAll schedules the first full bind.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setViewModel(HomeViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
        mDirtyFlags |= 0x80L;
    }
    notifyPropertyChanged(28);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (28 == variableId) {
      setViewModel((HomeViewModel) variable);
    } else {
      if (20 != variableId) {
        return false;
      }
      // variable 20 is accepted but not bound to any view
      DealerAlertViewModel dealerAlertViewModel = (DealerAlertViewModel) variable;
    }
    return true;
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0L) {
        return true;
      }
      return false;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 512L;
    }
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 : {
        MergedLiveData viewModelDeals = (MergedLiveData) object;
        return onChangeViewModelDeals(fieldId);
      }
      case 1 : {
        LiveData viewModelLoading = (LiveData) object;
        return onChangeViewModelLoading(fieldId);
      }
      case 2 : {
        MergedLiveData viewModelTopics = (MergedLiveData) object;
        return onChangeViewModelTopics(fieldId);
      }
      case 3 : {
        MediatorLiveData viewModelRefreshing = (MediatorLiveData) object;
        return onChangeViewModelRefreshing(fieldId);
      }
      case 4 : {
        LiveData viewModelDealer = (LiveData) object;
        return onChangeViewModelDealer(fieldId);
      }
      case 5 : {
        MergedLiveData viewModelProducts = (MergedLiveData) object;
        return onChangeViewModelProducts(fieldId);
      }
      case 6 : {
        LiveData viewModelFlyers = (LiveData) object;
        return onChangeViewModelFlyers(fieldId);
      }
    }
    return false;
  }
  /**
   * Only fieldId 0, which a LiveData value change reports, sets bit 0; other ids are ignored. The
   * six methods below repeat this pattern for bits 1 to 6.
   */
  public final boolean onChangeViewModelDeals(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  public final boolean onChangeViewModelLoading(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  public final boolean onChangeViewModelTopics(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  public final boolean onChangeViewModelRefreshing(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  public final boolean onChangeViewModelDealer(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  public final boolean onChangeViewModelProducts(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }
  public final boolean onChangeViewModelFlyers(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    HomeViewModel viewModel = this.viewModel;
    List viewModelFlyersValue = null;
    MergedLiveData<List<Offer>> viewModelDeals = null;
    List viewModelDealsValue;
    boolean viewModelDealsHasValue;
    boolean viewModelLoadingValue;
    LiveData viewModelTopics;
    List viewModelTopicsValue;
    boolean viewModelTopicsHasValue;
    boolean viewModelRefreshingValue;
    String viewModelDealerNameEn;
    LiveData viewModelProducts;
    List viewModelProductsValue;
    boolean viewModelProductsHasValue;
    boolean viewModelFlyersHasValue;
    boolean viewModelFlyersIsEmpty;
    boolean viewModelProductsIsEmpty;

    // 0x2ff covers bits 0 to 7 and 9, so any stream change, a new view model or a full rebind
    // enters here; otherwise every value stays null or false.
    if ((dirtyFlags & 0x2ffL) != 0L) {
        // 0x281 is deals, view model or full rebind. Each read also calls
        // updateLiveDataRegistration with its local id, moving the observer to the current model's
        // stream, or dropping it when the stream is null.
        long dealsDirtyFlags = dirtyFlags & 0x281L;
        if (dealsDirtyFlags != 0L) {
            viewModelDeals = (viewModel != null) ? viewModel.getMergedOffers() : null;
            updateLiveDataRegistration(0, viewModelDeals);
            viewModelDealsValue = (viewModelDeals != null) ? viewModelDeals.getValue() : null;
            viewModelDealsHasValue = viewModelDealsValue != null;
            if (dealsDirtyFlags != 0L) {
                if (viewModelDealsHasValue) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
        } else {
            viewModelDeals = null;
            viewModelDealsValue = null;
            viewModelDealsHasValue = false;
        }
        // safeUnbox turns a null Boolean into false, so flyersEmptyText stays hidden until
        // getHasLoadingError holds true.
        if ((dirtyFlags & 0x282L) != 0L) {
            LiveData<Boolean> viewModelLoading = (viewModel != null) ? viewModel.getHasLoadingError() : null;
            updateLiveDataRegistration(1, viewModelLoading);
            viewModelLoadingValue = ViewDataBinding.safeUnbox((viewModelLoading != null) ? viewModelLoading.getValue() : null);
        } else {
            viewModelLoadingValue = false;
        }
        // As with deals, only presence is recorded here, in bit 17 or 16; topic emptiness is read
        // later.
        long topicsDirtyFlags = dirtyFlags & 0x284L;
        if (topicsDirtyFlags != 0L) {
            viewModelTopics = (viewModel != null) ? viewModel.getMergedTopics() : null;
            updateLiveDataRegistration(2, viewModelTopics);
            viewModelTopicsValue = (viewModelTopics != null) ? (List) viewModelTopics.getValue() : null;
            viewModelTopicsHasValue = viewModelTopicsValue != null;
            if (topicsDirtyFlags != 0L) {
                if (viewModelTopicsHasValue) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
        } else {
            viewModelTopics = null;
            viewModelTopicsValue = null;
            viewModelTopicsHasValue = false;
        }
        if ((dirtyFlags & 0x288L) != 0L) {
            LiveData viewModelRefreshing = (viewModel != null) ? viewModel.getContentReady() : null;
            updateLiveDataRegistration(3, viewModelRefreshing);
            viewModelRefreshingValue = ViewDataBinding.safeUnbox((viewModelRefreshing != null) ? (Boolean) viewModelRefreshing.getValue() : null);
        } else {
            viewModelRefreshingValue = false;
        }
        // The title becomes the selected dealer's getNameEn, or null when the view model, the
        // stream or its value is null.
        if ((dirtyFlags & 0x290L) != 0L) {
            LiveData viewModelDealer = (viewModel != null) ? viewModel.getSelectedDealer() : null;
            updateLiveDataRegistration(4, viewModelDealer);
            Dealer viewModelDealerValue = (viewModelDealer != null) ? (Dealer) viewModelDealer.getValue() : null;
            viewModelDealerNameEn = (viewModelDealerValue != null) ? viewModelDealerValue.getNameEn() : null;
        } else {
            viewModelDealerNameEn = null;
        }
        // Emptiness is also taken here because mboundView8 follows it; a null list gives false, so
        // that view hides until a list arrives.
        long productsDirtyFlags = dirtyFlags & 0x2a0L;
        if (productsDirtyFlags != 0L) {
            viewModelProducts = (viewModel != null) ? viewModel.getCombinedOffers() : null;
            updateLiveDataRegistration(5, viewModelProducts);
            viewModelProductsValue = (viewModelProducts != null) ? (List) viewModelProducts.getValue() : null;
            viewModelProductsIsEmpty = (viewModelProductsValue != null) ? viewModelProductsValue.isEmpty() : false;
            viewModelProductsHasValue = viewModelProductsValue != null;
            if (productsDirtyFlags != 0L) {
                if (viewModelProductsHasValue) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
        } else {
            viewModelProducts = null;
            viewModelProductsValue = null;
            viewModelProductsIsEmpty = false;
            viewModelProductsHasValue = false;
        }
        // 0x2e5 covers deals, topics, products, flyers, view model and full rebind, so flyers are
        // read even when only another list changed, because the all-empty chain starts from flyer
        // emptiness. Presence bits 19/18 are set only when flyers themselves are dirty; bits 21/20
        // record empty or not, with a null list counted as not empty.
        if ((dirtyFlags & 0x2e5L) != 0L) {
            LiveData viewModelFlyers = (viewModel != null) ? viewModel.getFlyers() : null;
            updateLiveDataRegistration(6, viewModelFlyers);
            if (viewModelFlyers != null) {
                viewModelFlyersValue = (List) viewModelFlyers.getValue();
            }
            long flyersDirtyFlags = dirtyFlags & 0x2c0L;
            if (flyersDirtyFlags != 0L) {
                viewModelFlyersHasValue = viewModelFlyersValue != null;
                if (flyersDirtyFlags != 0L) {
                    dirtyFlags |= viewModelFlyersHasValue ? 524288L : 262144L;
                }
            } else {
                viewModelFlyersHasValue = false;
            }
            viewModelFlyersIsEmpty = (viewModelFlyersValue != null) ? viewModelFlyersValue.isEmpty() : false;
            if ((dirtyFlags & 0x2e5L) != 0L) {
                dirtyFlags |= viewModelFlyersIsEmpty ? 2097152L : 1048576L;
            }
        } else {
            viewModelFlyersIsEmpty = false;
            viewModelFlyersHasValue = false;
        }
    } else {
        viewModelDealsValue = null;
        viewModelTopics = null;
        viewModelDealerNameEn = null;
        viewModelProducts = null;
        viewModelTopicsValue = null;
        viewModelProductsValue = null;
        viewModelLoadingValue = false;
        viewModelRefreshingValue = false;
        viewModelFlyersIsEmpty = false;
        viewModelFlyersHasValue = false;
        viewModelDealsHasValue = false;
        viewModelTopicsHasValue = false;
        viewModelProductsIsEmpty = false;
        viewModelProductsHasValue = false;
    }

    boolean dealsVisible;
    boolean viewModelDealsIsEmpty;
    // Bit 21 (flyers empty) or bit 11 (deals present) needs the deals list, to test the chain or
    // to show the section. Example: only flyers change to an empty list, so deals were not read
    // above; this block reads them, while dealsVisible stays false and dealsGroup is not written
    // since 0x281 is clear.
    if ((dirtyFlags & 0x200800L) != 0L) {
        LiveData viewModelDeals1 = (viewModel != null) ? viewModel.getMergedOffers() : viewModelDeals;
        updateLiveDataRegistration(0, viewModelDeals1);
        if (viewModelDeals1 != null) {
            viewModelDealsValue = (List) viewModelDeals1.getValue();
        }
        viewModelDealsIsEmpty = (viewModelDealsValue != null) ? viewModelDealsValue.isEmpty() : false;
        dealsVisible = ((dirtyFlags & 0x800L) != 0L) ? !viewModelDealsIsEmpty : false;
    } else {
        viewModelDealsIsEmpty = false;
        dealsVisible = false;
    }
    boolean viewModelTopicsIsEmpty;
    boolean topicsNotEmpty;
    // Topic emptiness is read here only when a list is present (bit 17).
    if ((dirtyFlags & 0x20000L) != 0L) {
        if (viewModel != null) {
            viewModelTopics = viewModel.getMergedTopics();
        }
        updateLiveDataRegistration(2, viewModelTopics);
        if (viewModelTopics != null) {
            viewModelTopicsValue = (List) viewModelTopics.getValue();
        }
        viewModelTopicsIsEmpty = (viewModelTopicsValue != null) ? viewModelTopicsValue.isEmpty() : false;
        topicsNotEmpty = !viewModelTopicsIsEmpty;
    } else {
        viewModelTopicsIsEmpty = false;
        topicsNotEmpty = false;
    }
    boolean productsVisible;
    // productsVisible is true only for a present, non-empty list (bit 15).
    if ((dirtyFlags & 0x8000L) != 0L) {
        if (viewModel != null) {
            viewModelProducts = viewModel.getCombinedOffers();
        }
        updateLiveDataRegistration(5, viewModelProducts);
        if (viewModelProducts != null) {
            viewModelProductsValue = (List) viewModelProducts.getValue();
        }
        if (viewModelProductsValue != null) {
            viewModelProductsIsEmpty = viewModelProductsValue.isEmpty();
        }
        productsVisible = !viewModelProductsIsEmpty;
    } else {
        productsVisible = false;
    }
    // Flyers count as non-empty only when present (bit 19) and holding items.
    boolean flyersNotEmpty = ((dirtyFlags & 0x80000L) != 0L) ? !viewModelFlyersIsEmpty : false;
    // Hides a section when its stream was not refreshed this pass or has no list, so an emptiness
    // value read only for the chain cannot show it.
    if ((dirtyFlags & 0x281L) == 0L || !viewModelDealsHasValue) {
        dealsVisible = false;
    }
    if ((dirtyFlags & 0x2a0L) == 0L || !viewModelProductsHasValue) {
        productsVisible = false;
    }
    boolean topicsVisible;
    if ((dirtyFlags & 0x284L) != 0L) {
        topicsVisible = viewModelTopicsHasValue ? topicsNotEmpty : false;
    } else {
        topicsVisible = false;
    }
    boolean flyersVisible = ((dirtyFlags & 0x2c0L) != 0L) ? (viewModelFlyersHasValue ? flyersNotEmpty : false) : false;

    // from here on viewModelDealsIsEmpty means flyers and deals are both empty
    long flyersDealsDirtyFlags = dirtyFlags & 0x2e5L;
    // First link of the chain: flyers and deals count as both empty only when both are empty
    // lists. With flyers [] and deals [] bit 13 is set; with flyers null, flyersIsEmpty is false,
    // bit 12 is set and dealsEmptyText stays hidden.
    if (flyersDealsDirtyFlags != 0L) {
        if (!viewModelFlyersIsEmpty) {
            viewModelDealsIsEmpty = false;
        }
        if (flyersDealsDirtyFlags != 0L) {
            if (viewModelDealsIsEmpty) {
                    dirtyFlags |= 0x2000L;
            }
            else {
                    dirtyFlags |= 0x1000L;
            }
        }
    } else {
        viewModelDealsIsEmpty = false;
    }
    // Bit 13 needs the topics list even when topics did not change; a null list leaves the earlier
    // value.
    if ((dirtyFlags & 0x2000L) != 0L) {
        if (viewModel != null) {
            viewModelTopics = viewModel.getMergedTopics();
        }
        updateLiveDataRegistration(2, viewModelTopics);
        if (viewModelTopics != null) {
            viewModelTopicsValue = (List) viewModelTopics.getValue();
        }
        if (viewModelTopicsValue != null) {
            viewModelTopicsIsEmpty = viewModelTopicsValue.isEmpty();
        }
    }
    // from here on viewModelTopicsIsEmpty means flyers, deals and topics are all empty
    long topicsEmptyDirtyFlags = dirtyFlags & 0x2e5L;
    // Second link: topics count only when flyers and deals are both empty, and bit 23 is set when
    // all three are empty lists.
    if (topicsEmptyDirtyFlags != 0L) {
        if (!viewModelDealsIsEmpty) {
            viewModelTopicsIsEmpty = false;
        }
        if (topicsEmptyDirtyFlags != 0L) {
            if (viewModelTopicsIsEmpty) {
                    dirtyFlags |= 0x800000L;
            }
            else {
                    dirtyFlags |= 0x400000L;
            }
        }
    } else {
        viewModelTopicsIsEmpty = false;
    }
    // Bit 23 reads products for the last link; a null list keeps the earlier value.
    if ((dirtyFlags & 0x800000L) != 0L) {
        if (viewModel != null) {
            viewModelProducts = viewModel.getCombinedOffers();
        }
        updateLiveDataRegistration(5, viewModelProducts);
        if (viewModelProducts != null) {
            viewModelProductsValue = (List) viewModelProducts.getValue();
        }
        if (viewModelProductsValue != null) {
            viewModelProductsIsEmpty = viewModelProductsValue.isEmpty();
        }
    }
    long allEmptyDirtyFlags = dirtyFlags & 0x2e5L;
    // True only when flyers, deals, topics and products are all non-null empty lists. Example:
    // four empty lists set bits 21, 13 and 23 and give true; if products holds one offer,
    // productsIsEmpty is false and dealsEmptyText hides.
    boolean allEmpty = (allEmptyDirtyFlags != 0L && viewModelTopicsIsEmpty) ? viewModelProductsIsEmpty : false;

    // each computed flag is handed to the binding adapter of its view
    if ((dirtyFlags & 0x281L) != 0L) {
        // Each view is written only when its own mask is dirty, so an unrelated stream change
        // leaves it untouched.
        ViewBindingAdapters.setVisible(this.dealsGroup, dealsVisible);
    }
    if ((dirtyFlags & 0x2c0L) != 0L) {
        ViewBindingAdapters.setVisible(this.flyersGroup, flyersVisible);
    }
    if ((dirtyFlags & 0x282L) != 0L) {
        // flyersEmptyText follows getHasLoadingError, not the flyers list.
        ViewBindingAdapters.setVisible(this.flyersEmptyText, viewModelLoadingValue);
    }
    if ((dirtyFlags & 0x288L) != 0L) {
        ViewBindingAdapters.setVisible(this.mboundView2, viewModelRefreshingValue);
    }
    if ((dirtyFlags & 0x2a0L) != 0L) {
        // mboundView8 shows for an empty products list and productsGroup for a non-empty one; with
        // no list both hide.
        ViewBindingAdapters.setVisible(this.mboundView8, viewModelProductsIsEmpty);
        ViewBindingAdapters.setVisible(this.productsGroup, productsVisible);
    }
    if (allEmptyDirtyFlags != 0L) {
        ViewBindingAdapters.setVisible(this.dealsEmptyText, allEmpty);
    }
    if ((dirtyFlags & 0x290L) != 0L) {
        // A null name leaves the toolbar without a title.
        this.toolbar.setTitle(viewModelDealerNameEn);
    }
    if ((dirtyFlags & 0x284L) != 0L) {
        ViewBindingAdapters.setVisible(this.topicsGroup, topicsVisible);
    }
  }
  // dirty flag: bits 0-6 follow the observed view model fields, bit 7 the view model, bit 9 a full rebind
  public long mDirtyFlags = -1L;
}
