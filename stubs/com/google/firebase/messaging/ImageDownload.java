// Stand-in for Firebase Messaging's ImageDownload (a notification's image). b = the download job;
// the stand-in has no push messages and downloads nothing.
package com.google.firebase.messaging;

import unnamed.ServiceCallback;

public class ImageDownload {
    public static void b(ImageDownload download, ServiceCallback callback) {
    }
}
