/*
 * Holds a single URL string, rejecting null with NullPointerException.
 */
package app.topic.model;


public final class UrlWrapper {

    public final String url;

    public UrlWrapper(String url) {
        this.url = url;

        if (url == null) {
            throw new NullPointerException("url");
        }
    }
}
