package app.article;

import androidx.arch.core.util.Function;

import java.util.Objects;

/**
 * Wraps one fixed state and compares each input with it (Objects.equals).
 */
public final class FunctionAdapter<I, O> implements Function<Object, Object> {
    public final ArticleDetailBase $state;

    public FunctionAdapter(ArticleDetailBase state) {
        this.$state = state;
    }

    @Override
    public Object apply(Object input) {
        // Input must be an ArticleDetailBase, or the cast throws ClassCastException.
        return Objects.equals((ArticleDetailBase) input, this.$state);
    }
}
