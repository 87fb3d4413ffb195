/*
 * ArticleDetailBase subtype with no fields, exposing one shared INSTANCE as a state value.
 */
package app.article;

public final class IdleState extends ArticleDetailBase {
    public static final IdleState INSTANCE = new IdleState();

    public IdleState() {
        super();
    }
}
