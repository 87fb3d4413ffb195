/*
 * No-argument function object that first sets the view model's error value to
 * CompleteState.INSTANCE, then runs the wrapped action, and returns Unit; the order means the
 * action runs after the error value has changed.
 */
package app.article;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OnRefreshAction extends Lambda<Unit> implements Function0<Unit> {
    public final ArticleViewModel $this_onRefresh;
    public final Function0<Unit> $action;

    public OnRefreshAction(ArticleViewModel articleViewModel, Function0<Unit> action) {
        super(0);
        this.$this_onRefresh = articleViewModel;
        this.$action = action;
    }

    @Override
    public Unit invoke() {
        this.$this_onRefresh.getError().setValue(CompleteState.INSTANCE);
        this.$action.invoke();
        return Unit.INSTANCE;
    }
}
