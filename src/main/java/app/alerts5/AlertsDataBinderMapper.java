/*
 * Connects five layouts to their binding classes for the data binding library. getDataBinder turns
 * a layout resource id into a local number 1–5 through layoutIds, checks the root view's tag
 * against the single string expected for that layout, and only then builds the binding.
 * getLayoutId goes the other way, from a tag string to a layout resource id, through
 * LayoutTagIds.layoutIdsByTag. The same tag strings are written both in getDataBinder and in
 * LayoutTagIds, so renaming a tag means changing both places. collectDependencies supplies one
 * further mapper that the library can consult for layouts this class does not cover.
 */
package app.alerts5;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenravan.rfd.R;

import com.deals.alerts.databinding.FragmentAlertsBinding;
import com.deals.alerts.databinding.HotdealsItemBinding;
import com.deals.alerts.databinding.KeywordItemBinding;
import com.deals.alerts.databinding.NewKeywordAlertInputBinding;
import com.deals.alerts.databinding.NoKeywordsLayoutBinding;

import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlertsDataBinderMapper extends DataBinderMapper {

  /**
   * Keyed by layout resource id. SparseIntArray.get returns 0 for a missing key, and getDataBinder
   * reads 0 as "not one of these layouts" because the local numbers start at 1.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(5);

  static {
    // The values 1–5 are only labels for the switch in getDataBinder, so each must stay paired
    // with its case there.
    layoutIds.put(R.layout.fragment_alerts, 1);
    layoutIds.put(R.layout.hotdeals_item, 2);
    layoutIds.put(R.layout.keyword_item, 3);
    layoutIds.put(R.layout.new_keyword_alert_input, 4);
    layoutIds.put(R.layout.no_keywords_layout, 5);
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0, so a caller cannot tell the two apart.
    if (tag == null) {
      return 0;
    }
    // The lookup is an exact HashMap match. Example: "layout-v21/keyword_item_0" yields
    // R.layout.keyword_item, while plain "keyword_item" yields 0.
    Integer tmpVal = LayoutTagIds.layoutIdsByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.hotdeals_item gives 2 and reaches case 2. Any layout id not in the map
    // gives 0 and falls through to the final return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if (localizedLayoutId > 0) {
      // The tag is read only once the layout is known to be one of the five, so views of other
      // layouts need no tag.
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case 1: {
          // equals is called on the literal, so a tag of a non-String type fails the match and
          // reaches the IllegalArgumentException below instead of a ClassCastException.
          if ("layout-v21/fragment_alerts_0".equals(tag)) {
            return new FragmentAlertsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_alerts is invalid. Received: " + tag);
        }
        case 2: {
          if ("layout-v21/hotdeals_item_0".equals(tag)) {
            return new HotdealsItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for hotdeals_item is invalid. Received: " + tag);
        }
        case 3: {
          if ("layout-v21/keyword_item_0".equals(tag)) {
            return new KeywordItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for keyword_item is invalid. Received: " + tag);
        }
        case 4: {
          if ("layout-v21/new_keyword_alert_input_0".equals(tag)) {
            return new NewKeywordAlertInputBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for new_keyword_alert_input is invalid. Received: " + tag);
        }
        case 5: {
          if ("layout-v21/no_keywords_layout_0".equals(tag)) {
            return new NoKeywordsLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for no_keywords_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached for layout ids missing from layoutIds, because the switch has a case for every value
    // the map holds.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if (views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if (localizedLayoutId > 0) {
      // Only the first view's tag is examined, and for any of the five layouts it must be non-null
      // or this throws, as the single-view method does.
      final Object tag = views[0].getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base adapters mapper from the data binding library is the one dependency, so layouts it
    // knows are resolved there rather than here.
    result.add(new DataBinderMapperImpl());
    return result;
  }

  /**
   * No variable name is looked up through this mapper.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  /**
   * Inverse direction of layoutIds: tag string to layout resource id, read by getLayoutId. Its
   * keys must stay identical to the literals compared in getDataBinder; otherwise a tag accepted
   * on one path is rejected on the other.
   */
  public static class LayoutTagIds {

    public static final HashMap<String, Integer> layoutIdsByTag = new HashMap<>(5);

    static {
      layoutIdsByTag.put("layout-v21/fragment_alerts_0", R.layout.fragment_alerts);
      layoutIdsByTag.put("layout-v21/hotdeals_item_0", R.layout.hotdeals_item);
      layoutIdsByTag.put("layout-v21/keyword_item_0", R.layout.keyword_item);
      layoutIdsByTag.put("layout-v21/new_keyword_alert_input_0", R.layout.new_keyword_alert_input);
      layoutIdsByTag.put("layout-v21/no_keywords_layout_0", R.layout.no_keywords_layout);
    }
  }
}
