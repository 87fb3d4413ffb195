package app.article;

import o.t.c.h_2;

/**
 * Wraps one fixed state and applies h_2.a to each input together with it.
 */
public final class FunctionAdapter<I, O> implements i.c.a.c.a {
    public final ArticleDetailBase $state;

    public FunctionAdapter(ArticleDetailBase state) {
        this.$state = state;
    }

    @Override
    public Object a(Object input) {
        // Input must be an ArticleDetailBase, or the cast throws ClassCastException.
        return h_2.a((ArticleDetailBase) input, this.$state);
    }
}
