// Stand-in for the health SDK's row of a tracker, which can't be had: the columns that
// PrivateServiceManager reads from the health app's tracker provider.
package com.samsung.android.sdk.shealth.tracker;

class TrackerInfoImpl {
    String trackerId;
    String displayNameResourceName;
    String iconResourceName;
    String introductionActivityName;
    String subscriptionState;
    String subscriptionActivityName;
    int availability;
}
