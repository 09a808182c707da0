/*
 * Declares read-only string lookups for brand, serial number, product name, carrier name and
 * device name.
 */
package com.samsung.android.app.spage.common.domain.system.datasource;

public interface DeviceInfoSource {
    String getBrand();
    String getSerialNumber();
    String getProductName();
    String getCarrierName();
    String getDeviceName();
}
