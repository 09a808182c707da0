/*
 * Abstract holder of non-final int identifiers, one per one_ui suffix, in two families. The plain
 * family covers suffixes 2 to 8 on 2130903053 through 2130903059.
 */
package com.samsung.android.weather.api;

public abstract class WeatherIconNames {
    public static int weather_icon_names_one_ui_2 = 2130903053;
    public static int weather_icon_names_one_ui_3 = 2130903054;
    public static int weather_icon_names_one_ui_4 = 2130903055;
    public static int weather_icon_names_one_ui_5 = 2130903056;
    public static int weather_icon_names_one_ui_6 = 2130903057;
    public static int weather_icon_names_one_ui_7 = 2130903058;
    public static int weather_icon_names_one_ui_8 = 2130903059;
    /**
     * The whitebg family covers only suffixes 4 to 8, on 2130903060 through 2130903064.
     */
    public static int weather_whitebg_icon_names_one_ui_4 = 2130903060;
    public static int weather_whitebg_icon_names_one_ui_5 = 2130903061;
    public static int weather_whitebg_icon_names_one_ui_6 = 2130903062;
    public static int weather_whitebg_icon_names_one_ui_7 = 2130903063;
    public static int weather_whitebg_icon_names_one_ui_8 = 2130903064;
}
