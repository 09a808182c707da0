// Stand-in for the vendor fork of RecyclerView's per-item recoil (press-bounce) switch, which the
// served RecyclerView lacks: the served RecyclerView draws no such effect, so switching it changes
// nothing.
package androidx.recyclerview.widget

@Suppress("UNUSED_PARAMETER")
fun RecyclerView.ViewHolder.seslSetViewHolderRecoilEffectEnabled(enabled: Boolean) = Unit
