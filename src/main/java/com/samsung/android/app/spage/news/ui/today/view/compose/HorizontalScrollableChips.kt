/*
 * Draws a horizontal row of section chips that stays in step with a vertical column of sections.
 * Chips come from the paged section list, keeping only category, publisher and live news sections,
 * and each chip keeps its item's position in that list. The selected chip follows the column's
 * scroll position, but a clicked chip overrides it until the column reaches that chip's section.
 * The row scrolls to keep the selected chip near its middle. Each chip shows an icon chosen by
 * section type plus the section name, and a click goes through onChipClick.
 */
package com.samsung.android.app.spage.news.ui.today.view.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.compose.LazyPagingItems
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.transformations
import coil3.svg.SvgDecoder
import coil3.transform.CircleCropTransformation
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.util.dpToPx
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.common.entity.isCategorySectionType
import com.samsung.android.app.spage.news.domain.common.entity.isPublisherSectionType
import com.samsung.android.app.spage.news.ui.common.widget.ScaleTextView
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.compose.modifier.BounceFeedbackType
import com.samsung.android.app.spage.news.ui.compose.modifier.bounceClickable
import com.samsung.android.app.spage.news.ui.compose.modifier.disableSwipeOut
import com.samsung.android.app.spage.news.ui.compose.theme.appFont
import com.samsung.android.app.spage.news.ui.compose.util.toSp
import com.samsung.android.app.spage.news.ui.template.extension.forEachItem
import com.samsung.android.app.spage.news.ui.template.theme.TemplateTheme
import com.samsung.android.app.spage.news.ui.template.theme.templateLayout
import com.samsung.android.app.spage.news.ui.today.viewmodel.PublisherViewModel
import org.koin.androidx.compose.koinViewModel

@Composable
fun HorizontalScrollableChips(
    modifier: Modifier = Modifier,
    columnListState: LazyListState,
    sectionItemList: LazyPagingItems<SectionItem>,
    onChipSelected: () -> Unit,
) {
    // The chip list is recomputed when the paging items it reads change. The State itself is
    // passed to onChipClick, and ScrollToChipAction reads its value only when it runs.
    val chipListState = remember {
        derivedStateOf { collectSections(sectionItemList) }
    }
    val chipList by chipListState
    // With no matching sections the row is not drawn at all.
    if (chipList.isEmpty()) return

    val scope = rememberCoroutineScope()
    val rowState = rememberLazyListState()
    // -1 means no click is pending; onChipClick sets it to the tapped chip's index.
    val clickedIndex = remember { mutableIntStateOf(-1) }
    val spacing = templateLayout().spacing
    // Pixel threshold used by getVisibleCount to decide when the next section counts as reached.
    // It is remembered once, so later spacing changes are not picked up.
    val hPadding = remember { dpToPx(spacing.value.toInt()) }
    val isColumnAtEnd by remember {
        // True once the column cannot scroll forward; with no click pending, this selects the last
        // chip even if its section never becomes the top item.
        derivedStateOf { !columnListState.canScrollForward }
    }
    val firstVisibleItemIndex by remember {
        derivedStateOf { columnListState.getVisibleCount(hPadding) }
    }
    // A clicked chip stays selected until the column has scrolled to its section
    val selectedIndex by remember {
        derivedStateOf {
            // For chips at positions 0, 3 and 7 and a top item of 4, this gives chip 2.
            var currIndex = indexOfChip(chipList, firstVisibleItemIndex)
            if (clickedIndex.intValue >= 0) {
                if (clickedIndex.intValue == currIndex) {
                    // The column has reached the clicked section, so the click is cleared and
                    // selection follows scrolling again.
                    clickedIndex.intValue = -1
                } else {
                    currIndex = clickedIndex.intValue
                }
            } else if (isColumnAtEnd) {
                currIndex = chipList.size - 1
            }
            currIndex
        }
    }
    val contentPaddingPx = dpToPx(templateLayout().horizontalPadding.value.toInt())

    LaunchedEffect(selectedIndex, chipList) {
        // selectedIndex is -1 when no chip covers the top item. The bounds check skips an index
        // left over after the chip list shrinks.
        if (selectedIndex != -1) {
            val size = chipList.size
            val index = selectedIndex
            if (index >= 0 && index < size) {
                // Brings the selected chip towards the middle of the row
                val itemsOffset = -((rowState.layoutInfo.viewportEndOffset - rowState.layoutInfo.viewportStartOffset) / 2) +
                    chipList[selectedIndex].scrollOffset + contentPaddingPx
                // For example, a 1000 px viewport, a 120 px chip (scrollOffset 60) and 48 px
                // padding give -500 + 60 + 48 = -392. This scrolls the chip that far back from the
                // viewport start, toward the centre.
                rowState.scrollToItem(index = selectedIndex, scrollOffset = itemsOffset)
            }
        }
    }

    LazyRow(
        modifier = modifier
            .fillMaxWidth()
            .height(54.dp)
            .disableSwipeOut(rowState.v()),
        state = rowState,
        contentPadding = PaddingValues(horizontal = templateLayout().horizontalPadding),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each chip's key is used as the item key, so items keep their identity when the chip list
        // is rebuilt.
        items(count = chipList.size, key = { chipList[it].key }) { index ->
            val chip = chipList[index]
            val isSelected = selectedIndex == index
            // onScroll stores half of the measured chip width on the ChipItem, which the centring
            // effect above adds to its offset.
            ChipButton(
                chip = chip,
                isSelected = isSelected,
                onClick = {
                    onChipClick(index, onChipSelected, scope, clickedIndex, columnListState, chipListState)
                },
                onScroll = { width -> chipList[index].scrollOffset = width / 2 },
            )
        }
    }
}

/**
 * Draws a pill-shaped chip whose selection switches the background, text colour and font weight.
 * It reports its measured width through onScroll each time it is positioned.
 */
@Composable
private fun ChipButton(
    chip: ChipItem,
    isSelected: Boolean,
    onClick: () -> Unit,
    onScroll: (Int) -> Unit,
) {
    Row(
        modifier = Modifier
            .wrapContentWidth()
            .height(38.dp)
            .bounceClickable(feedbackType = BounceFeedbackType.Button, enabled = true, onClick = { onClick() })
            .clip(RoundedCornerShape(19.dp))
            .background(
                if (isSelected) TemplateTheme.colors.chipSelectedBackground else TemplateTheme.colors.chipBackground,
            )
            .onGloballyPositioned { onScroll(it.size.width) }
            .semantics { role = Role.Button },
        horizontalArrangement = Arrangement.b(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Spacer(Modifier.width(6.dp))
        ChipImage(chip.sectionId, chip.sectionType, chip.sectionName, isSelected)
        val style = if (isSelected) {
            TextStyle(
                color = TemplateTheme.colors.chipSelectedText,
                fontWeight = FontWeight.g(),
                fontFamily = FontFamily.appFont,
            )
        } else {
            TextStyle(
                color = TemplateTheme.colors.chipText,
                fontWeight = FontWeight.e(),
                fontFamily = FontFamily.appFont,
            )
        }
        ScaleText(
            chip.sectionName,
            ScaleTextView.TextSizes.MEDIUM,
            Modifier
                .wrapContentWidth()
                .padding(start = 6.dp, end = 12.dp),
            fontSize = 15.sp,
            style = style,
        )
    }
}

/**
 * Picks the chip icon. Live news always gets its fixed icon. A null or empty id gets a blank
 * circle. Publisher and category sections get their own icons, and any other type with an id gets
 * no icon.
 */
@Composable
private fun ChipImage(
    sectionId: String?,
    sectionType: SectionType,
    title: String,
    isSelected: Boolean,
    viewModel: PublisherViewModel = koinViewModel(),
) {
    if (sectionType == SectionType.LiveNews) {
        LiveNewsIcon()
    } else if (!sectionId.isNullOrEmpty()) {
        if (sectionType.isPublisherSectionType()) {
            // Holds the publisher's logo address, keeping the last emitted value until the flow
            // for a new sectionId emits.
            val publisherName = remember { mutableStateOf<String?>(null) }
            // Restarts collection when sectionId changes, storing each emitted publisher's logo,
            // or null when the publisher is null.
            LaunchedEffect(sectionId) {
                viewModel.getPublisher(sectionId).collect { publisherName.value = it?.logo }
            }
            // A logo always wins. Without one, an empty title gives a blank circle and any other
            // title gives a tile with its first character.
            if (!publisherName.value.isNullOrEmpty() || title.isEmpty()) {
                if (!publisherName.value.isNullOrEmpty()) {
                    PublisherIcon(publisherName.value)
                } else {
                    EmptyIcon()
                }
            } else {
                LetterTileIcon(title[0].toString(), isSelected)
            }
        } else if (sectionType.isCategorySectionType()) {
            CategoryIcon(viewModel, sectionId)
        }
    } else {
        EmptyIcon()
    }
}

@Composable
private fun EmptyIcon() {
    Image(
        painter = ColorPainter(Color.c()),
        contentDescription = "",
        modifier = Modifier
            .size(TemplateTheme.dimens.iconSize)
            .clip(CircleShape),
    )
}

/**
 * Shows a circular tile with one letter, with colours switched by selection state.
 */
@Composable
private fun LetterTileIcon(letter: String, isSelected: Boolean) {
    val backgroundColor = if (isSelected) {
        TemplateTheme.colors.letterTileSelectedBackground
    } else {
        TemplateTheme.colors.letterTileBackground
    }
    val textColor = if (isSelected) {
        TemplateTheme.colors.letterTileSelectedText
    } else {
        TemplateTheme.colors.letterTileText
    }
    Box(
        modifier = Modifier
            .size(TemplateTheme.dimens.iconSize)
            .background(backgroundColor, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = letter,
            modifier = Modifier.wrapContentSize(),
            color = textColor,
            fontSize = 15.dp.toSp(),
            fontWeight = FontWeight.e(),
            fontFamily = FontFamily.appFont,
            textAlign = TextAlign.Center,
            style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)),
        )
    }
}

@Composable
private fun LiveNewsIcon() {
    Box(
        modifier = Modifier
            .size(TemplateTheme.dimens.iconSize)
            .clip(CircleShape),
    ) {
        Image(
            painter = painterResource(R.drawable.tv_plus_app_icon),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
        )
    }
}

@Composable
private fun CategoryIcon(viewModel: PublisherViewModel, sectionId: String) {
    Image(
        painter = painterResource(viewModel.getCategoryIcon(sectionId)),
        contentDescription = "",
        modifier = Modifier
            .size(TemplateTheme.dimens.iconSize)
            .clip(CircleShape),
    )
}

/**
 * Loads the image at the given address with the SVG decoder and crops it to a circle.
 */
@Composable
private fun PublisherIcon(imageUrl: String?) {
    val modifier = Modifier
        .size(TemplateTheme.dimens.iconSize)
        .clip(CircleShape)
    AsyncImage(
        model = ImageRequest.Builder(LocalContext.current)
            .data(imageUrl)
            .decoderFactory(SvgDecoder.Factory())
            .transformations(CircleCropTransformation())
            .build(),
        contentDescription = null,
        modifier = modifier,
    )
}

/**
 * Each qualifying item becomes a chip that keeps its index from the paged list. For example, if
 * only items 0 and 3 qualify, the result is two chips with positions 0 and 3.
 */
private fun collectSections(sectionItemList: LazyPagingItems<SectionItem>): List<ChipItem> {
    val list = ArrayList<ChipItem>()
    sectionItemList.forEachItem { index, item ->
        toChipItem(index, item)?.let { list.add(it) }
    }
    return list
}

private fun toChipItem(position: Int, item: SectionItem): ChipItem? {
    // Only category, publisher and live news sections become chips; every other type returns null
    // and is dropped.
    return if (!item.sectionType.isCategorySectionType() && !item.sectionType.isPublisherSectionType() &&
        item.sectionType != SectionType.LiveNews
    ) {
        null
    } else {
        ChipItem(position, item)
    }
}

// Counts the next section as visible once it has reached the given offset from the top
private fun LazyListState.getVisibleCount(parentPadding: Int): Int {
    val secondItem = layoutInfo.visibleItemsInfo.getOrNull(1)
    // With parentPadding 48, first visible index 5 and the second visible item at offset 30, the
    // result is 6. At offset 60 it stays 5.
    return if (secondItem != null && secondItem.offset <= parentPadding) {
        firstVisibleItemIndex + 1
    } else {
        firstVisibleItemIndex
    }
}

/**
 * Returns the first chip whose position is at or below-in-the-list the top item, that is, not
 * above it. With positions 0, 3, 7, a top index of 3 gives 1 and 8 gives -1; a negative input also
 * gives -1.
 */
private fun indexOfChip(list: List<ChipItem>, firstVisibleIndex: Int): Int {
    if (firstVisibleIndex < 0) return -1

    list.forEachIndexed { i, chip ->
        if (firstVisibleIndex <= chip.position) return i
    }

    return -1
}
