package com.samsung.android.sdk.mobileservice;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Versions exchanged with the agent: what this SDK asks for (names), and what the agent answers
 * (its version and status, and a version code and status for each service).
 */
public class ServiceVersionInfo {
    private final ArrayList<String> names = new ArrayList<>();
    private Bundle reply = new Bundle();

    public ServiceVersionInfo() {
    }

    public ServiceVersionInfo(Bundle reply) {
        this.reply = reply == null ? new Bundle() : reply;
    }

    public void add(String name) {
        names.add(name);
    }

    public void clear() {
        names.clear();
        reply = new Bundle();
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("names", names);
        return bundle;
    }

    public int getAgentVersion() {
        return reply.getInt("agent_version", -1);
    }

    public int getAgentStatus() {
        return reply.getInt("agent_status", 99);
    }

    public int getVersionCode(String serviceName) {
        return reply.getInt(serviceName + "_version_code", 0);
    }

    public int getServiceStatus(String serviceName) {
        return reply.getInt(serviceName + "_status", 0);
    }

    public int getServiceVersion(String serviceName) {
        return reply.getInt(serviceName + "_version", 0);
    }

    public HashMap<String, Integer> getServiceVersions() {
        HashMap<String, Integer> versions = new HashMap<>();
        for (String key : reply.keySet()) {
            if (key.endsWith("_version") && !key.startsWith("agent")) {
                versions.put(key.substring(0, key.length() - "_version".length()), reply.getInt(key));
            }
        }
        return versions;
    }
}
