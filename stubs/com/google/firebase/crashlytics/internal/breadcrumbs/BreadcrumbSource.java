// Stand-in for Firebase Crashlytics' BreadcrumbSource (Firebase is not served here).
package com.google.firebase.crashlytics.internal.breadcrumbs;

public interface BreadcrumbSource {
    void registerBreadcrumbHandler(BreadcrumbHandler handler);
}
