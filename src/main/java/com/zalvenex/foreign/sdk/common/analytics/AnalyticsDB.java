/*
 * Stores analytics events that failed to send in a KVDataBase under unique keys, so they can be
 * listed and cleared as a group. The database handle is static, so init must run before add,
 * getDBData or clearDB.
 */
package com.zalvenex.foreign.sdk.common.analytics;

import android.content.Context;

import com.zalvenex.foreign.sdk.tools.kiss.data.KVDataBase;

import java.util.List;

public class AnalyticsDB {
    private static final String ANALYTICS_DB_NAME = "analytics_db_name";
    private static KVDataBase cacheDb;
    private static AnalyticsDB instance;
    private static int addCount;

    private AnalyticsDB() {
    }

    /**
     * Later calls keep the first database and ignore their context.
     */
    public static void init(Context context) {
        if (cacheDb == null) {
            cacheDb = new KVDataBase(context.getApplicationContext(), ANALYTICS_DB_NAME);
        }
    }

    public static AnalyticsDB getInstance() {
        if (instance == null) {
            instance = new AnalyticsDB();
        }
        return instance;
    }

    public synchronized void add(String json) {
        // A key looks like "local_<millis>_3". The counter keeps two adds in the same millisecond
        // apart, and synchronized keeps the counter's increment whole.
        cacheDb.set("local_" + System.currentTimeMillis() + "_" + (addCount++), json);
    }

    public List<String> getDBData() {
        return cacheDb.list();
    }

    public void clearDB() {
        cacheDb.clear();
    }
}
