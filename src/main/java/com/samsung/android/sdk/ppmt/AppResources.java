package com.samsung.android.sdk.ppmt;

import com.samsung.android.app.spage.R;

/** The resources of the push SDK's popup, by the names that PpmtPopupActivity uses. */
class AppResources {
    static class LayoutRes {
        static final int pop_image_only = R.layout.pop_image_only;
        static final int pop_image_text = R.layout.pop_image_text;
        static final int pop_text_only = R.layout.pop_text_only;
        static final int pop_web_view = R.layout.pop_web_view;
    }

    static class IdRes {
        static final int ppmt_pop_body_message = R.id.ppmt_pop_body_message;
        static final int ppmt_pop_body_message_for_rtl = R.id.ppmt_pop_body_message_for_rtl;
        static final int ppmt_pop_bottom1 = R.id.ppmt_pop_bottom1;
        static final int ppmt_pop_bottom2 = R.id.ppmt_pop_bottom2;
        static final int ppmt_pop_button1 = R.id.ppmt_pop_button1;
        static final int ppmt_pop_button1_text = R.id.ppmt_pop_button1_text;
        static final int ppmt_pop_button2 = R.id.ppmt_pop_button2;
        static final int ppmt_pop_button2_text = R.id.ppmt_pop_button2_text;
        static final int ppmt_pop_button_layout = R.id.ppmt_pop_button_layout;
        static final int ppmt_pop_button_margin1 = R.id.ppmt_pop_button_margin1;
        static final int ppmt_pop_button_margin2 = R.id.ppmt_pop_button_margin2;
        static final int ppmt_pop_button_margin3 = R.id.ppmt_pop_button_margin3;
        static final int ppmt_pop_close_btn = R.id.ppmt_pop_close_btn;
        static final int ppmt_pop_layout = R.id.ppmt_pop_layout;
        static final int ppmt_pop_layout_margin_bottom = R.id.ppmt_pop_layout_margin_bottom;
        static final int ppmt_pop_layout_margin_top = R.id.ppmt_pop_layout_margin_top;
        static final int ppmt_pop_line = R.id.ppmt_pop_line;
        static final int ppmt_pop_line_for_centeralign = R.id.ppmt_pop_line_for_centeralign;
        static final int ppmt_pop_main_image = R.id.ppmt_pop_main_image;
        static final int ppmt_pop_webview = R.id.ppmt_pop_webview;
    }
}
