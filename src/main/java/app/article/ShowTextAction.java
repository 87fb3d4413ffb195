/*
 * No-argument function object that calls the view model's api getArticleBySlug with the two
 * captured strings, title first and then text, and passes the view model as the callback. It
 * returns Unit each time.
 */
package app.article;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ShowTextAction extends Lambda<Unit> implements Function0<Unit> {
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
    public Unit invoke() {
        ArticleViewModel articleViewModel = this.$this_showText;
        articleViewModel.api.getArticleBySlug(this.$title, this.$text, articleViewModel);
        return Unit.INSTANCE;
    }
}
