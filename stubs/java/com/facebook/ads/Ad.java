// Stand-in for Facebook Audience Network (not served here): no ad ever fills.
package com.facebook.ads;

/** Any ad object that a listener is told about. */
public interface Ad {
}
