/*
 * Declares string lookups for model name, build id and manufacturer.
 */
package com.samsung.android.app.spage.common.domain.system.datasource;

public interface SystemInfoSource {
    String getModelName();
    String getBuildId();
    String getManufacturer();
}
