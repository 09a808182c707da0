/*
 * Holds named integer constants for drawables in a static-only abstract class. The non-final
 * fields are read at run time. sesl_bedtime and sesl_wakeup each have a _solid variant at the next
 * value.
 */
package androidx.picker;

public abstract class PickerDrawableRes {
  public static int sesl_bedtime = 2131231546;
  
  public static int sesl_bedtime_solid = 2131231547;
  
  public static int sesl_bedtime_wakeup_layout_ripple = 2131231548;
  
  public static int sesl_custom_toast_background = 2131231595;
  
  public static int sesl_date_picker_background = 2131231596;
  
  public static int sesl_date_picker_header_background = 2131231597;
  
  public static int sesl_date_picker_header_spinner = 2131231598;
  
  public static int sesl_date_picker_next = 2131231599;
  
  public static int sesl_date_picker_prev = 2131231600;
  
  public static int sesl_wakeup = 2131231865;
  
  public static int sesl_wakeup_solid = 2131231866;
}
