package app.article;

import o.m_2;

/**
 * Deferred call that keeps title and text until invoked, then hands them to the view model's api.
 */
public final class ShowTextAction extends o.t.c.i_2 implements o.t.b.a {
    public final ArticleViewModel $this_showText;
    public final String $title;
    public final String $text;

    public ShowTextAction(ArticleViewModel articleViewModel, String title, String text) {
        super(0);
        this.$this_showText = articleViewModel;
        this.$title = title;
        this.$text = text;
    }

    @Override
    public Object invoke() {
        ArticleViewModel articleViewModel = this.$this_showText;
        articleViewModel.api.a(this.$title, this.$text, articleViewModel);
        return m_2.a;
    }
}
