// Stand-in for comScore's Configuration (what Analytics.getConfiguration() returns), which can't
// be had here: comScore analytics may send nothing from this build. It keeps the clients added.
package com.comscore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Configuration {

    private final List<PublisherConfiguration> clients = new ArrayList<>();

    Configuration() {
    }

    public synchronized void addClient(PublisherConfiguration client) {
        clients.add(client);
    }

    // ---- read-back for tests (not part of the comScore API) ----

    public synchronized List<PublisherConfiguration> getClients() {
        return Collections.unmodifiableList(new ArrayList<>(clients));
    }
}
