// Stand-in for Firebase Remote Config's ConfigContainer (Firebase is not served here): a set of
// config values with the time they were fetched. The stand-in never fetches, so containers are empty
// unless a caller fills them.
package com.google.firebase.remoteconfig.internal;

import org.json.JSONObject;

import java.util.Date;

public class ConfigContainer {
    public final JSONObject configs;
    public final Date fetchTime;

    public ConfigContainer(JSONObject configs, Date fetchTime) {
        this.configs = configs;
        this.fetchTime = fetchTime;
    }

    public ConfigContainer() {
        this(new JSONObject(), new Date(0));
    }

    public JSONObject getConfigs() {
        return configs;
    }

    public Date getFetchTime() {
        return fetchTime;
    }
}
