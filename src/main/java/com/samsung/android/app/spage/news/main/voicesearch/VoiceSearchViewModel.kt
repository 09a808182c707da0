package com.samsung.android.app.spage.news.main.voicesearch

import androidx.lifecycle.MutableLiveData
import com.samsung.android.app.spage.common.util.SingleUseHolder

class VoiceSearchViewModel private constructor() : MutableLiveData<SingleUseHolder>() {
    companion object {

        private lateinit var instance: VoiceSearchViewModel

        /**
         * Created on the first call and reused afterwards.
         */
        fun getInstance(): VoiceSearchViewModel {
            if (!::instance.isInitialized) {
                instance = VoiceSearchViewModel()
            }

            return instance
        }
    }

    /**
     * Every call wraps the query in a new SingleUseHolder, even a null or repeated query.
     */
    fun setQuery(query: String?) {
        super.setValue(SingleUseHolder(query))
    }
}
