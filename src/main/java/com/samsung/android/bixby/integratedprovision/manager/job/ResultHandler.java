package com.samsung.android.bixby.integratedprovision.manager.job;

import android.text.TextUtils;

import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.bixby.integratedprovision.ProvisionApp;
import com.samsung.android.bixby.integratedprovision.manager.ProvisioningPerferenceManager;
import com.samsung.android.bixby.integratedprovision.parser.ResultParser;
import com.samsung.android.bixby.integratedprovision.responsedata.AppChooserResultData;
import com.samsung.android.bixby.integratedprovision.responsedata.ErrorResult;
import com.samsung.android.bixby.integratedprovision.responsedata.Result;
import com.samsung.android.bixby.integratedprovision.responsedata.TNCResultData;
import com.samsung.android.bixby.integratedprovision.responsedata.Terms;
import com.samsung.android.bixby.integratedprovision.responsedata.UpdateResultData;
import com.samsung.android.bixby.integratedprovision.stub.UpdateManager;
import com.samsung.android.bixby.integratedprovision.utils.ProvisioningUtils;

import org.json.JSONObject;

/**
 * Keeps what the provisioning server answers to a job's request in the provisioning preferences,
 * as ProvisioningManager does with the answers of a provisioning run. Each returns whether the
 * answer was a result and could be kept.
 */
class ResultHandler {
    private static boolean failed(String tag, Result result) {
        if (result == null || result instanceof ErrorResult) {
            AppLog.d(tag, "request failed : " + result);
            return true;
        }
        return false;
    }

    static boolean handleEndpointsResult(String tag, Result result) {
        if (failed(tag, result)) {
            return false;
        }
        try {
            String data = result.getResultData();
            ProvisioningPerferenceManager.setEndpointsNextRequestPeriod(ResultParser.parseEndpoints(data).getNextRequestPeriod());
            ProvisioningPerferenceManager.setEndpointsLastRequestTime(System.currentTimeMillis());
            ProvisioningPerferenceManager.setEndpointData(new JSONObject(data).getJSONObject("endPoints").toString());
            return true;
        } catch (Exception e) {
            AppLog.e(tag, e);
            return false;
        }
    }

    static boolean handleConfigurationsResult(String tag, Result result) {
        if (failed(tag, result)) {
            return false;
        }
        try {
            String data = result.getResultData();
            ProvisioningPerferenceManager.setConfigurationsNextRequestPeriod(ResultParser.parseConfigurations(data).getNextRequestPeriod());
            ProvisioningPerferenceManager.setConfigurationsLastRequestTime(System.currentTimeMillis());
            JSONObject json = new JSONObject(data);
            ProvisioningPerferenceManager.setTtsPersonaeData(json.getJSONObject("ttsPersonae").toString());
            ProvisioningPerferenceManager.setBixbyLanguagesData(json.getJSONObject("bixbyLanguages").toString());
            ProvisioningPerferenceManager.setDictationLanguages(json.getJSONObject("dictationLanguages").toString());
            return true;
        } catch (Exception e) {
            AppLog.e(tag, e);
            return false;
        }
    }

    static boolean handleAppChooserResult(String tag, Result result) {
        if (failed(tag, result)) {
            return false;
        }
        try {
            AppChooserResultData data = ResultParser.parseAppChooser(result.getResultData());
            ProvisioningPerferenceManager.setAppChooserNextRequestPeriod(data.getNextRequestPeriod());
            ProvisioningPerferenceManager.setAppChooserLastRequestTime(System.currentTimeMillis());
            ProvisioningPerferenceManager.setAppChooserData(data.getAppCategories());
            return true;
        } catch (Exception e) {
            AppLog.e(tag, e);
            return false;
        }
    }

    /**
     * The update and block answer: the service's block, the next check's time and the apps to
     * update (UpdateManager.checkUpdate, which keeps the update flags).
     */
    static JobResult handleUpdateNBlockResult(String tag, Result result, int jobType) {
        if (failed(tag, result)) {
            return new JobResult(jobType, false, null);
        }
        try {
            String data = result.getResultData();
            UpdateResultData update = ResultParser.parseUpdate(data);
            boolean blocked = update.isBlocked();
            ProvisioningUtils.BlockReason reason = update.getBlockedBy();
            ProvisioningPerferenceManager.setIsBlockedBy(reason == null ? null : reason.getCode());
            ProvisioningPerferenceManager.setVersionNextRequestPeriod(update.getNextRequestPeriod());
            ProvisioningPerferenceManager.setVersionLastRequestTime(System.currentTimeMillis());
            if (!ProvisioningPerferenceManager.getServiceEnable() && !blocked) {
                // service unblocked: the terms are due again
                ProvisioningPerferenceManager.setTncLastRequestTime(0L);
            }
            ProvisioningPerferenceManager.setServiceEnable(!blocked);
            UpdateManager.UpdateCheckResult updateResult = UpdateManager.checkUpdate(ProvisionApp.getInstance().getContext(), data, true, false, false);
            return new JobResult(jobType, updateResult != null, updateResult);
        } catch (Exception e) {
            AppLog.e(tag, e);
            return new JobResult(jobType, false, null);
        }
    }

    static boolean handleJobResult(String tag, JobResult jobResult) {
        AppLog.d(tag, "job " + jobResult.getJobType() + " success : " + jobResult.isSuccess());
        return jobResult.isSuccess();
    }

    /**
     * The terms answer: whether the user must agree to terms again (a privacy policy newer than the
     * agreed one, or another SIM country); the terms are kept for the terms screen.
     */
    static boolean handleTncResult(String tag, Result result, boolean simCountryChanged) {
        if (failed(tag, result)) {
            return false;
        }
        try {
            String data = result.getResultData();
            TNCResultData terms = ResultParser.parseTnc(data);
            ProvisioningPerferenceManager.setTncNextRequestPeriod(terms.getNextRequestPeriod());
            ProvisioningPerferenceManager.setTncLastRequestTime(System.currentTimeMillis());
            Terms policy = terms.getKorPrivacyPolicy() != null ? terms.getKorPrivacyPolicy() : terms.getGlbPrivacyPolicy();
            boolean policyUpdate = policy != null && (TextUtils.isEmpty(policy.getAgreedVersion())
                    || ProvisioningUtils.version(policy.getAgreedVersion(), policy.getLatestVersion()) < 0);
            if (!policyUpdate && !simCountryChanged) {
                ProvisioningPerferenceManager.setTncUpdate(false);
                ProvisioningPerferenceManager.setTermsMandatoryUpdate(false);
                return false;
            }
            ProvisioningPerferenceManager.setTermsUpdateInformation(data);
            ProvisioningPerferenceManager.setTncUpdate(true);
            ProvisioningPerferenceManager.setTermsMandatoryUpdate((policyUpdate && policy.getisMandatory()) || simCountryChanged);
            return true;
        } catch (Exception e) {
            AppLog.e(tag, e);
            return false;
        }
    }
}
