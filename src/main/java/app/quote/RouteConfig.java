package app.quote;

import app.deeplink.UrlMapper;
import app.deeplink2.UriRouter;

import o.t.c.h_2;

public final class RouteConfig {
    public final String defaultHost;
    public final UriRouter routeFactory;
    public final UrlMapper uriConverter;

    /**
     * Every argument is required. A null one ends in an exception before any field is set, checked
     * in the order routeFactory, uriConverter, defaultHost.
     */
    public RouteConfig(UriRouter routeFactory, UrlMapper uriConverter, String defaultHost) {
        if (routeFactory == null) {
            h_2.a("routeFactory");
            throw null;
        } else if (uriConverter == null) {
            h_2.a("uriConverter");
            throw null;
        } else if (defaultHost != null) {
            this.routeFactory = routeFactory;
            this.uriConverter = uriConverter;
            this.defaultHost = defaultHost;
        } else {
            h_2.a("defaultHost");
            throw null;
        }
    }
}
