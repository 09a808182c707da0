// Stand-in for the vendor fork of appcompat's menu-item badge (MenuItemImpl.seslSetBadgeText),
// which the served appcompat lacks: its menu items draw no badge, so the text is not shown.
package androidx.appcompat.view.menu

@Suppress("UNUSED_PARAMETER")
fun MenuItemImpl.seslSetBadgeText(text: String?) = Unit
