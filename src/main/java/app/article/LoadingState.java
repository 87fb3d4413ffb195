/*
 * ArticleDetailBase subtype with no fields; its shared INSTANCE is one state value, though more
 * can be built.
 */
package app.article;

public final class LoadingState extends ArticleDetailBase {
    public static final LoadingState INSTANCE = new LoadingState();

    public LoadingState() {
        super();
    }
}
