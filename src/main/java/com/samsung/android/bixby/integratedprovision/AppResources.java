package com.samsung.android.bixby.integratedprovision;

import com.samsung.android.app.spage.R;

/** The provisioning screens' resources, by the names that their screens use. */
public class AppResources {
    public static class LayoutResources {
        public static final int terms_detailed_layout = R.layout.terms_detailed_layout;
    }

    public static class IdResources {
        public static final int tncwebview = R.id.tncwebview;
    }

    public static class StringResources {
        public static final int bixby_name = R.string.bixby_name;
        public static final int provision_hello_bixby_update_toast = R.string.provision_hello_bixby_update_toast;
        public static final int update_channel_name = R.string.update_channel_name;
        public static final int update_preparing = R.string.update_preparing;
        public static final int update_downloading = R.string.update_downloading;
        public static final int update_installing = R.string.update_installing;
        public static final int update_installed = R.string.update_installed;
        public static final int update_up_to_date = R.string.update_up_to_date;
        public static final int update_done = R.string.update_done;
        public static final int update_failed = R.string.update_failed;
    }

    public static class layout {
        public static final int terms_detail_view_layout = R.layout.terms_detail_view_layout;
    }

    public static class id {
        public static final int tv_ppmt_detail = R.id.tv_ppmt_detail;
    }

    public static class string {
        public static final int term_detail_title_ppmt_us = R.string.term_detail_title_ppmt_us;
        public static final int tnc_ppmt_terms_agreement_detail_title_us = R.string.tnc_ppmt_terms_agreement_detail_title_us;
        public static final int tnc_ppmt_terms_agreement_detail_description1_us = R.string.tnc_ppmt_terms_agreement_detail_description1_us;
        public static final int tnc_ppmt_terms_agreement_detail_description2_us = R.string.tnc_ppmt_terms_agreement_detail_description2_us;
        public static final int tnc_ppmt_terms_agreement_detail_title_vzw = R.string.tnc_ppmt_terms_agreement_detail_title_vzw;
        public static final int tnc_ppmt_terms_agreement_detail_description1_vzw = R.string.tnc_ppmt_terms_agreement_detail_description1_vzw;
        public static final int tnc_ppmt_terms_agreement_detail_description2_vzw = R.string.tnc_ppmt_terms_agreement_detail_description2_vzw;
    }
}
