/*
 * Cover item that passes the fixed string "footer" and the number 3 to CoverItem and adds nothing
 * else.
 */
package com.samsung.android.app.spage.news.ui.following.cover.viewmodel;

public final class FooterSection extends CoverItem {
    public FooterSection() {
        super("footer", 3);
    }
}
