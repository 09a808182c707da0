package com.samsung.android.bixby.integratedprovision;

import com.samsung.android.app.spage.R;

/** The provisioning screens' resources, by the names that their screens use. */
public class AppResources {
    public static class LayoutResources {
        public static final int terms_detailed_layout = R.layout.terms_detailed_layout;
        public static final int intro_screen = R.layout.intro_screen;
        public static final int existingmember_screen = R.layout.existingmember_screen;
        public static final int sign_in_fragment = R.layout.sign_in_fragment;
        public static final int service_select_fragment = R.layout.service_select_fragment;
    }

    public static class IdResources {
        public static final int tncwebview = R.id.tncwebview;
        public static final int fragment_container = R.id.fragment_container;
        public static final int sign_in_message = R.id.sign_in_message;
        public static final int sign_in_start = R.id.sign_in_start;
        public static final int service_use = R.id.service_use;
        public static final int service_not_now = R.id.service_not_now;
    }

    public static class StringResources {
        public static final int bixby_name = R.string.bixby_name;
        public static final int unable_network_connection_toast = R.string.unable_network_connection_toast;
        public static final int sign_in_intro = R.string.sign_in_intro;
        public static final int sign_in_account = R.string.sign_in_account;
        public static final int provision_hello_bixby_update_toast = R.string.provision_hello_bixby_update_toast;
        public static final int update_channel_name = R.string.update_channel_name;
        public static final int update_preparing = R.string.update_preparing;
        public static final int update_downloading = R.string.update_downloading;
        public static final int update_installing = R.string.update_installing;
        public static final int update_installed = R.string.update_installed;
        public static final int update_up_to_date = R.string.update_up_to_date;
        public static final int update_done = R.string.update_done;
        public static final int update_failed = R.string.update_failed;
        public static final int update_available = R.string.update_available;
    }

    public static class layout {
        public static final int terms_detail_view_layout = R.layout.terms_detail_view_layout;
        public static final int layout_text_checkbox = R.layout.layout_text_checkbox;
        public static final int tos_screen = R.layout.tos_screen;
        public static final int tos_gdpr_notice_popup = R.layout.tos_gdpr_notice_popup;
        public static final int terms_fragment = R.layout.terms_fragment;
    }

    public static class id {
        public static final int tv_ppmt_detail = R.id.tv_ppmt_detail;
        public static final int textview_popup_discription = R.id.textview_popup_discription;
        public static final int checkbox_auto_update_mobile = R.id.checkbox_auto_update_mobile;
        public static final int linear_root_chekcbox = R.id.linear_root_chekcbox;
        public static final int textview_popup_permission = R.id.textview_popup_permission;
        public static final int update_detail = R.id.update_detail;
        public static final int update_detail_layout = R.id.update_detail_layout;
        public static final int fragment_container = R.id.fragment_container;
        public static final int gdpr_bixby_privacy_policy = R.id.gdpr_bixby_privacy_policy;
        public static final int terms_collection = R.id.terms_collection;
        public static final int terms_collection_detail = R.id.terms_collection_detail;
        public static final int terms_privacy = R.id.terms_privacy;
        public static final int terms_privacy_detail = R.id.terms_privacy_detail;
        public static final int terms_location = R.id.terms_location;
        public static final int terms_marketing = R.id.terms_marketing;
        public static final int terms_agree = R.id.terms_agree;
    }

    public static class string {
        public static final int term_detail_title_ppmt_us = R.string.term_detail_title_ppmt_us;
        public static final int tnc_ppmt_terms_agreement_detail_title_us = R.string.tnc_ppmt_terms_agreement_detail_title_us;
        public static final int tnc_ppmt_terms_agreement_detail_description1_us = R.string.tnc_ppmt_terms_agreement_detail_description1_us;
        public static final int tnc_ppmt_terms_agreement_detail_description2_us = R.string.tnc_ppmt_terms_agreement_detail_description2_us;
        public static final int tnc_ppmt_terms_agreement_detail_title_vzw = R.string.tnc_ppmt_terms_agreement_detail_title_vzw;
        public static final int tnc_ppmt_terms_agreement_detail_description1_vzw = R.string.tnc_ppmt_terms_agreement_detail_description1_vzw;
        public static final int tnc_ppmt_terms_agreement_detail_description2_vzw = R.string.tnc_ppmt_terms_agreement_detail_description2_vzw;
        public static final int cancel = R.string.cancel;
        public static final int later = R.string.later;
        public static final int update = R.string.update;
        public static final int updating = R.string.updating;
        public static final int update_retry = R.string.update_retry;
        public static final int update_close = R.string.update_close;
        public static final int update_bixby_fail = R.string.update_bixby_fail;
        public static final int update_rubin_fail = R.string.update_rubin_fail;
        public static final int provisioning_update_bixby_first_popup_summary1 = R.string.provisioning_update_bixby_first_popup_summary1;
        public static final int provisioning_update_bixby_first_popup_summary2 = R.string.provisioning_update_bixby_first_popup_summary2;
        public static final int provisioning_update_bixby_first_popup_title = R.string.provisioning_update_bixby_first_popup_title;
        public static final int provisioning_update_bixby_popup_summary = R.string.provisioning_update_bixby_popup_summary;
        public static final int provisioning_update_bixby_popup_summary_madatory = R.string.provisioning_update_bixby_popup_summary_madatory;
        public static final int provisioning_update_bixby_popup_title = R.string.provisioning_update_bixby_popup_title;
        public static final int provisioning_update_rubin_popup_summary = R.string.provisioning_update_rubin_popup_summary;
        public static final int provisioning_update_rubin_popup_summary_over15 = R.string.provisioning_update_rubin_popup_summary_over15;
        public static final int provisioning_update_rubin_popup_title = R.string.provisioning_update_rubin_popup_title;
        public static final int provisioning_update_rubin_popup_title_over15 = R.string.provisioning_update_rubin_popup_title_over15;
        public static final int ok = R.string.ok;
        public static final int processing = R.string.processing;
        public static final int unable_network_connection_toast = R.string.unable_network_connection_toast;
        public static final int gdpr_privacy_policy_updated = R.string.gdpr_privacy_policy_updated;
        public static final int term_detail_title_privacy_notice = R.string.term_detail_title_privacy_notice;
    }

    public static class color {
        public static final int transparent = R.color.transparent;
    }

    public static class style {
        public static final int Common_Dialog = R.style.Common_Dialog;
        public static final int transparent_progress_dialog = R.style.transparent_progress_dialog;
    }

    public static class anim {
        public static final int intro_activity_enter = R.anim.intro_activity_enter;
        public static final int intro_activity_exit = R.anim.intro_activity_exit;
        public static final int activity_in = R.anim.activity_in;
        public static final int activity_out = R.anim.activity_out;
    }

    public static class AnimResources {
        public static final int intro_activity_enter = R.anim.intro_activity_enter;
        public static final int intro_activity_exit = R.anim.intro_activity_exit;
        public static final int activity_in = R.anim.activity_in;
        public static final int activity_out = R.anim.activity_out;
        public static final int fragment_in = R.animator.fragment_in;
        public static final int fragment_out = R.animator.fragment_out;
    }

    public static class StyleResources {
        public static final int transparent_progress_dialog = R.style.transparent_progress_dialog;
    }
}
