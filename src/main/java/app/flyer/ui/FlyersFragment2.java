package app.flyer.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenravan.rfd.R;
import com.fenravan.rfd.global.RFDApplication;
import com.fenravan.rfd.recyclerview.layoutmanager.FlyersLayoutManager;
import com.fenravan.rfdapilib.rfd.model.Flyer;

import app.alerts2.DealerAlertManager;
import app.analytics.AnalyticsTracker;
import app.prefs.AppPrefs;
import app.di.AppComponent;
import app.flyer.action.FlyerListAdapter;

import java.util.ArrayList;

/**
 * Displays the flyers of a single category in a grid layout.
 * <p>
 * Items of the full-row view types span all columns, all other items take a single column.
 */
public class FlyersFragment2 extends Fragment {
    /**
     * These keys are written in newInstance and read back in onCreate. They must match.
     */
    private static final String FLYERS_KEY = "flyer_list";
    private static final String CATEGORY_ID_KEY = "category_id";
    private static final String MALL_ID_KEY = "mall_id";

    /** The current category's ID. */
    public int categoryId;

    /** The set of flyers for the given category. */
    public ArrayList<Flyer> flyers;

    /** Flyers grid view. */
    public RecyclerView grid;

    /** Layout which hold the 'No Results' message */
    public LinearLayout noContentLayout;

    public DealerAlertManager flyerCache;
    public RecyclerView.Adapter adapter;

    public FlyersFragment2() {
    }

    /**
     * Creates a new instance of the fragment and attaches the specified flyers and category ID to
     * it.
     */
    public static FlyersFragment2 newInstance(ArrayList<Flyer> flyers, int categoryId, int mallId) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(FLYERS_KEY, flyers);
        args.putInt(CATEGORY_ID_KEY, categoryId);
        args.putInt(MALL_ID_KEY, mallId);
        FlyersFragment2 fragment = new FlyersFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View bodyView = inflater.inflate(R.layout.fragment_flyers_tab, container, false);

        // Initialize the grid layout
        GridLayoutManager manager =
                new FlyersLayoutManager(getActivity());

        // Sets the span size lookup of the cells in the grid
        manager.setSpanSizeLookup(new FlyersSpanSizeLookup(this));

        // The tag is derived from the category, e.g. "cat-5".
        grid = bodyView.findViewById(R.id.flyers_grid);
        grid.setTag("cat-" + categoryId);
        grid.setHasFixedSize(true);
        grid.setLayoutManager(manager);
        noContentLayout = bodyView.findViewById(R.id.no_content_layout);

        return bodyView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Create a new layout manager for the new configuration
        FlyersLayoutManager currentLayoutManager = new FlyersLayoutManager(getActivity());

        // Sets the span size lookup of the new layout manager
        currentLayoutManager.setSpanSizeLookup(new FlyersSpanSizeLookup(this));

        // Save the position of the scroll before replacing the grid's layout manager
        Parcelable state = grid.getLayoutManager().onSaveInstanceState();

        // The scroll state is taken from the old manager before it is replaced. With no saved
        // state, the new manager starts at the top.
        if (state != null) {
            currentLayoutManager.onRestoreInstanceState(state);
        }

        grid.setLayoutManager(currentLayoutManager);

        // Adapt the adapter's item limit to the new column count
        FlyerListAdapter flyerListAdapter = (FlyerListAdapter) adapter;
        int columnCount = getColumnCount();
        // A headerPosition of -1 (no ad row) is left as is. Any other value becomes two full rows, e.g. 4 columns
        // gives 8 items.
        if (flyerListAdapter != null && flyerListAdapter.headerPosition != -1) {
            flyerListAdapter.headerPosition = columnCount * 2;
        }
    }

    /** Returns the column count of the flyers grid. */
    public int getColumnCount() {
        // A computed 0 is clamped to 1, so span sizes and item limits never use zero columns.
        int columnCount = FlyersLayoutManager.computeColumnCount(getActivity());
        return columnCount == 0 ? 1 : columnCount;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This assumes the application is an RFDApplication holding an AppComponent. Anything else
        // throws ClassCastException.
        AppComponent component = ((AppComponent) ((RFDApplication) requireActivity().getApplication()).appComponent);
        flyerCache = component.repositoryProvider.get();
        AnalyticsTracker analytics = component.analyticsProvider.get();

        // Read the flyers and category ID from the arguments
        Bundle args = getArguments();
        // Without arguments, flyers stays null and categoryId stays 0.
        if (args != null) {
            flyers = args.getParcelableArrayList(FLYERS_KEY);
            categoryId = args.getInt(CATEGORY_ID_KEY, 0);
            int mallId = args.getInt(MALL_ID_KEY);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fill the grid only if there are flyers in the given category
        if (flyers.size() == 0) {
            // An empty category shows the no-content layout and never creates an adapter.
            noContentLayout.setVisibility(View.VISIBLE);
        } else {
            // The adapter is created once and reused. Its column count is the one current at
            // creation, and later changes go through onConfigurationChanged.
            if (adapter == null) {
                adapter =
                        new FlyerListAdapter(
                                getContext(),
                                flyers,
                                new SparseIntArray(0),
                                flyerCache,
                                true,
                                new AppPrefs.MostRecentIdStore(getContext(), "flyer"),
                                getColumnCount()
                        );
                grid.setAdapter(adapter);
            } else {
                // An existing adapter is reattached, keeping its state such as headerPosition.
                grid.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
