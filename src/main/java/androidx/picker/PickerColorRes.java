/*
 * Groups named integer constants in an abstract holder that has only static members, so they are
 * read as PickerColorRes.name. The fields are public and not final, so they are not compile-time
 * constants: the compiler does not inline them, and each read sees the value held at run time.
 * Values rise in the same order as the names sort, and several entries come in _dark and _light
 * pairs for the same item.
 */
package androidx.picker;

public abstract class PickerColorRes {
  public static int sesl_bed_wakeup_time_color = 2131100806;
  
  public static int sesl_bed_wakeup_time_icon_color = 2131100807;
  
  public static int sesl_bedtime_wakeup_time_layout_ripple_color = 2131100808;
  
  public static int sesl_circular_seekbar_color = 2131100854;
  
  public static int sesl_clock_dial_number_color = 2131100855;
  
  /**
   * The date picker entries run consecutively from 2131100860 to 2131100876, so the 17 fields from
   * here down fill that range with no gaps.
   */
  public static int sesl_date_picker_button_tint_color_dark = 2131100860;
  
  public static int sesl_date_picker_button_tint_color_light = 2131100861;
  
  public static int sesl_date_picker_header_spinner = 2131100862;
  
  public static int sesl_date_picker_header_text_color_dark = 2131100863;
  
  public static int sesl_date_picker_header_text_color_light = 2131100864;
  
  public static int sesl_date_picker_normal_day_number_text_color_dark = 2131100865;
  
  public static int sesl_date_picker_normal_day_number_text_color_light = 2131100866;
  
  public static int sesl_date_picker_normal_text_color_dark = 2131100867;
  
  public static int sesl_date_picker_normal_text_color_light = 2131100868;
  
  /**
   * The Saturday entries and sesl_date_picker_sunday_number_text_color_light have only a light
   * variant, with no _dark counterpart declared.
   */
  public static int sesl_date_picker_saturday_text_color_light = 2131100869;
  
  public static int sesl_date_picker_saturday_week_text_color_light = 2131100870;
  
  public static int sesl_date_picker_selected_day_number_text_color_dark = 2131100871;
  
  public static int sesl_date_picker_selected_day_number_text_color_light = 2131100872;
  
  public static int sesl_date_picker_sunday_number_text_color_light = 2131100873;
  
  public static int sesl_date_picker_sunday_text_color_dark = 2131100874;
  
  public static int sesl_date_picker_sunday_text_color_light = 2131100875;
  
  public static int sesl_date_picker_weekday_number_text_color = 2131100876;
  
  public static int sesl_dotted_line_color = 2131100905;
  
  public static int sesl_ftu_title_color = 2131100930;
  
  public static int sesl_grid_medium_size_color = 2131100971;
  
  public static int sesl_grid_small_size_color = 2131100972;
  
  /**
   * Each of the two number picker text colors has an _appwidget variant declared right after it,
   * at the next value.
   */
  public static int sesl_number_picker_text_color = 2131101018;
  
  public static int sesl_number_picker_text_color_appwidget = 2131101019;
  
  public static int sesl_number_picker_text_color_scroll = 2131101020;
  
  public static int sesl_number_picker_text_highlight_color = 2131101021;
  
  public static int sesl_number_picker_text_highlight_color_appwidget = 2131101022;
  
  public static int sesl_picker_thumb_icon_color = 2131101023;
  
  public static int sesl_sleep_duration_text_color_for_dialog = 2131101109;
  
  public static int sesl_sleep_goal_duration_text_color = 2131101110;
  
  public static int sesl_sleep_goal_wheel_color = 2131101111;
}
