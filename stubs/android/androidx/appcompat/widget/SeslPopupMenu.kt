// Stand-in for a member of the vendor fork of appcompat's PopupMenu that the served PopupMenu
// lacks: whether the menu is on screen, asked of the served menu's own popup helper.
package androidx.appcompat.widget

val PopupMenu.isShowing: Boolean
    get() = mPopup.isShowing
