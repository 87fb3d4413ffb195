/*
 * Tells a GridLayoutManager how many columns each list item spans, asking the fragment's offers
 * adapter for the item's view type.
 */
package app.ads;

import androidx.recyclerview.widget.GridLayoutManager;

public final class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final OffersFragment fragment;

    public GridSpanSizeLookup(final OffersFragment offersFragment) {
        this.fragment = offersFragment;
    }

    @Override
    public int getSpanSize(final int position) {
        final int viewType = this.fragment.getOffersAdapter().getItemViewType(position);
        // View types 0 and 2 span the whole row, e.g. 3 columns when getColumnCount() returns 3;
        // type 1 and any other type take one column.
        return (viewType == 0 || (viewType != 1 && viewType == 2)) ? this.fragment.getColumnCount() : 1;
    }
}
