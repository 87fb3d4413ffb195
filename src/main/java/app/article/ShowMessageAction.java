/*
 * No-argument function object that asks the view model's api for an article by the numeric code
 * and type string captured at construction, passing the view model itself as the result callback.
 * Each invoke sends a new request.
 */
package app.article;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ShowMessageAction extends Lambda<Unit> implements Function0<Unit> {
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
    public Unit invoke() {
        ArticleViewModel articleViewModel = this.$this_showMessage;
        articleViewModel.api.getArticleById(this.$messageCode, this.$type, articleViewModel);
        return Unit.INSTANCE;
    }
}
