/*
 * Spinner listener that rewrites the view model's filter when an option is picked. The chosen
 * string from filterOptions replaces the filter's sort field, while category, dealer and trader
 * type are copied over unchanged.
 */
package app.forums.topics;

import android.view.View;
import android.widget.AdapterView;

import com.fenravan.rfd.forums.hotdeals.HotDealsFragment;
import com.fenravan.rfdapilib.forums.model.Filter;

import java.util.List;

public final class FilterSelectionListener
  implements AdapterView.OnItemSelectedListener
{
  public final HotDealsFragment fragment;
  public final List<String> filterOptions;
  
  public FilterSelectionListener(HotDealsFragment hotDealsFragment, List<String> options)
  {
    fragment = hotDealsFragment;
    filterOptions = options;
  }
  
  @Override
  public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
  {
    Filter filter = fragment.getViewModel().getFilterState().getValue();
    // Nothing changes until the filter LiveData holds a value. The position indexes filterOptions
    // directly, so that list must be in the same order as the spinner rows.
    if (filter != null)
    {
      fragment.getViewModel().setFilter(filter.copy(filterOptions.get(position), filter.getCategoryId(), filter.getDealerId(), filter.getTraderType()));
    }
  }
  
  @Override
  public void onNothingSelected(AdapterView<?> adapterView)
  {
    // Only checks its argument; clearing the selection leaves the filter as it is.
    if (adapterView != null) {
      return;
    }
    throw new NullPointerException("adapterView");
  }
}
