package com.samsung.android.app.spage.ui.common.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.samsung.android.app.spage.common.network.ErrorType
import com.samsung.android.app.spage.news.common.network.NetworkErrorHelper

/**
 * The network error screen's state, written from it: the message of the last error reported.
 */
class NetworkErrorViewModel : ViewModel() {
    private val _errorMessage = MutableLiveData<Int>()
    val errorMessage: LiveData<Int> = _errorMessage

    fun updateError(errorType: ErrorType) {
        _errorMessage.value = NetworkErrorHelper.getErrorStringRes(errorType)
    }
}
