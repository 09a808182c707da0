package com.samsung.android.app.spage.newtrofit

import androidx.appcompat.app.x
import com.samsung.android.app.spage.newtrofit.annotations.Route
import com.samsung.android.app.spage.newtrofit.internal.debug.Logger
import com.samsung.android.app.spage.newtrofit.model.ApiModel
import okhttp3.z

private val logger by lazy(LazyThreadSafetyMode.NONE) {
    Logger.create("UrlRouter")
}

fun z.a_2.addRouteInterceptor(urlRouter: ApiModel) {
    a(UrlRouterInterceptor(urlRouter))
}

fun z.a_2.applyRoute(
    urlRouter: ApiModel?,
    annotations: Array<out Annotation>?,
) {
    // Only the first Route annotation is used; any others are ignored.
    val routeAnnotationObject =
        annotations
            ?.filterIsInstance<Route>()
            ?.firstOrNull()

    routeAnnotationObject?.let {
        val routerClazz = it.router
        // Needs a no-argument constructor on the router class, otherwise reflection throws here.
        routerClazz.java.newInstance().also { routerObj ->
            x.a(routerObj)
        }
    }

    // forceApply set to true skips the route interceptor entirely, even when urlRouter is given.
    val model =
        if (routeAnnotationObject?.forceApply == true) {
            null
        } else {
            urlRouter
        }

    model?.let {
        addRouteInterceptor(it)
    }
}
