/*
 * Maps a language tag and a prompt slot to an Android raw resource id. setLanguage stores a
 * SupportLanguage chosen by a case-insensitive tag match. The getters then use its index as the
 * row and the ResIndex index as the column of one of two static tables, returning -1 when the
 * language is UNKNOWN or the slot holds no resource. setLanguage has to run before either getter,
 * since currentLanguage starts out null.
 */
package com.samsung.android.bixby.integratedprovision.utils;

import com.samsung.android.bixby.integratedprovision.R;

public class TTSResourceContainer {

    /**
     * Each index is the row read in resourceIds and ttsResourceIds. UNKNOWN's -1 is never used as
     * a row because both getters check for UNKNOWN first.
     */
    public static enum SupportLanguage {
        UNKNOWN("unknown", -1),
        KO_KR("ko-KR", 0),
        EN_US("en-US", 1),
        ZH_CN("zh-CN", 2);

        final String tag;
        final int index;
        SupportLanguage(String tag, int index){
            this.tag = tag;
            this.index = index;
        }
        public String getTag(){
            return tag;
        }
        public int getIndex() {
            return index;
        }

        public static boolean isSupported(String tag){
            for (SupportLanguage value : SupportLanguage.values()) {
                if(value.getTag().equalsIgnoreCase(tag)){
                    return true;
                }
            }
            return false;
        }
        /**
         * Matching ignores case, so "en-us" yields EN_US; a null or unmatched tag yields UNKNOWN
         * rather than null.
         */
        public static SupportLanguage fromTag(String tag){
            for (SupportLanguage value : SupportLanguage.values()) {
                if(value.getTag().equalsIgnoreCase(tag)){
                    return value;
                }
            }
            return UNKNOWN;
        }
    }
    /**
     * Each index is a column position in both tables, so the table entries must stay in this
     * declaration order.
     */
    public static enum ResIndex {
        INTRO_1(0),
        INTRO_1_1(1),
        INTRO_3(2),
        SELECT_LANGUAGE_COMMON(3),
        SELECT_LANGUAGE_KR_ONLY(4),
        SA_LOGIN_NO_GREETING(5),
        SA_LOGIN_GREETING(6),
        TNC_NO_GREETING(7),
        TNC_GREETING(8),
        ;

        final int index;
        ResIndex(int index) {
            this.index = index;
        }
        public int getIndex() {
            return index;
        }

    }

    /**
     * Shared by both getters and null until setLanguage is first called.
     */
    private static SupportLanguage currentLanguage;

    /**
     * Rows follow SupportLanguage indexes 0 to 2 and columns follow ResIndex indexes 0 to 8. A -1
     * marks a slot with no resource, as for SELECT_LANGUAGE_KR_ONLY in the Chinese row, and is
     * passed straight back to callers.
     */
    private static int[][] resourceIds = new int[][]{
        // KOR
        {
                R.raw.w_intro_1_kr,
                R.raw.w_intro_1_1_kr,
                R.raw.w_intro_3_kr,
                R.raw.w_language_select_common_kr,
                R.raw.w_language_select_ko_only_kr,
                R.raw.w_sa_login_kr,
                R.raw.w_bixby_sa_login_kr,
                R.raw.w_tnc_no_greeting_kr,
                R.raw.w_tnc_greeting_kr,
        },
        // USA
        {
                R.raw.w_intro_1_en,
                R.raw.w_intro_1_1_en,
                R.raw.w_intro_3_en,
                R.raw.w_language_select_common_en,
                R.raw.w_language_select_ko_only_en,
                R.raw.w_sa_login_en,
                R.raw.w_bixby_sa_login_en,
                R.raw.w_tnc_no_greeting_en,
                R.raw.w_tnc_greeting_en,
        },
        // CHN
        {
                R.raw.w_intro_1_cn,
                R.raw.w_intro_1_1_cn,
                R.raw.w_intro_3_cn,
                R.raw.w_language_select_common_cn,
                -1,
                R.raw.w_sa_login_cn,
                R.raw.w_bixby_sa_login_cn,
                R.raw.w_tnc_no_greeting_cn,
                R.raw.w_tnc_greeting_cn,
        },
    };

    /**
     * Same layout as resourceIds, but only the first two columns hold ids; in the English and
     * Chinese rows both of those columns point to the same resource.
     */
    private static int[][] ttsResourceIds = new int[][]{
            // KOR
            {
                    R.raw.ko_w_intro_1,
                    R.raw.ko_w_intro_1_1,
                    -1,
                    -1,
                    -1,
                    -1,
                    -1,
                    -1,
                    -1,
            },
            // USA
            {
                    R.raw.en_w_intro_1,
                    R.raw.en_w_intro_1,
                    -1,
                    -1,
                    -1,
                    -1,
                    -1,
                    -1,
                    -1,
            },
            // CHN
            {
                    R.raw.cn_w_intro_1,
                    R.raw.cn_w_intro_1,
                    -1,
                    -1,
                    -1,
                    -1,
                    -1,
                    -1,
                    -1,
            },
    };
    public static void setLanguage(String tag){
        currentLanguage = SupportLanguage.fromTag(tag);
    }

    /**
     * For example, after setLanguage("en-US"), TNC_GREETING reads resourceIds[1][8], which is
     * R.raw.w_tnc_greeting_en.
     */
    public static int getResourceId(ResIndex resIndex){
        return (currentLanguage == SupportLanguage.UNKNOWN) ? -1 : resourceIds [currentLanguage.getIndex()][resIndex.getIndex()];
    }
    public static int getTtsResourceId(ResIndex resIndex){
        return (currentLanguage == SupportLanguage.UNKNOWN) ? -1 : ttsResourceIds [currentLanguage.getIndex()][resIndex.getIndex()];
    }
    public static boolean isSupportedLanguage(String tag){
        return SupportLanguage.isSupported(tag);
    }

}
