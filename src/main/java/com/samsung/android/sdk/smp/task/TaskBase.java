/*
 * Declares an empty abstract class with no members or behavior.
 */
package com.samsung.android.sdk.smp.task;

public abstract class TaskBase {
}
