package com.samsung.android.app.spage.ui.tvplus.viewmodel

import androidx.lifecycle.ViewModel
import com.google.android.exoplayer2.Player

/** The TV tab's state that its picture-in-picture window shows: the TV player. */
class TvPlusViewModel(val player: Player) : ViewModel()
