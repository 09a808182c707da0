package com.samsung.android.app.spage.news.ui.poll

import androidx.compose.ui.graphics.Color

/**
 * Holds the poll screen colors, each with a default, so callers need to pass only the ones they
 * change. Every parameter has the same Color type, so a positional argument in the wrong slot
 * still compiles; named arguments avoid that. Defaults built with copy(alpha) keep the base RGB
 * and lower only the opacity. For example, the disabled button content is 0xFF4533A3 at 0.4 alpha,
 * which is about 0x664533A3 (0.4 × 255 ≈ 102). pollOneUiButtonContent and pollBgEnd have the same
 * default value but are separate fields, so changing one leaves the other as it is.
 */
class PollColors(
    // poll layer 컴포넌트
    val pollBgStart: Color = Color(0xFF446FB5), // 카드 그라디언트 시작 색
    val pollBgMid: Color = Color(0xFF4148A9), // 카드 그라디언트 중간 색
    val pollBgEnd: Color = Color(0xFF4533A3), // 카드 그라디언트 끝 색
    val pollSuggestionImageTint: Color = Color(0xFFFAFAFF), // 추천 문구 옆 이미지 Tint
    val pollListBackground: Color = Color.Black.copy(alpha = 0.2f), // poll 리스트 배경
    val pollTitle: Color = Color(0xFF101010), // poll 제목 text color
    val pollPeriodText: Color = Color(0xFFFAFAFF).copy(alpha = 0.6f), // 투표 기간 text color
    val pollDisclaimerImageTint: Color = Color(0xFFFAFAFF).copy(alpha = 0.4f), // poll 푸터에 있는 info 이미지 tint 색
    val pollListItemDivider: Color = Color.White.copy(alpha = 0.2f), // poll 항목 구분선 색

    // poll view 컴포넌트
    val pollItemText: Color = Color.White, // poll 항목 text 색
    val pollItemUserChoiceImageTint: Color = Color.Unspecified, // poll 항목 user의 선택을 나타내는 이미지 Tint
    val pollItemProgress: Color = Color.White, // poll 항목 Progress indicator 색
    val pollItemProgressTrack: Color = Color(0xFFC9C9CC).copy(alpha = 0.4f), // poll 항목 Progress indicator track 색
    val pollTitleMoreButtonTint: Color = Color.White, // poll 제목 more 버튼 Tint 색
    val pollOneUiButtonContainer: Color = Color(0xFFFAFAFF), // one ui 스타일 버튼 container 색
    val pollOneUiButtonContent: Color = Color(0xFF4533A3), // one ui 스타일 버튼 content 색
    val pollOneUiButtonDisabledContainer: Color = Color(0xFFFAFAFF).copy(alpha = 0.4f), // one ui 스타일 버튼 disabled container 색
    val pollOneUiButtonDisabledContent: Color = Color(0xFF4533A3).copy(alpha = 0.4f), // one ui 스타일 버튼 disabled content 색
    val pollResultDescriptionText: Color = Color(0xFFFAFAFF).copy(alpha = 0.8f), // 투표 결과 설명 text color
    val pollViewResultButtonContainer: Color = Color.Black.copy(alpha = 0.2f), // 투표 결과 버튼 container 색
    val pollViewResultButtonContent: Color = Color(0xFFFAFAFF), // 투표 결과 버튼 content 색
    val pollCollapseImageTint: Color = Color.White, // poll more 버튼 Tint 색

    // poll select 컴포넌트
    // selectable checkbox component
    val pollSelectableCheckBoxTitleSelected: Color = Color.White, // selectable checkbox title 선택 되었을 때 색
    val pollSelectableCheckBoxTitleUnSelected: Color = Color.White, // selectable checkbox title 선택 되지 않았을 때 색
    val pollSelectableCheckBoxSubTitleSelected: Color = Color.White, // selectable checkbox sub title 선택 되었을 때 색
    val pollSelectableCheckBoxSubTitleUnSelected: Color = Color.White, // selectable checkbox sub title 선택 되지 않았을 때 색
    val pollSelectableCheckBoxIconSelected: Color = Color.White, // selectable checkbox icon 선택 되었을 때 색
    val pollSelectableCheckBoxIconUnSelected: Color = Color.White.copy(alpha = 0.2f), // selectable checkbox icon 선택 되지 않았을 때 색

    // poll detail 컴포넌트
    val pollDisclaimer: Color = Color(0xFF848487), // poll Disclaimer 관련 text color
    val pollMoreOnThisTopic: Color = Color(0xFF101010), // poll "more on this topic" text color
) {
    // Equality is by value over all thirty colors, so two instances built separately with the same
    // defaults are equal. A new constructor field must also be added here, in hashCode and in
    // toString. Otherwise two instances that differ only in that field would compare equal.
    override fun equals(other: Any?): Boolean {
        // Same instance, so the thirty comparisons below are skipped.
        if (this === other) return true
        // The class is final, so this is an exact-type check, and null or any other type returns
        // false.
        if (other !is PollColors) return false

        if (pollBgStart != other.pollBgStart) return false
        if (pollBgMid != other.pollBgMid) return false
        if (pollBgEnd != other.pollBgEnd) return false
        if (pollSuggestionImageTint != other.pollSuggestionImageTint) return false
        if (pollListBackground != other.pollListBackground) return false
        if (pollTitle != other.pollTitle) return false
        if (pollPeriodText != other.pollPeriodText) return false
        if (pollDisclaimerImageTint != other.pollDisclaimerImageTint) return false
        if (pollListItemDivider != other.pollListItemDivider) return false
        if (pollItemText != other.pollItemText) return false
        if (pollItemUserChoiceImageTint != other.pollItemUserChoiceImageTint) return false
        if (pollItemProgress != other.pollItemProgress) return false
        if (pollItemProgressTrack != other.pollItemProgressTrack) return false
        if (pollTitleMoreButtonTint != other.pollTitleMoreButtonTint) return false
        if (pollOneUiButtonContainer != other.pollOneUiButtonContainer) return false
        if (pollOneUiButtonContent != other.pollOneUiButtonContent) return false
        if (pollOneUiButtonDisabledContainer != other.pollOneUiButtonDisabledContainer) return false
        if (pollOneUiButtonDisabledContent != other.pollOneUiButtonDisabledContent) return false
        if (pollResultDescriptionText != other.pollResultDescriptionText) return false
        if (pollViewResultButtonContainer != other.pollViewResultButtonContainer) return false
        if (pollViewResultButtonContent != other.pollViewResultButtonContent) return false
        if (pollCollapseImageTint != other.pollCollapseImageTint) return false
        if (pollSelectableCheckBoxTitleSelected != other.pollSelectableCheckBoxTitleSelected) return false
        if (pollSelectableCheckBoxTitleUnSelected != other.pollSelectableCheckBoxTitleUnSelected) return false
        if (pollSelectableCheckBoxSubTitleSelected != other.pollSelectableCheckBoxSubTitleSelected) return false
        if (pollSelectableCheckBoxSubTitleUnSelected != other.pollSelectableCheckBoxSubTitleUnSelected) return false
        if (pollSelectableCheckBoxIconSelected != other.pollSelectableCheckBoxIconSelected) return false
        if (pollSelectableCheckBoxIconUnSelected != other.pollSelectableCheckBoxIconUnSelected) return false
        if (pollDisclaimer != other.pollDisclaimer) return false
        if (pollMoreOnThisTopic != other.pollMoreOnThisTopic) return false

        // Reached only when all thirty colors match.
        return true
    }

    // Each field compared in equals is folded in here. Each step multiplies the running value by
    // 31 before adding the next field's hash, so field order changes the result, and Int overflow
    // simply wraps. Equals and hashCode must cover the same fields, or equal instances could end
    // up with different hash codes.
    override fun hashCode(): Int {
        var result = pollBgStart.hashCode()
        result = 31 * result + pollBgMid.hashCode()
        result = 31 * result + pollBgEnd.hashCode()
        result = 31 * result + pollSuggestionImageTint.hashCode()
        result = 31 * result + pollListBackground.hashCode()
        result = 31 * result + pollTitle.hashCode()
        result = 31 * result + pollPeriodText.hashCode()
        result = 31 * result + pollDisclaimerImageTint.hashCode()
        result = 31 * result + pollListItemDivider.hashCode()
        result = 31 * result + pollItemText.hashCode()
        result = 31 * result + pollItemUserChoiceImageTint.hashCode()
        result = 31 * result + pollItemProgress.hashCode()
        result = 31 * result + pollItemProgressTrack.hashCode()
        result = 31 * result + pollTitleMoreButtonTint.hashCode()
        result = 31 * result + pollOneUiButtonContainer.hashCode()
        result = 31 * result + pollOneUiButtonContent.hashCode()
        result = 31 * result + pollOneUiButtonDisabledContainer.hashCode()
        result = 31 * result + pollOneUiButtonDisabledContent.hashCode()
        result = 31 * result + pollResultDescriptionText.hashCode()
        result = 31 * result + pollViewResultButtonContainer.hashCode()
        result = 31 * result + pollViewResultButtonContent.hashCode()
        result = 31 * result + pollCollapseImageTint.hashCode()
        result = 31 * result + pollSelectableCheckBoxTitleSelected.hashCode()
        result = 31 * result + pollSelectableCheckBoxTitleUnSelected.hashCode()
        result = 31 * result + pollSelectableCheckBoxSubTitleSelected.hashCode()
        result = 31 * result + pollSelectableCheckBoxSubTitleUnSelected.hashCode()
        result = 31 * result + pollSelectableCheckBoxIconSelected.hashCode()
        result = 31 * result + pollSelectableCheckBoxIconUnSelected.hashCode()
        result = 31 * result + pollDisclaimer.hashCode()
        result = 31 * result + pollMoreOnThisTopic.hashCode()
        return result
    }

    // Lists every field in constructor order. The prefix below is a fixed literal, so renaming the
    // class does not change it.
    override fun toString(): String {
        return "PollColor(" +
            "pollBgStart=$pollBgStart, " +
            "pollBgMid=$pollBgMid, " +
            "pollBgEnd=$pollBgEnd, " +
            "pollSuggestionImageTint=$pollSuggestionImageTint, " +
            "pollListBackground=$pollListBackground, " +
            "pollTitle=$pollTitle, " +
            "pollPeriodText=$pollPeriodText, " +
            "pollDisclaimerImageTint=$pollDisclaimerImageTint, " +
            "pollListItemDivider=$pollListItemDivider, " +
            "pollItemText=$pollItemText, " +
            "pollItemUserChoiceImageTint=$pollItemUserChoiceImageTint, " +
            "pollItemProgress=$pollItemProgress, " +
            "pollItemProgressTrack=$pollItemProgressTrack, " +
            "pollTitleMoreButtonTint=$pollTitleMoreButtonTint, " +
            "pollOneUiButtonContainer=$pollOneUiButtonContainer, " +
            "pollOneUiButtonContent=$pollOneUiButtonContent, " +
            "pollOneUiButtonDisabledContainer=$pollOneUiButtonDisabledContainer, " +
            "pollOneUiButtonDisabledContent=$pollOneUiButtonDisabledContent, " +
            "pollResultDescriptionText=$pollResultDescriptionText, " +
            "pollViewResultButtonContainer=$pollViewResultButtonContainer, " +
            "pollViewResultButtonContent=$pollViewResultButtonContent, " +
            "pollCollapseImageTint=$pollCollapseImageTint, " +
            "pollSelectableCheckBoxTitleSelected=$pollSelectableCheckBoxTitleSelected, " +
            "pollSelectableCheckBoxTitleUnSelected=$pollSelectableCheckBoxTitleUnSelected, " +
            "pollSelectableCheckBoxSubTitleSelected=$pollSelectableCheckBoxSubTitleSelected, " +
            "pollSelectableCheckBoxSubTitleUnSelected=$pollSelectableCheckBoxSubTitleUnSelected, " +
            "pollSelectableCheckBoxIconSelected=$pollSelectableCheckBoxIconSelected, " +
            "pollSelectableCheckBoxIconUnSelected=$pollSelectableCheckBoxIconUnSelected, " +
            "pollDisclaimer=$pollDisclaimer, " +
            "pollMoreOnThisTopic=$pollMoreOnThisTopic" +
            ")"
    }
}
