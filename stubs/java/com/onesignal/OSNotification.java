// Stand-in for the OneSignal push SDK (not served here): no push service, no notification arrives.
package com.onesignal;

/** A received notification. */
public class OSNotification {
}
