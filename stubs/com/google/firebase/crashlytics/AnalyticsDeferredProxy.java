// Stand-in for Firebase Crashlytics' AnalyticsDeferredProxy (Firebase is not served here). Crashlytics
// writes to the log: a = the analytics provider arrived, b = log an analytics event, c = register a
// breadcrumb handler.
package com.google.firebase.crashlytics;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.inject.Provider;

public class AnalyticsDeferredProxy {
    private static final String TAG = "FirebaseCrashlytics";

    private Provider analyticsProvider;
    private BreadcrumbHandler breadcrumbHandler;

    public static void a(AnalyticsDeferredProxy proxy, Provider provider) {
        synchronized (proxy) {
            proxy.analyticsProvider = provider;
        }
        Log.d(TAG, "Analytics provider available");
    }

    public static void b(AnalyticsDeferredProxy proxy, String name, Bundle params) {
        Log.d(TAG, "Analytics event " + name + " " + params);
    }

    public static void c(AnalyticsDeferredProxy proxy, BreadcrumbHandler handler) {
        synchronized (proxy) {
            proxy.breadcrumbHandler = handler;
        }
        Log.d(TAG, "Breadcrumb handler registered");
    }
}
