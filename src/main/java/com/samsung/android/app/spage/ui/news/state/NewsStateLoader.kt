package com.samsung.android.app.spage.ui.news.state

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.samsung.android.app.spage.datasource.api.news.NewsCategoryData
import com.samsung.android.app.spage.news.data.category.datasource.CategoryRemoteDataSource
import com.samsung.android.app.spage.ui.news.settings.CategoryRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import network.ResponseError
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.HttpException

/**
 * The news tab's categories as a state: reload asks the news server for its categories (the
 * app's category request) and hands them to CategoryRepository, which applies the user's choice;
 * reset publishes the user's current choice after an edit.
 */
object NewsStateLoader : KoinComponent {

    private const val TYPE_CATEGORY = "category"

    private val remoteDataSource: CategoryRemoteDataSource by inject()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val state = MutableLiveData<NewsState<List<NewsCategoryData>>>()

    fun observeState(): LiveData<NewsState<List<NewsCategoryData>>> = state

    fun reload() {
        state.postValue(NewsState.Loading)
        scope.launch {
            remoteDataSource.fetchCategories(false, "category_settings")
                .onSuccess { response ->
                    val categories = response?.categories.orEmpty().map {
                        NewsCategoryData(key = it.id, name = it.name, type = TYPE_CATEGORY)
                    }
                    CategoryRepository.setCategories(categories)
                    state.postValue(NewsState.Success(CategoryRepository.getCategories(false)))
                }
                .onFailure { e ->
                    state.postValue(NewsState.Error(if (e is HttpException) ResponseError(e.code(), e.message()) else e))
                }
        }
    }

    fun reset() {
        state.postValue(NewsState.Success(CategoryRepository.getCategories(false)))
    }
}
