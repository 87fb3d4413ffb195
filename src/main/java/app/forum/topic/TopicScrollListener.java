package app.forum.topic;

import androidx.recyclerview.widget.RecyclerView;

import com.fenravan.rfd.forums.topic.TopicFragment$setupUi$layoutManager$1;

import o.t.c.h_2;

public final class TopicScrollListener extends RecyclerView.OnScrollListener {
    public final TopicDetailFragment host;
    public final TopicFragment$setupUi$layoutManager$1 layoutManager;

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (recyclerView == null) {
            throw new NullPointerException("recyclerView");
        }
        int t = this.layoutManager.t();
        int u = this.layoutManager.u();
        int f2 = this.layoutManager.f();
        // Within three items of the end (u at least f - 3, with f above 0), the next page is
        // considered. Otherwise, when t is 0, the previous page is loaded.
        if (f2 <= 0 || u < f2 + -3) {
            if (t == 0) {
                TopicDetailFragment.listViewModelOf(this.host).loadPreviousPage();
            }
        } else {
            TopicViewModel viewModel = TopicDetailFragment.listViewModelOf(this.host);
            if (viewModel.lastLoadedPage < viewModel.lastPage) {
                PostItemBase postItemBase = (PostItemBase) viewModel.loadingState.a();
                if (h_2.a(postItemBase, StateIdle.INSTANCE)) {
                    // Pre-increment: lastLoadedPage 4 becomes 5 before the call, so page 5 is
                    // requested.
                    viewModel.loadPage(++viewModel.lastLoadedPage, StateLoadPage.INSTANCE);
                }
            }
        }
        TopicViewModel listViewModelOf = TopicDetailFragment.listViewModelOf(this.host);
        if (listViewModelOf != null) {
            // Ten items per page, integer division. For example, u = 25 with currentPage 3 gives
            // 5, capped at lastPage.
            int floor = ((int) Math.floor(u / 10)) + listViewModelOf.currentPage;
            int i2 = listViewModelOf.lastPage;
            if (floor > i2) {
                floor = i2;
            }
            Integer shownPage = listViewModelOf.loadedPage.a();
            // Writes only when the value differs from the page already shown.
            if (shownPage == null || shownPage.intValue() != floor) {
                listViewModelOf.loadedPage.b(Integer.valueOf(floor));
                return;
            }
            return;
        }
        throw null;
    }

    public TopicScrollListener(TopicDetailFragment topicDetailFragment, TopicFragment$setupUi$layoutManager$1 topicFragment$setupUi$layoutManager$1) {
        this.host = topicDetailFragment;
        this.layoutManager = topicFragment$setupUi$layoutManager$1;
    }
}
