/*
 * Fetches SDK configuration from the server and stores each received value in shared preferences.
 * The constructor builds one request with app, platform and version parameters and wires this task
 * in as its listener; sync() executes it and stop() cancels it. onResult groups the response by
 * section, compares each value with the stored one, writes only changed values and notifies once
 * for each section that changed.
 */
package com.jalteren.sdk.config;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.Pair;

import com.google.gson.k;
import com.google.gson.r;
import com.jalteren.sdk.IDataResponseListener;
import com.jalteren.sdk.ISyncTask;
import com.jalteren.sdk.model.IEntity;
import com.jalteren.sdk.transport.JalterenCall;
import com.jalteren.sdk.transport.JalterenRequest;
import com.jalteren.sdk.transport.RequestFactory;
import com.jalteren.sdk.transport.RequestFactory$1;
import com.jalteren.sdk.transport.RequestFactory$2;
import com.jalteren.sdk.transport.ServerEndpoints;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SdkConfigSyncTask implements IDataResponseListener<String>, ISyncTask {

    private static final Logger LOG = LoggerFactory.getLogger(SdkConfigSyncTask.class);

    private final RequestFactory transport;
    private final SdkConfigPreferences preferences;
    /**
     * Built once in the constructor and reused for every sync and cancel.
     */
    private final JalterenCall request;

    public SdkConfigSyncTask(Context context) {
        this(new RequestFactory(), new SdkConfigPreferences(context));
    }

    private SdkConfigSyncTask(RequestFactory transport, SdkConfigPreferences preferences) {
        this.transport = transport;
        this.preferences = preferences;
        JalterenRequest.Builder builder = new JalterenRequest.Builder<>(IEntity.class)
                .setApiName("SDKConfiguration")
                .setEndpoint(ServerEndpoints.getInstance().getSdkConfigurationEndpoint())
                .setParameter("vendorid", this.transport.sdkInfo.getAppId())
                .setParameter("platform", this.transport.sdkInfo.getDevicePlatform())
                .setParameter("sdkversion", this.transport.sdkInfo.getSdkVersion())
                .setParameter("osversion", this.transport.sdkInfo.getDevicePlatformVersion())
                .setErrorListener(new RequestFactory$1(this.transport, this));
        // Both the error listener and the parser factory receive this task, which is the request's
        // IDataResponseListener.
        builder.setResponseParserFactory(new RequestFactory$2(this.transport, this));
        this.request = builder.build();
    }

    @Override
    public final void setExtras(Bundle extras) {
    }

    @Override
    public final ISyncTask.SyncResult sync() {
        // Returns SUCCESS unconditionally after execute(); the server's answer is handled in
        // onResult or onError and is not reflected here.
        this.request.execute();
        return ISyncTask.SyncResult.SUCCESS;
    }

    @Override
    public final long getMeteredSyncTimeoutMs() {
        return 0L;
    }

    public final void stop() {
        this.request.cancel();
    }

    @Override
    public final void onResult(String result) {
        // Group the received properties by section name; non-primitive values are kept as null.
        Map<String, List<Pair<String, String>>> sections = new HashMap<>();

        r responseBody = new r(result);

        // Each entry under the "result" key is one section, and its members become that section's
        // properties in iteration order.
        for (Map.Entry<String, k> entry : responseBody.a().m().d("result").a()) {
            String sectionName = entry.getKey();
            k sectionElement = entry.getValue();

            List<Pair<String, String>> properties = new ArrayList<>();
            for (Map.Entry<String, k> property : sectionElement.m().a()) {
                String propertyName = property.getKey();
                k propertyElement = property.getValue();
                if (propertyElement.k()) {
                    String propertyValue = propertyElement.o().c();
                    properties.add(Pair.create(propertyName, propertyValue));
                    continue;
                }

                // A null new value still counts as a change when something is stored, so the
                // stored key is removed below.
                properties.add(Pair.create(propertyName, null));
            }

            sections.put(sectionName, properties);
        }

        // Store changed values and notify once per changed section.
        for (String sectionName : sections.keySet()) {
            List<Pair<String, String>> properties = sections.get(sectionName);

            // A fresh section object is built for each name, so its property cache starts empty
            // and no property objects from other section instances are reused.
            SdkConfigSection section = new SdkConfigSection(preferences, sectionName);
            boolean anyChanged = false;
            for (Pair<String, String> property : properties) {
                // Reads the current stored value, with null as the fallback, for the null-aware
                // comparison below.
                String oldValue = section.getProperty(property.first).getValue().orDefault(null);
                String newValue = property.second;
                // Changed when exactly one side is null, or both are non-null and differ; equal
                // values, including two nulls, are not rewritten.
                if (newValue == null ? oldValue != null : !newValue.equals(oldValue)) {
                    SdkConfigProperty prop = section.getProperty(property.first);
                    String value = property.second;
                    prop.preferences.putValue(prop.getName(), value);
                    anyChanged = true;
                }
            }

            if (anyChanged) {
                // Goes to the single listener on this task's own preferences object, not to
                // listeners registered on SdkConfigSection instances.
                preferences.triggerChange(section);
            }
        }
    }

    /**
     * Errors are ignored, so previously stored values stay in effect.
     */
    @Override
    public final void onError(com.jalteren.sdk.Error error) {
    }
}
