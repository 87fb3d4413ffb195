package app.article;

import o.m_2;

/**
 * Deferred call that keeps the view model, message code and type until invoked, then forwards them
 * to its api.
 */
public final class ShowMessageAction extends o.t.c.i_2 implements o.t.b.a {
    public final ArticleViewModel $this_showMessage;
    public final int $messageCode;
    public final String $type;

    public ShowMessageAction(ArticleViewModel articleViewModel, int messageCode, String type) {
        super(0);
        this.$this_showMessage = articleViewModel;
        this.$messageCode = messageCode;
        this.$type = type;
    }

    @Override
    public Object invoke() {
        ArticleViewModel articleViewModel = this.$this_showMessage;
        articleViewModel.api.a(this.$messageCode, this.$type, articleViewModel);
        return m_2.a;
    }
}
