package app.flyers.products;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenravan.rfd.R;
import com.fenravan.rfd.global.RFDApplication;
import com.fenravan.rfd.recyclerview.layoutmanager.FlyerProductsLayoutManager;

import app.alerts2.DealerAlertManager;
import app.analytics.AnalyticsTracker;
import app.dealer.CachedFlyersApi;
import app.di.AppComponent;
import app.flyer.action.FlyerProductsAdapter;

/**
 * Fragment that shows the flyer products matching a search query in a grid.
 */
public class FlyerProductsFragment extends Fragment implements FlyerProductsAdapter.AdapterListener {
    /** Argument key for the query parameter */
    private static final String QUERY_KEY = "query";

    public AnalyticsTracker session;
    public String query;

    /** Flyer products grid view. */
    public RecyclerView grid;

    /** The current grid adapter. */
    public FlyerProductsAdapter adapter;

    /** Manager of the dealer alerts */
    public DealerAlertManager flyerCache;

    /** The RecyclerView's layout manager */
    public FlyerProductsLayoutManager layoutManager;

    /** Loading progress bar */
    public LinearLayout loadingLayout;

    /** Layout which hold the 'No Results' message */
    public LinearLayout noContentLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_flyer_products, container, false);

        grid = rootView.findViewById(R.id.flyer_products_grid);
        noContentLayout = rootView.findViewById(R.id.no_content_layout);
        loadingLayout = rootView.findViewById(R.id.loading_indicator_layout);

        return rootView;
    }

    public CachedFlyersApi prefs;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The three dependencies fetched here are passed to FlyerProductsAdapter in onActivityCreated.
        AppComponent component = ((AppComponent) ((RFDApplication) requireActivity().getApplication()).appComponent);
        this.prefs = component.offerRepositoryProvider.get();
        this.flyerCache = component.repositoryProvider.get();
        this.session = component.analyticsProvider.get();
        // Read the search query from the arguments
        Bundle args = getArguments();
        // Without arguments, query stays null and is passed to the adapter as is.
        if (args != null) {
            query = args.getString(QUERY_KEY);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter needs grid, which is assigned in onCreateView.
        adapter = new FlyerProductsAdapter(getActivity(), query, grid,  this, prefs, flyerCache, session);
        layoutManager = new FlyerProductsLayoutManager(getActivity());
        grid.setLayoutManager(layoutManager);
        grid.setAdapter(adapter);
        grid.setHasFixedSize(true);
        // View type 3 takes one column, while types 1 and 2 take the full recomputed span count.
        // Any other type gets -1.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = adapter.getItemViewType(position);
                if (viewType == 3) {
                    return 1;
                } else if (viewType == 1 || viewType == 2) {
                    return FlyerProductsLayoutManager.computeSpanCount(FlyerProductsFragment.this.getActivity());
                }

                return -1;
            }
        });
    }

    @Override
    public void onProductsLoaded() {
        // This only hides the loading layout. The grid's visibility is not changed here.
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onNoResults() {
        noContentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The existing manager is kept and only given the recomputed span count. layoutManager is
        // null until onActivityCreated has run.
        layoutManager.setSpanCount(FlyerProductsLayoutManager.computeSpanCount(getActivity()));
    }
}
