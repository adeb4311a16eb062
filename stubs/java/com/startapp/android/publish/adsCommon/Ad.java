// Stand-in for the StartApp SDK (not served here): no ad is ever shown.
package com.startapp.android.publish.adsCommon;

/** Any StartApp ad that a display listener is told about. */
public abstract class Ad {
}
