package com.samsung.android.app.spage.news.ui.onboarding.viewmodel

// appSessionActive 값을 사용해서 온보딩을 보여줄지 여부를 판단.
val shouldShow: suspend OnBoardingViewModel.(Boolean, List<*>) -> Boolean = { value, cardList ->
    !appSessionActive && value && cardList.isNotEmpty()
}
