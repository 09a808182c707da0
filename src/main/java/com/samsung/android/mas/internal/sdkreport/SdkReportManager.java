/*
 * Builds a ReportData from the ad context held by an AdLoadTimer, adding the network country, the
 * app package, the limit-ad-tracking flag, a reason code and a session snapshot. sendReport wraps
 * that report in an SdkReportRequest and hands it, together with the Context, to TaskExecutor. If
 * the timer, its AdContext or the Context is missing, buildReport returns null and nothing is
 * sent.
 */
package com.samsung.android.mas.internal.sdkreport;

import android.content.Context;

import com.samsung.android.mas.internal.model.AdContext;
import com.samsung.android.mas.internal.model.AdLoadTimer;
import com.samsung.android.mas.internal.model.ReportData;
import com.samsung.android.mas.internal.utils.NetworkTimeUtil;
import com.samsung.android.mas.ssp.TaskExecutor;
import com.samsung.android.mas.utils.ConnectivityInfo;
import com.samsung.android.mas.utils.Logger;

public class SdkReportManager {


    /**
     * The checks run in this order: timer, AdContext, Context. The Context check comes after the
     * ids are copied, so a null Context throws away a partly filled report.
     */
    private ReportData buildReport(Context context, AdLoadTimer adLoadTimer, int reasonCode) {
        if (adLoadTimer == null) {
            Logger.logError("SdkReportManager",
                    "RequestStatus is null. No need to send SdkReport");
            return null;
        }

        AdContext adContext = adLoadTimer.getListener();
        if (adContext == null) {
            Logger.logDebug("SdkReportManager", "RequestId is not created. No need to send SdkReport");
            return null;
        }

        ReportData reportData = new ReportData();
        reportData.setRequestid(adContext.requestId);
        reportData.setIfa(adContext.ifa);
        reportData.setTimestamp(adContext.timestamp);
        reportData.setBidid(adContext.bidId);
        reportData.setPlacementid(adContext.placementId);

        if (context == null) {
            Logger.logDebug("SdkReportManager", "Context null, return!");
            return null;
        }
        // Both the country and the app name need the Context, which is why the null check sits
        // just above.
        ConnectivityInfo connectivityInfo = new ConnectivityInfo(context);
        reportData.setCountry(connectivityInfo.getNetworkCountryIso());
        reportData.setApp(context.getPackageName());
        reportData.setLmt(adContext.limitAdTracking);
        reportData.setReasonCode(reasonCode);

        reportData.setInfo(adLoadTimer.snapshotSession());
        return reportData;
    }

    public void sendReport(Context context, final AdLoadTimer adLoadTimer, int reasonCode) {
        ReportData reportData = buildReport(context, adLoadTimer, reasonCode);
        if (reportData != null) {
            SdkReportRequest sdkReportRequest = new SdkReportRequest(reportData);
            // The executor receives a two-element Object array: the Context first, the request
            // second.
            TaskExecutor.getInstance().runAsyncOp(new Object[]{context, sdkReportRequest});
        }
    }
}
