/*
 * Single-method callback that says whether data may be sent now.
 */
package com.samsung.context.sdk.samsunganalytics;

public interface ServiceCondition {

    boolean isSendable();

}
