/*
 * Implements SystemRepository, holding the given Context and a SystemDataSource that Koin resolves
 * lazily when dataSource is first accessed.
 */
package com.samsung.android.app.spage.common.data.system.repository

import android.content.Context
import com.samsung.android.app.spage.common.domain.system.datasource.SystemDataSource
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class SystemRepositoryImpl(private val context: Context) : SystemRepository, KoinComponent {
    private val dataSource: SystemDataSource by inject()

}
