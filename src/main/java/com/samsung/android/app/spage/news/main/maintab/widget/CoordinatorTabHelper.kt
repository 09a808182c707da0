package com.samsung.android.app.spage.news.main.maintab.widget

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.samsung.android.app.spage.ViewIdResources

/**
 * CoordinatorLayout 안의 TabLayout 위치와 ViewPager 패딩을 맞추는 헬퍼입니다.
 */
object CoordinatorTabHelper {

    /**
     * 전달받은 오프셋을 탭의 translationY로 적용하고 ViewPager의 아래쪽 패딩을 조정합니다.
     */
    @JvmStatic
    fun applyTabOffset(coordinatorLayout: CoordinatorLayout, tabLayout: View, offset: Float) {
        // The tab moves whether or not the pager is found below.
        tabLayout.translationY = offset

        // ViewPager의 아래쪽 패딩을 탭 높이에서 오프셋을 뺀 값으로 맞춥니다.
        val viewPager = coordinatorLayout.findViewById<View>(ViewIdResources.viewPager)
        if (viewPager != null) {
            // The bottom padding follows the tab: height 120 and offset 40 give 80. toInt()
            // truncates toward zero, so offset 40.7 also gives 80.
            viewPager.setPadding(
                viewPager.paddingLeft,
                viewPager.paddingTop,
                viewPager.paddingRight,
                tabLayout.height - offset.toInt(),
            )
        }
    }
}
