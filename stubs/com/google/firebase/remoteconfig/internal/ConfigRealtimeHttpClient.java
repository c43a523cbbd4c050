// Stand-in for Firebase Remote Config's realtime client. a = the step that joins the installation
// id and token tasks before opening the realtime stream; the stand-in opens no stream and answers
// the second task's result.
package com.google.firebase.remoteconfig.internal;

import unnamed.CallableRef;

public class ConfigRealtimeHttpClient {
    public static Object a(ConfigRealtimeHttpClient client, CallableRef installationIdTask, CallableRef tokenTask) {
        return tokenTask.isSuccessful() ? tokenTask.getActivated() : null;
    }
}
