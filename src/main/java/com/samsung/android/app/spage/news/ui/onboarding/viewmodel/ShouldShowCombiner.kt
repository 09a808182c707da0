package com.samsung.android.app.spage.news.ui.onboarding.viewmodel

// isSessionActive 값을 사용해서 온보딩을 보여줄지 여부를 판단.
val shouldShow: suspend OnboardingViewModel.(Boolean, List<*>) -> Boolean = { value, cardList ->
    !isSessionActive() && value && cardList.isNotEmpty()
}
