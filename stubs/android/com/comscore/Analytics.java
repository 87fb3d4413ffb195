// Stand-in for comScore's Analytics, which can't be had here: comScore analytics may send nothing
// from this build. start() only logs; the configuration keeps the clients the app adds.
package com.comscore;

import android.content.Context;
import android.util.Log;

public final class Analytics {

    private static final Configuration configuration = new Configuration();

    private Analytics() {
    }

    public static Configuration getConfiguration() {
        return configuration;
    }

    public static void start(Context context) {
        Log.i("comScore", "Stand-in: started with " + configuration.getClients().size() + " client(s); nothing is sent");
    }
}
