package app.article;

import o.m_2;

public final class OnRefreshAction extends o.t.c.i_2 implements o.t.b.a {
    public final ArticleViewModel $this_onRefresh;
    public final o.t.b.a $action;

    public OnRefreshAction(ArticleViewModel articleViewModel, o.t.b.a action) {
        super(0);
        this.$this_onRefresh = articleViewModel;
        this.$action = action;
    }

    @Override
    public Object invoke() {
        // The error state is reset to CompleteState before the wrapped action runs, not after it.
        this.$this_onRefresh.errorState.b(CompleteState.INSTANCE);
        this.$action.invoke();
        return m_2.a;
    }
}
