package com.samsung.android.app.spage.ui.news

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.locale.LocaleUtils
import com.samsung.android.app.spage.ui.news.state.NewsState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import l.j_2

@Suppress("MemberVisibilityCanBePrivate")
public abstract class NewsFragment : BaseFragment<FragmentWebviewBinding>(TAG) {

    /**
     * Lets a fragment apply a NewsState to its views. It can be called directly through invoke.
     */
    public class NewsDataSuccessHandler(private val fragment: NewsFragment) {

        /**
         * Same as doSuccessWith. isFirstLaunched defaults to false, so the animation shows only
         * when a caller asks for it.
         */
        public operator fun invoke(data: NewsState<*>, isFirstLaunched:Boolean = false, action: () -> Unit) {
            doSuccessWith(data, isFirstLaunched, action)
        }

        public fun doSuccessWith(data: NewsState<*>, isFirstLaunched:Boolean = false, action: () -> Unit) {
            fragment.appLogger.i("doSuccessWith")

            fragment.apply {
                // Runs on the main dispatcher because every branch touches views or navigation.
                launch(Dispatchers.Main) {
                    when (data) {
                        is NewsState.Loaded -> {
                            // On first launch the loading animation replaces the news list
                            try {
                                // On later launches a Loaded state changes nothing here.
                                if (isFirstLaunched) {
                                    dataBinding.newsLottieView.run {
                                        // Mirrors the animation horizontally for right-to-left
                                        // locales.
                                        rotationY = if (LocaleUtils.isRtl()) 180f else 0f
                                        setAnimation(resources.getString(R.string.news_lottie_animation))
                                        (layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = resources.getString(R.string.news_lottie_ratio)
                                        visibility = View.VISIBLE
                                    }
                                    dataBinding.newsScrollview.run {
                                        visibility = View.GONE
                                    }
                                }
                            } catch (e: Throwable) {
                                appLogger.e("Loading inflating view fail : $e")
                            }
                        }
                        is NewsState.Error -> {
                            // Navigation failures are caught and logged rather than thrown out of
                            // the coroutine.
                            try {
                                val navController = findNavController()
                                appLogger.i("NewsNavController is initialized $navController")
                                navController.navigate(
                                    R.id.action_news_screen_to_error_screen,
                                    if (data.error is j_2) {
                                        bundleOf((resources.getString(R.string.news_error_code)) to (data.error as j_2).a())
                                    } else {
                                        null
                                    }
                                )
                                appLogger.i("NewsNavController launch error screen")
                            } catch (e: Throwable) {
                                appLogger.e("NewsNavController failure : $e")
                            }
                        }
                        is NewsState.Done -> {
                            // Done only runs the caller's action. No view is shown or hidden here.
                            action()
                        }
                    }
                }
            }
        }
    }

    public companion object {
        private const val TAG: String = "NewsFragment"
    }
}
