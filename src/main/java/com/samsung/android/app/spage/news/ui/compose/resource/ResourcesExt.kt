package com.samsung.android.app.spage.news.ui.compose.resource

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.res.ResourcesCompat

/**
 * Reads the float through the current LocalContext on every call and does not remember it; an
 * unknown id makes ResourcesCompat.getFloat throw Resources.NotFoundException.
 */
@Composable
fun floatResource(resId: Int): Float = ResourcesCompat.getFloat(LocalContext.current.resources, resId)
