/*
 * Casts each observed value to NewsState and passes it, with a CategoryNewsAction built from it,
 * to the handler's doSuccessWith.
 */
package com.samsung.android.app.spage.ui.news

import androidx.lifecycle.Observer
import com.samsung.android.app.spage.ui.news.viewmodel.NewsState

class CategoryNewsObserver<T>(val fragment: NewsFragment, private val handler: NewsDataSuccessHandler) : Observer<T> {
    override fun onChanged(t: T) {
        // Any value that is not a NewsState throws ClassCastException here.
        val data = t as NewsState<*>
        handler.doSuccessWith(data, action = CategoryNewsAction(
            data, this))
    }
}
