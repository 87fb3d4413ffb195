package app.flyer.ui;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Determines the span size of each item in the flyers grid. Items of view type 2 or 3 take up a
 * full grid row of {@link FlyersFragment2#getColumnCount()} columns, all other items a single
 * column.
 */
public class FlyersSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final FlyersFragment2 fragment;

    /**
     * Instantiates a {@link FlyersSpanSizeLookup} with the provided {@link FlyersFragment2}.
     */
    public FlyersSpanSizeLookup(FlyersFragment2 fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        // View types 2 and 3 fill a whole row. The column count is read on every call, so it
        // follows the current configuration, and it is never 0.
        int viewType = fragment.adapter.getItemViewType(position);
        if (viewType == 2 ||
                viewType == 3) {
            return fragment.getColumnCount();
        }

        return 1;
    }
}
