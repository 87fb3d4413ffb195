/*
 * Scroll listener that drives paging and the current-page value for the topic list. When the last
 * visible row is within three of the end, it loads the next page if the view model is idle and
 * below lastPage; otherwise, with the first row visible, it asks for the previous page. It then
 * derives a page from the last visible row, ten rows per page on top of currentPage, capped at
 * lastPage, and stores it in loadedPage only when it differs.
 */
package app.forum.topic;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

public final class TopicScrollListener extends RecyclerView.OnScrollListener {
    public final TopicDetailFragment host;
    public final LinearLayoutManager layoutManager;

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (recyclerView == null) {
            throw new NullPointerException("recyclerView");
        }
        int t = this.layoutManager.findFirstVisibleItemPosition();
        int u = this.layoutManager.findLastVisibleItemPosition();
        int f2 = this.layoutManager.getItemCount();
        // With 50 rows the next page is sought once the last visible position reaches 47; an empty
        // list takes the previous-page branch.
        if (f2 <= 0 || u < f2 + -3) {
            if (t == 0) {
                this.host.getListViewModel().loadPreviousPage();
            }
        } else {
            TopicViewModel viewModel = this.host.getListViewModel();
            if (viewModel.selectedPage < viewModel.lastPage) {
                PostItemBase postItemBase = (PostItemBase) viewModel.getLoadingState().getValue();
                if (Objects.equals(postItemBase, StateIdle.INSTANCE)) {
                    // Pre-increment: selectedPage 4 becomes 5 before the call, so page 5 is
                    // requested.
                    viewModel.loadPage(++viewModel.selectedPage, StateLoadPage.INSTANCE);
                }
            }
        }
        TopicViewModel listViewModelOf = this.host.getListViewModel();
        if (listViewModelOf != null) {
            // u / 10 is integer division, so last visible 23 with currentPage 2 gives 4.
            int floor = ((int) Math.floor(u / 10)) + listViewModelOf.currentPage;
            int i2 = listViewModelOf.lastPage;
            if (floor > i2) {
                floor = i2;
            }
            Integer shownPage = listViewModelOf.getLoadedPage().getValue();
            if (shownPage == null || shownPage.intValue() != floor) {
                listViewModelOf.getLoadedPage().setValue(Integer.valueOf(floor));
                return;
            }
            return;
        }
        throw null;
    }

    public TopicScrollListener(TopicDetailFragment topicDetailFragment, LinearLayoutManager layoutManager) {
        this.host = topicDetailFragment;
        this.layoutManager = layoutManager;
    }
}
