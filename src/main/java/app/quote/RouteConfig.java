/*
 * Immutable holder for a UriRouter, a UrlMapper and a default host string. The constructor checks
 * them in that order and throws NullPointerException, carrying the parameter's name, at the first
 * null, so no instance exists with a null field.
 */
package app.quote;

import app.deeplink.UrlMapper;
import app.deeplink2.UriRouter;


public final class RouteConfig {
    public final String defaultHost;
    public final UriRouter routeFactory;
    public final UrlMapper uriConverter;

    public RouteConfig(UriRouter routeFactory, UrlMapper uriConverter, String defaultHost) {
        if (routeFactory == null) {
            throw new NullPointerException("routeFactory");
        } else if (uriConverter == null) {
            throw new NullPointerException("uriConverter");
        } else if (defaultHost != null) {
            this.routeFactory = routeFactory;
            this.uriConverter = uriConverter;
            this.defaultHost = defaultHost;
        } else {
            throw new NullPointerException("defaultHost");
        }
    }
}
