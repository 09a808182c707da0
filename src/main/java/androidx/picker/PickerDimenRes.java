/*
 * Holds named integer constants in an abstract class with only static members, read as
 * PickerDimenRes.name. The fields are public and not final, so the compiler does not inline them,
 * and each read sees the value held at run time. Declarations are sorted by name, and the values
 * rise in that same order.
 */
package androidx.picker;

public abstract class PickerDimenRes {
  public static int sesl_bedtime_ftu_bottom_navigation_height = 2131166829;
  
  public static int sesl_bedtime_time_picker_ampm_padding = 2131166830;
  
  public static int sesl_bottom_bedtime_layout_radius = 2131166831;
  
  public static int sesl_chip_rec_view_container_max_height = 2131166868;
  
  public static int sesl_circular_bar_icon_width = 2131166869;
  
  public static int sesl_circular_seekbar_bottom_margin = 2131166870;
  
  public static int sesl_circular_seekbar_circle_stroke_width = 2131166871;
  
  /**
   * The four toast padding entries take consecutive values 2131166882 to 2131166885, in sorted
   * order: bottom, end, start, top.
   */
  public static int sesl_custom_toast_padding_bottom = 2131166882;
  
  public static int sesl_custom_toast_padding_end = 2131166883;
  
  public static int sesl_custom_toast_padding_start = 2131166884;
  
  public static int sesl_custom_toast_padding_top = 2131166885;
  
  /**
   * The sesl_date_picker_ block fills 2131166886 to 2131166912 with no gaps: 27 fields for 27
   * values.
   */
  public static int sesl_date_picker_calendar_day_height = 2131166886;
  
  public static int sesl_date_picker_calendar_header_button_height = 2131166887;
  
  public static int sesl_date_picker_calendar_header_button_width = 2131166888;
  
  public static int sesl_date_picker_calendar_header_height = 2131166889;
  
  public static int sesl_date_picker_calendar_header_layout_padding_left = 2131166890;
  
  public static int sesl_date_picker_calendar_header_layout_padding_right = 2131166891;
  
  public static int sesl_date_picker_calendar_header_month_text_size = 2131166892;
  
  public static int sesl_date_picker_calendar_header_spinner_height = 2131166893;
  
  public static int sesl_date_picker_calendar_header_spinner_width = 2131166894;
  
  public static int sesl_date_picker_calendar_view_height = 2131166895;
  
  public static int sesl_date_picker_calendar_view_margin = 2131166896;
  
  public static int sesl_date_picker_calendar_view_margin_bottom = 2131166897;
  
  public static int sesl_date_picker_calendar_view_padding = 2131166898;
  
  public static int sesl_date_picker_calendar_view_width = 2131166899;
  
  public static int sesl_date_picker_calendar_week_height = 2131166900;
  
  public static int sesl_date_picker_day_number_text_size = 2131166901;
  
  public static int sesl_date_picker_dialog_min_height = 2131166902;
  
  public static int sesl_date_picker_dialog_min_width = 2131166903;
  
  public static int sesl_date_picker_dialog_padding_bottom = 2131166904;
  
  public static int sesl_date_picker_dialog_padding_top = 2131166905;
  
  public static int sesl_date_picker_gap_between_header_and_weekend = 2131166906;
  
  public static int sesl_date_picker_gap_between_weekend_and_calender = 2131166907;
  
  public static int sesl_date_picker_lunar_calendar_header_margin = 2131166908;
  
  public static int sesl_date_picker_month_day_label_text_size = 2131166909;
  
  public static int sesl_date_picker_selected_day_circle_radius = 2131166910;
  
  public static int sesl_date_picker_selected_day_circle_stroke = 2131166911;
  
  public static int sesl_date_picker_spinner_height = 2131166912;
  
  /**
   * Gaps in value between groups, such as 2131166912 to 2131166979 here, show that no field is
   * declared for the values in between.
   */
  public static int sesl_dot_line_gap_width = 2131166979;
  
  public static int sesl_dot_line_stroke_width = 2131166980;
  
  public static int sesl_horizontal_padding = 2131167113;
  
  public static int sesl_margin_between_time = 2131167154;
  
  public static int sesl_margin_between_time_min = 2131167155;
  
  public static int sesl_number_picker_spinner_edit_text_height = 2131167207;
  
  public static int sesl_number_picker_spinner_height = 2131167208;
  
  public static int sesl_number_picker_spinner_width = 2131167209;
  
  public static int sesl_picker_dialog_width = 2131167212;
  
  public static int sesl_picker_spinner_height = 2131167213;
  
  /**
   * The sleep entries fill 2131167302 to 2131167316 consecutively, 15 fields in all.
   */
  public static int sesl_sleep_goal_margin_bottom = 2131167302;
  
  public static int sesl_sleep_goal_wheel_width = 2131167303;
  
  public static int sesl_sleep_picker_margin_numeric_18_6 = 2131167304;
  
  public static int sesl_sleep_record_bed_image_icon_size = 2131167305;
  
  public static int sesl_sleep_record_bed_image_margin_right = 2131167306;
  
  public static int sesl_sleep_record_clock_dimen = 2131167307;
  
  public static int sesl_sleep_time_am_pm_size = 2131167308;
  
  public static int sesl_sleep_time_duration_text_size = 2131167309;
  
  public static int sesl_sleep_time_icon_touch_width = 2131167310;
  
  public static int sesl_sleep_time_pointer_size = 2131167311;
  
  public static int sesl_sleep_time_text_size = 2131167312;
  
  public static int sesl_sleep_visual_edit_inner_circle_dimens = 2131167313;
  
  public static int sesl_sleep_visual_edit_inner_circle_size = 2131167314;
  
  public static int sesl_sleep_visual_edit_outer_circle_min_size = 2131167315;
  
  public static int sesl_sleep_visual_edit_outer_circle_size = 2131167316;
  
  /**
   * The four spinning date picker entries take 2131167333 to 2131167336.
   */
  public static int sesl_spinning_date_picker_date_spinner_text_size = 2131167333;
  
  public static int sesl_spinning_date_picker_height = 2131167334;
  
  public static int sesl_spinning_date_picker_height_dialog = 2131167335;
  
  public static int sesl_spinning_date_picker_margin_top = 2131167336;
  
  /**
   * The time picker entries and sesl_title_textSize fill 2131167389 to 2131167398, ten consecutive
   * values.
   */
  public static int sesl_time_picker_dialog_min_width = 2131167389;
  
  public static int sesl_time_picker_divider_padding_bottom = 2131167390;
  
  public static int sesl_time_picker_inner_circle_container_ratio = 2131167391;
  
  public static int sesl_time_picker_spinner_am_pm_text_size = 2131167392;
  
  public static int sesl_time_picker_spinner_dialog_padding_bottom = 2131167393;
  
  public static int sesl_time_picker_spinner_dialog_padding_top = 2131167394;
  
  public static int sesl_time_picker_spinner_divider_text_size = 2131167395;
  
  public static int sesl_time_picker_spinner_height = 2131167396;
  
  public static int sesl_time_picker_spinner_text_size = 2131167397;
  
  public static int sesl_title_textSize = 2131167398;
}
