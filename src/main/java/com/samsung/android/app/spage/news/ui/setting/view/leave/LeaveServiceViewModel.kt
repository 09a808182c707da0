/*
 * Holds the state of the leave-service flow for the whole activity as LiveData: a one-shot result,
 * a loading flag, a message and a device-id value. withdraw clears the message, sets loading, then
 * runs the repository call in viewModelScope. It publishes the result wrapped in SingleUseHolder
 * and clears loading. Both repositories are injected through Koin.
 */
package com.samsung.android.app.spage.news.ui.setting.view.leave

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.android.app.spage.common.domain.system.usecase.CountryIdentificationUseCase
import com.samsung.android.app.spage.common.util.SingleUseHolder
import com.samsung.android.app.spage.news.common.leave.LeaveServiceResult
import com.samsung.android.app.spage.news.domain.withdraw.WithdrawRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Defaults to Main because the coroutine writes LiveData through value, which must happen on the
 * main thread.
 */
class LeaveServiceViewModel(
    private val dispatcher: CoroutineDispatcher = Dispatchers.Main,
) : ViewModel(), KoinComponent {
    val withdrawUseCase: WithdrawRepository by inject()
    private val commonUseCase: CountryIdentificationUseCase by inject()

    private val _result = MutableLiveData<SingleUseHolder<LeaveServiceResult>>()
    val result: LiveData<SingleUseHolder<LeaveServiceResult>> = _result

    private val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> = _loading

    private val _message = MutableLiveData("")
    val message: LiveData<String> = _message

    private val _deviceIdLiveData = MutableLiveData("")
    val deviceIdLiveData: LiveData<String> = _deviceIdLiveData

    fun setMessage(text: String) {
        _message.value = text
    }

    fun withdraw(deviceId: String) {
        _message.value = ""
        _loading.value = true
        viewModelScope.launch(dispatcher) {
            // The result is set before loading goes back to false, and loading stays true for the
            // whole suspended call, which the fragment's restore check relies on.
            _result.value = SingleUseHolder(withdrawUseCase.withdraw(deviceId))
            _loading.value = false
        }
    }
}
