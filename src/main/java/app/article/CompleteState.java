/*
 * ArticleDetailBase subtype with no fields; OnRefreshAction sets its shared INSTANCE as the error
 * value.
 */
package app.article;

public final class CompleteState extends ArticleDetailBase {
    public static final CompleteState INSTANCE = new CompleteState();

    public CompleteState() {
        super();
    }
}
