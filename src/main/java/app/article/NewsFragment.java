/*
 * Hosts the news list: dependencies come from the application's AppComponent in onCreate, views
 * are bound in onCreateView, and onViewCreated wires a LinearLayoutManager and a NewsAdapter that
 * starts loading at once. The fragment acts as the adapter's LoadListener, hiding the loading view
 * when data arrives and showing the empty view when there is none. Screen tracking is skipped when
 * the fragment sits inside SearchActivity.
 */
package app.article;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AnalyticsTracker;
import app.dealer.CachedFlyersApi;
import app.di.AppComponent;

import com.fenravan.rfd.R;
import com.fenravan.rfd.global.RFDApplication;
import com.fenravan.rfd.search.SearchActivity;

public class NewsFragment extends Fragment implements NewsAdapter.LoadListener {
    public NewsAdapter adapter;
    public LinearLayout emptyView;
    public LinearLayout loadingView;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView newsList;
    public CachedFlyersApi repository;
    public AnalyticsTracker screenTracker;

    @Override
    public void onResume() {
        super.onResume();
        if (!(getActivity() instanceof SearchActivity)) {
            this.screenTracker.trackFragmentScreen(this, "News");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Casts expect the activity's Application to be an RFDApplication and its appComponent an
        // AppComponent; anything else throws ClassCastException.
        AppComponent appComponent = (AppComponent) ((RFDApplication) requireActivity().getApplication()).appComponent;
        // Handed to NewsAdapter as its loader, so this object also has to be a DealsService.
        this.repository = appComponent.offerRepositoryProvider.get();
        this.screenTracker = appComponent.analyticsProvider.get();
        // Needed so that onCreateOptionsMenu runs and sets the action bar title.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        this.newsList = view.findViewById(R.id.news_list);
        this.emptyView = view.findViewById(R.id.no_content_layout);
        this.loadingView = view.findViewById(R.id.loading_indicator_layout);
        Toolbar mToolbar = view.findViewById(R.id.toolbar);
        // Layouts without a toolbar skip this and leave the activity's action bar as it was.
        if (mToolbar != null) {
            mToolbar.setNavigationIcon(R.drawable.ic_drawer);
            ((AppCompatActivity) requireActivity()).setSupportActionBar(mToolbar);
        }
        return view;
    }

    @Override
    public void onDataLoaded() {
        this.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.title_section_news);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Must be a LinearLayoutManager, since the adapter's scroll listener casts it, and it must
        // be set before the adapter, whose constructor already requests page 1.
        this.layoutManager = new LinearLayoutManager(getActivity());
        this.newsList.setLayoutManager(this.layoutManager);
        this.adapter = new NewsAdapter(getActivity(), this.newsList, this, this.repository);
        this.newsList.setAdapter(this.adapter);
    }

    @Override
    public void onEmpty() {
        this.emptyView.setVisibility(View.VISIBLE);
    }
}
