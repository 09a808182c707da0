/*
 * AsyncTask that refreshes the advertising ID in the background and then reports to
 * AdIdInfoService on the main thread whether the result matches a reference AdIdInfo.
 */
package com.samsung.android.mas.internal.ifa;

import android.content.Context;
import android.os.AsyncTask;

class AdIdInfoTask extends AsyncTask<Object, Void, Boolean> {


    private boolean equalsNullSafe(String ladId, String radId) {
        // Two nulls count as equal.
        return (ladId == null) ? radId == null : ladId.equals(radId);
    }

    @Override
    public Boolean doInBackground(Object... params) {
        // Parameter order is the context, then the reference AdIdInfo, matching the arguments
        // passed by startUpdateTask.
        Context context = (Context) params[0];
        AdIdInfo refAdIdInfo = (AdIdInfo) params[1];
        AdIdInfo adIdInfo = AdIdInfoService.getInstance().refreshAdIdInfo(context);
        return isSameAdIdInfo(refAdIdInfo, adIdInfo);
    }

    @Override
    public void onPostExecute(Boolean result) {
        AdIdInfoService.getInstance().postLimitTrackingStatus(result);
    }

    /**
     * False when either side is null, so a failed fetch or a missing reference is reported as a
     * change, never as a match.
     */
    private boolean isSameAdIdInfo(AdIdInfo lAdIdInfo, AdIdInfo rAdIdInfo) {
        return (lAdIdInfo != null) && (rAdIdInfo != null)
                && equalsNullSafe(lAdIdInfo.getAdvertisingId(), rAdIdInfo.getAdvertisingId())
                && (lAdIdInfo.getLimitAdTracking() == rAdIdInfo.getLimitAdTracking());
    }

    public AdIdInfoTask() {}
}
