// Stand-in for Google Ad Manager's PublisherAdRequest, which can't be had here (the ads SDK is not
// linked into this build). It only holds what the app puts in (location, content URL); the getters
// let tests check what would have been requested.
package com.google.android.gms.ads.doubleclick;

import android.location.Location;

public final class PublisherAdRequest {

    private final Location location;
    private final String contentUrl;

    private PublisherAdRequest(Builder builder) {
        location = builder.location;
        contentUrl = builder.contentUrl;
    }

    public Location getLocation() {
        return location;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public static final class Builder {
        private Location location;
        private String contentUrl;

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public Builder setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(this);
        }
    }
}
