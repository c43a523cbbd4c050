// Stand-in for Firebase's InternalTokenResult (an auth token handed between Firebase components).
package com.google.firebase.internal;

public class InternalTokenResult {
    private final String token;

    public InternalTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
