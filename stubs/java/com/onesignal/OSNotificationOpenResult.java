// Stand-in for the OneSignal push SDK (not served here): no push service, no notification arrives.
package com.onesignal;

/** A notification the user opened. */
public class OSNotificationOpenResult {
}
