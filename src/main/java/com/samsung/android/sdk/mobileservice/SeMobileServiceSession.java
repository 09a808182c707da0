package com.samsung.android.sdk.mobileservice;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;

/** A connection to the account agent's services (profile, auth, social) for one app. */
public interface SeMobileServiceSession {
    void connect();

    void reconnect();

    void disconnect();

    boolean isConnected(String serviceApi);

    boolean isServiceAvailable(String serviceApi);

    void setServiceStateListener(ServiceStateListener serviceStateListener);

    void setAgentChangeListener(AgentChangeListener agentChangeListener);

    interface ConnectListener {
        /** onFailure's code when the connect was canceled. */
        int CAUSE_CONNECT_CANCELED = SessionErrorCode.CAUSE_CONNECT_CANCELED.getCode();

        void onSuccess(HashMap<String, Integer> serviceVersions, boolean allSupported);

        void onFailure(int errorCode);
    }

    interface ServiceStateListener {
        /** state 1 when the service is connected again, -1 when it is lost. */
        void onStateChanged(int state, String serviceName);
    }

    interface AgentChangeListener {
        void onAgentUpdated();
    }

    /** Builds a session for the services added to it. */
    class Builder {
        private final Context context;
        private final ConnectListener connectListener;
        private final HashSet<String> services = new HashSet<>();
        private String appId;

        public Builder(Context context, ConnectListener connectListener) {
            this.context = context;
            this.connectListener = connectListener;
        }

        public Builder addService(String serviceName) {
            services.add(serviceName);
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public SeMobileServiceSession build() {
            return new SeMobileServiceSessionImpl(context, services, appId, connectListener);
        }
    }
}
