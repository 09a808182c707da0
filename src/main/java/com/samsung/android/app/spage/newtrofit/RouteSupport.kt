/*
 * Chooses the ApiModel that routes a client's URLs and installs it on an OkHttpClient builder as a
 * UrlRouterInterceptor.
 */
package com.samsung.android.app.spage.newtrofit

import com.samsung.android.app.spage.newtrofit.annotations.Route
import com.samsung.android.app.spage.newtrofit.internal.debug.Logger
import com.samsung.android.app.spage.newtrofit.model.ApiModel
import okhttp3.OkHttpClient

private val logger by lazy(LazyThreadSafetyMode.NONE) {
    Logger.create("UrlRouter")
}

fun OkHttpClient.Builder.addRouteInterceptor(urlRouter: ApiModel) {
    addInterceptor(UrlRouterInterceptor(urlRouter))
}

fun OkHttpClient.Builder.applyRoute(
    urlRouter: ApiModel?,
    annotations: Array<out Annotation>?,
) {
    val routeAnnotationObject =
        annotations
            ?.filterIsInstance<Route>()
            ?.firstOrNull()

    val annotatedRouter: ApiModel? = routeAnnotationObject?.let {
        val routerClazz = it.router
        // The router class named by the first Route annotation is created by reflection through
        // its no-argument constructor on every call, and creation throws if that constructor is
        // absent.
        routerClazz.java.newInstance().also { routerObj ->
            requireNotNull(routerObj)
        }
    }

    // forceApply set to true applies the annotated router, even when urlRouter is given.
    val model =
        if (routeAnnotationObject?.forceApply == true) {
            annotatedRouter
        } else {
            urlRouter ?: annotatedRouter
        }

    // With no router passed in and no Route annotation, model is null and no interceptor is added.
    model?.let {
        addRouteInterceptor(it)
    }
}
