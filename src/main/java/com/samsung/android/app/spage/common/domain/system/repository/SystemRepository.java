/*
 * Declares an empty interface with no members to implement.
 */
package com.samsung.android.app.spage.common.domain.system.repository;

public interface SystemRepository {}
