package app.link;

/**
 * Interface for the share item
 */
public interface ShareItem {
    /**
     * The key, type, title and URL that describe one shared item.
     */
    String getKey();

    String getType();

    String getUrl();

    String getTitle();
}
