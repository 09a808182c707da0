/*
 * Holds named int identifiers as public static fields that are not final, so each read fetches the
 * current value at run time. Values rise with the alphabetical order of the names but skip some
 * numbers, so none can be computed from another.
 */
package com.samsung.android.app.spage;

public abstract class StringResources {
    public static int countdown_time_unit_days = 2131886081;
    public static int countdown_time_unit_hours = 2131886082;
    public static int countdown_time_unit_minutes = 2131886083;
    public static int kids_account_popup_account_birth_limit_description = 2131886084;
    public static int local_news_max_following_alert_message_already_followed = 2131886085;
    public static int local_news_over_followings_alert_message = 2131886086;
    public static int local_news_over_followings_alert_message_in_management = 2131886087;
    /**
     * The value 2131886088 is skipped just before this field, and 2131886095 is skipped between
     * oobe_age_limit and publisher_over_followings_alert_message.
     */
    public static int n_selected = 2131886089;
    public static int news_publish_hide_result_fail_msg = 2131886090;
    public static int olympic_bronze_medals = 2131886091;
    public static int olympic_gold_medals = 2131886092;
    public static int olympic_silver_medals = 2131886093;
    public static int oobe_age_limit = 2131886094;
    public static int publisher_over_followings_alert_message = 2131886096;
    public static int publisher_over_followings_alert_message_option = 2131886097;
    /**
     * The last value jumps from 2131886097 to 2131886103.
     */
    public static int weather_status_content_description = 2131886103;
}
