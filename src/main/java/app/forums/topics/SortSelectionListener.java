/*
 * Spinner listener that sets the filter's category from the selected row, copying sort field,
 * dealer and trader type unchanged. It leaves the filter alone until its LiveData holds a value.
 */
package app.forums.topics;

import android.view.View;
import android.widget.AdapterView;

import com.fenravan.rfd.forums.hotdeals.HotDealsFragment;
import com.fenravan.rfdapilib.forums.model.Filter;

import app.category.DealCategory;

import java.util.List;

public final class SortSelectionListener
  implements AdapterView.OnItemSelectedListener
{
  public final HotDealsFragment fragment;
  public final List<DealCategory> sortOptions;
  
  public SortSelectionListener(HotDealsFragment hotDealsFragment, List<DealCategory> options)
  {
    fragment = hotDealsFragment;
    sortOptions = options;
  }
  
  @Override
  public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
  {
    // The first entry stands for no category
    int categoryId;
    if (position > 0) {
      // Rows are shifted by one from the list: position 3 reads sortOptions.get(2).id, while
      // position 0 yields category 0.
      categoryId = ((DealCategory)sortOptions.get(position - 1)).id;
    } else {
      categoryId = 0;
    }
    Filter filter = fragment.getViewModel().getFilterState().getValue();
    if (filter != null)
    {
      fragment.getViewModel().setFilter(filter.copy(filter.getSortField(), categoryId, filter.getDealerId(), filter.getTraderType()));
    }
  }
  
  @Override
  public void onNothingSelected(AdapterView<?> adapterView)
  {
    // Clearing the selection changes nothing; only a null argument throws.
    if (adapterView != null) {
      return;
    }
    throw new NullPointerException("adapterView");
  }
}
