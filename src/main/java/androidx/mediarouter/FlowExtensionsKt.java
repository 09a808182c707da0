/*
 * Declares a flat table of named int identifiers, one public static field per name, all sharing
 * the 0x7F08 upper half. The class has no methods and no logic; callers read a field by name and
 * use the number as it stands. Fields are listed in alphabetical order and their values rise in
 * that same order, so a name's place in the list matches its place in the numeric sequence.
 * Numbered series such as the collapse, expand, connected and connecting frames sit in unbroken
 * runs, so a frame's value can be traced from the run's first value and the frame index.
 */
package androidx.mediarouter;

/**
 * The class is abstract and has only static members, so nothing creates an instance; every use is
 * a static read such as FlowExtensionsKt.mr_cast_stop. None of the fields is final, so they are
 * not compile-time constants: they cannot serve as switch case labels, and javac does not inline
 * them into other classes. Every read sees the current field value, and any assignment to one
 * field changes that value for all readers in the process.
 */
public abstract class FlowExtensionsKt {

    /**
     * The names starting with abc hold the lowest values here, 0x7F08005F through 0x7F080070, one
     * apart each. Inserting a name into this alphabetical block without renumbering would break
     * the rule that values rise along with names.
     */
    public static int abc_btn_check_material = 0x7F08005F;

    public static int abc_btn_check_material_anim = 0x7F080060;

    public static int abc_btn_check_to_on_mtrl_000 = 0x7F080061;

    public static int abc_btn_check_to_on_mtrl_015 = 0x7F080062;

    public static int abc_btn_radio_material_anim = 0x7F080063;

    public static int abc_ic_menu_copy_mtrl_am_alpha = 0x7F080064;

    public static int abc_ic_menu_cut_mtrl_alpha = 0x7F080065;

    public static int abc_ic_menu_paste_mtrl_am_alpha = 0x7F080066;

    public static int abc_ic_menu_selectall_mtrl_alpha = 0x7F080067;

    public static int abc_ic_menu_share_mtrl_alpha = 0x7F080068;

    public static int abc_ic_star_black_16dp = 0x7F080069;

    public static int abc_list_divider_material = 0x7F08006A;

    public static int abc_list_focused_holo = 0x7F08006B;

    public static int abc_list_longpressed_holo = 0x7F08006C;

    public static int abc_list_pressed_holo_dark = 0x7F08006D;

    public static int abc_list_selector_background_transition_holo_dark = 0x7F08006E;

    public static int abc_list_selector_disabled_holo_dark = 0x7F08006F;

    public static int abc_list_selector_holo_dark = 0x7F080070;

    /**
     * The step from 0x7F080070 to 0x7F080076 skips five values, so the ascending order is not a
     * dense range. Code must not treat the distance between two fields as a count of the fields
     * declared between them.
     */
    public static int abc_vector_test = 0x7F080076;

    /**
     * Where a dark and light name differ only in that suffix and sit next to each other, the light
     * value is the dark value plus one, as with 0x7F08012C and 0x7F08012D here. The rule holds
     * only when alphabetical order puts the pair side by side.
     */
    public static int ic_audiotrack_dark = 0x7F08012C;

    public static int ic_audiotrack_light = 0x7F08012D;

    public static int ic_checked_checkbox = 0x7F080138;

    public static int ic_dialog_close_dark = 0x7F08013C;

    public static int ic_dialog_close_light = 0x7F08013D;

    /**
     * The sixteen collapse frames fill 0x7F08013F through 0x7F08014E with no gaps, so frame n
     * equals 0x7F08013F plus n. For example, frame 9 gives 0x7F08013F + 9 = 0x7F080148, which
     * matches ic_group_collapse_09. Valid indexes are 0 to 15; index 16 would land on
     * ic_group_expand_00.
     */
    public static int ic_group_collapse_00 = 0x7F08013F;

    public static int ic_group_collapse_01 = 0x7F080140;

    public static int ic_group_collapse_02 = 0x7F080141;

    public static int ic_group_collapse_03 = 0x7F080142;

    public static int ic_group_collapse_04 = 0x7F080143;

    public static int ic_group_collapse_05 = 0x7F080144;

    public static int ic_group_collapse_06 = 0x7F080145;

    public static int ic_group_collapse_07 = 0x7F080146;

    public static int ic_group_collapse_08 = 0x7F080147;

    public static int ic_group_collapse_09 = 0x7F080148;

    public static int ic_group_collapse_10 = 0x7F080149;

    public static int ic_group_collapse_11 = 0x7F08014A;

    public static int ic_group_collapse_12 = 0x7F08014B;

    public static int ic_group_collapse_13 = 0x7F08014C;

    public static int ic_group_collapse_14 = 0x7F08014D;

    public static int ic_group_collapse_15 = 0x7F08014E;

    /**
     * The expand run starts one past collapse frame 15 and also holds sixteen frames, so expand
     * frame n equals 0x7F08014F plus n. For example, frame 12 gives 0x7F08014F + 12 = 0x7F08015B,
     * which matches ic_group_expand_12. Together the two runs make one unbroken block of
     * thirty-two values.
     */
    public static int ic_group_expand_00 = 0x7F08014F;

    public static int ic_group_expand_01 = 0x7F080150;

    public static int ic_group_expand_02 = 0x7F080151;

    public static int ic_group_expand_03 = 0x7F080152;

    public static int ic_group_expand_04 = 0x7F080153;

    public static int ic_group_expand_05 = 0x7F080154;

    public static int ic_group_expand_06 = 0x7F080155;

    public static int ic_group_expand_07 = 0x7F080156;

    public static int ic_group_expand_08 = 0x7F080157;

    public static int ic_group_expand_09 = 0x7F080158;

    public static int ic_group_expand_10 = 0x7F080159;

    public static int ic_group_expand_11 = 0x7F08015A;

    public static int ic_group_expand_12 = 0x7F08015B;

    public static int ic_group_expand_13 = 0x7F08015C;

    public static int ic_group_expand_14 = 0x7F08015D;

    public static int ic_group_expand_15 = 0x7F08015E;

    /**
     * The play, pause and stop names come in dark and light pairs, each light value one above its
     * dark partner. Sorting puts pause before play, so the pause pair holds the lower values even
     * though it is listed first here only by spelling.
     */
    public static int ic_media_pause_dark = 0x7F080165;

    public static int ic_media_pause_light = 0x7F080166;

    public static int ic_media_play_dark = 0x7F080167;

    public static int ic_media_play_light = 0x7F080168;

    public static int ic_media_stop_dark = 0x7F080169;

    public static int ic_media_stop_light = 0x7F08016A;

    /**
     * The connected run interleaves themes: frames 00 to 30 each take two slots, dark first and
     * light second, filling 0x7F08016E through 0x7F0801AB, which is 62 values. Frame n dark is
     * 0x7F08016E + 2n, and light is one more. For example, frame 7 gives 0x7F08016E + 14 =
     * 0x7F08017C for dark and 0x7F08017D for light, which matches both fields.
     */
    public static int ic_mr_button_connected_00_dark = 0x7F08016E;

    public static int ic_mr_button_connected_00_light = 0x7F08016F;

    public static int ic_mr_button_connected_01_dark = 0x7F080170;

    public static int ic_mr_button_connected_01_light = 0x7F080171;

    public static int ic_mr_button_connected_02_dark = 0x7F080172;

    public static int ic_mr_button_connected_02_light = 0x7F080173;

    public static int ic_mr_button_connected_03_dark = 0x7F080174;

    public static int ic_mr_button_connected_03_light = 0x7F080175;

    public static int ic_mr_button_connected_04_dark = 0x7F080176;

    public static int ic_mr_button_connected_04_light = 0x7F080177;

    public static int ic_mr_button_connected_05_dark = 0x7F080178;

    public static int ic_mr_button_connected_05_light = 0x7F080179;

    public static int ic_mr_button_connected_06_dark = 0x7F08017A;

    public static int ic_mr_button_connected_06_light = 0x7F08017B;

    public static int ic_mr_button_connected_07_dark = 0x7F08017C;

    public static int ic_mr_button_connected_07_light = 0x7F08017D;

    public static int ic_mr_button_connected_08_dark = 0x7F08017E;

    public static int ic_mr_button_connected_08_light = 0x7F08017F;

    public static int ic_mr_button_connected_09_dark = 0x7F080180;

    public static int ic_mr_button_connected_09_light = 0x7F080181;

    public static int ic_mr_button_connected_10_dark = 0x7F080182;

    public static int ic_mr_button_connected_10_light = 0x7F080183;

    public static int ic_mr_button_connected_11_dark = 0x7F080184;

    public static int ic_mr_button_connected_11_light = 0x7F080185;

    public static int ic_mr_button_connected_12_dark = 0x7F080186;

    public static int ic_mr_button_connected_12_light = 0x7F080187;

    public static int ic_mr_button_connected_13_dark = 0x7F080188;

    public static int ic_mr_button_connected_13_light = 0x7F080189;

    public static int ic_mr_button_connected_14_dark = 0x7F08018A;

    public static int ic_mr_button_connected_14_light = 0x7F08018B;

    public static int ic_mr_button_connected_15_dark = 0x7F08018C;

    public static int ic_mr_button_connected_15_light = 0x7F08018D;

    public static int ic_mr_button_connected_16_dark = 0x7F08018E;

    public static int ic_mr_button_connected_16_light = 0x7F08018F;

    public static int ic_mr_button_connected_17_dark = 0x7F080190;

    public static int ic_mr_button_connected_17_light = 0x7F080191;

    public static int ic_mr_button_connected_18_dark = 0x7F080192;

    public static int ic_mr_button_connected_18_light = 0x7F080193;

    public static int ic_mr_button_connected_19_dark = 0x7F080194;

    public static int ic_mr_button_connected_19_light = 0x7F080195;

    public static int ic_mr_button_connected_20_dark = 0x7F080196;

    public static int ic_mr_button_connected_20_light = 0x7F080197;

    public static int ic_mr_button_connected_21_dark = 0x7F080198;

    public static int ic_mr_button_connected_21_light = 0x7F080199;

    public static int ic_mr_button_connected_22_dark = 0x7F08019A;

    public static int ic_mr_button_connected_22_light = 0x7F08019B;

    public static int ic_mr_button_connected_23_dark = 0x7F08019C;

    public static int ic_mr_button_connected_23_light = 0x7F08019D;

    public static int ic_mr_button_connected_24_dark = 0x7F08019E;

    public static int ic_mr_button_connected_24_light = 0x7F08019F;

    public static int ic_mr_button_connected_25_dark = 0x7F0801A0;

    public static int ic_mr_button_connected_25_light = 0x7F0801A1;

    public static int ic_mr_button_connected_26_dark = 0x7F0801A2;

    public static int ic_mr_button_connected_26_light = 0x7F0801A3;

    public static int ic_mr_button_connected_27_dark = 0x7F0801A4;

    public static int ic_mr_button_connected_27_light = 0x7F0801A5;

    public static int ic_mr_button_connected_28_dark = 0x7F0801A6;

    public static int ic_mr_button_connected_28_light = 0x7F0801A7;

    public static int ic_mr_button_connected_29_dark = 0x7F0801A8;

    public static int ic_mr_button_connected_29_light = 0x7F0801A9;

    public static int ic_mr_button_connected_30_dark = 0x7F0801AA;

    public static int ic_mr_button_connected_30_light = 0x7F0801AB;

    /**
     * The connecting run follows straight after connected frame 30 light and uses the same layout:
     * frame n dark is 0x7F0801AC + 2n, and light adds one. For example, frame 20 gives 0x7F0801AC
     * + 40 = 0x7F0801D4 for dark and 0x7F0801D5 for light. Both runs have 31 frames, so a shared
     * index from 0 to 30 is valid for either.
     */
    public static int ic_mr_button_connecting_00_dark = 0x7F0801AC;

    public static int ic_mr_button_connecting_00_light = 0x7F0801AD;

    public static int ic_mr_button_connecting_01_dark = 0x7F0801AE;

    public static int ic_mr_button_connecting_01_light = 0x7F0801AF;

    public static int ic_mr_button_connecting_02_dark = 0x7F0801B0;

    public static int ic_mr_button_connecting_02_light = 0x7F0801B1;

    public static int ic_mr_button_connecting_03_dark = 0x7F0801B2;

    public static int ic_mr_button_connecting_03_light = 0x7F0801B3;

    public static int ic_mr_button_connecting_04_dark = 0x7F0801B4;

    public static int ic_mr_button_connecting_04_light = 0x7F0801B5;

    public static int ic_mr_button_connecting_05_dark = 0x7F0801B6;

    public static int ic_mr_button_connecting_05_light = 0x7F0801B7;

    public static int ic_mr_button_connecting_06_dark = 0x7F0801B8;

    public static int ic_mr_button_connecting_06_light = 0x7F0801B9;

    public static int ic_mr_button_connecting_07_dark = 0x7F0801BA;

    public static int ic_mr_button_connecting_07_light = 0x7F0801BB;

    public static int ic_mr_button_connecting_08_dark = 0x7F0801BC;

    public static int ic_mr_button_connecting_08_light = 0x7F0801BD;

    public static int ic_mr_button_connecting_09_dark = 0x7F0801BE;

    public static int ic_mr_button_connecting_09_light = 0x7F0801BF;

    public static int ic_mr_button_connecting_10_dark = 0x7F0801C0;

    public static int ic_mr_button_connecting_10_light = 0x7F0801C1;

    public static int ic_mr_button_connecting_11_dark = 0x7F0801C2;

    public static int ic_mr_button_connecting_11_light = 0x7F0801C3;

    public static int ic_mr_button_connecting_12_dark = 0x7F0801C4;

    public static int ic_mr_button_connecting_12_light = 0x7F0801C5;

    public static int ic_mr_button_connecting_13_dark = 0x7F0801C6;

    public static int ic_mr_button_connecting_13_light = 0x7F0801C7;

    public static int ic_mr_button_connecting_14_dark = 0x7F0801C8;

    public static int ic_mr_button_connecting_14_light = 0x7F0801C9;

    public static int ic_mr_button_connecting_15_dark = 0x7F0801CA;

    public static int ic_mr_button_connecting_15_light = 0x7F0801CB;

    public static int ic_mr_button_connecting_16_dark = 0x7F0801CC;

    public static int ic_mr_button_connecting_16_light = 0x7F0801CD;

    public static int ic_mr_button_connecting_17_dark = 0x7F0801CE;

    public static int ic_mr_button_connecting_17_light = 0x7F0801CF;

    public static int ic_mr_button_connecting_18_dark = 0x7F0801D0;

    public static int ic_mr_button_connecting_18_light = 0x7F0801D1;

    public static int ic_mr_button_connecting_19_dark = 0x7F0801D2;

    public static int ic_mr_button_connecting_19_light = 0x7F0801D3;

    public static int ic_mr_button_connecting_20_dark = 0x7F0801D4;

    public static int ic_mr_button_connecting_20_light = 0x7F0801D5;

    public static int ic_mr_button_connecting_21_dark = 0x7F0801D6;

    public static int ic_mr_button_connecting_21_light = 0x7F0801D7;

    public static int ic_mr_button_connecting_22_dark = 0x7F0801D8;

    public static int ic_mr_button_connecting_22_light = 0x7F0801D9;

    public static int ic_mr_button_connecting_23_dark = 0x7F0801DA;

    public static int ic_mr_button_connecting_23_light = 0x7F0801DB;

    public static int ic_mr_button_connecting_24_dark = 0x7F0801DC;

    public static int ic_mr_button_connecting_24_light = 0x7F0801DD;

    public static int ic_mr_button_connecting_25_dark = 0x7F0801DE;

    public static int ic_mr_button_connecting_25_light = 0x7F0801DF;

    public static int ic_mr_button_connecting_26_dark = 0x7F0801E0;

    public static int ic_mr_button_connecting_26_light = 0x7F0801E1;

    public static int ic_mr_button_connecting_27_dark = 0x7F0801E2;

    public static int ic_mr_button_connecting_27_light = 0x7F0801E3;

    public static int ic_mr_button_connecting_28_dark = 0x7F0801E4;

    public static int ic_mr_button_connecting_28_light = 0x7F0801E5;

    public static int ic_mr_button_connecting_29_dark = 0x7F0801E6;

    public static int ic_mr_button_connecting_29_light = 0x7F0801E7;

    public static int ic_mr_button_connecting_30_dark = 0x7F0801E8;

    public static int ic_mr_button_connecting_30_light = 0x7F0801E9;

    /**
     * The unnumbered button names pick up at 0x7F0801EA, right after connecting frame 30 light, so
     * the mr button fields from connected frame 00 through grey form one unbroken block.
     */
    public static int ic_mr_button_disabled_dark = 0x7F0801EA;

    public static int ic_mr_button_disabled_light = 0x7F0801EB;

    public static int ic_mr_button_disconnected_dark = 0x7F0801EC;

    public static int ic_mr_button_disconnected_light = 0x7F0801ED;

    public static int ic_mr_button_grey = 0x7F0801EE;

    /**
     * Here the values jump from 0x7F0801EE to 0x7F080207, another place where adjacent fields are
     * far apart in value.
     */
    public static int ic_unchecked_checkbox = 0x7F080207;

    public static int ic_vol_mute = 0x7F080208;

    /**
     * In this group alphabetical order separates the pairs. Speaker dark is 0x7F080209 but speaker
     * light is 0x7F08020C, because both group names sort between them. Adding one to a dark value
     * gives its light partner only where the two names are adjacent, as with the tv pair.
     */
    public static int ic_vol_type_speaker_dark = 0x7F080209;

    public static int ic_vol_type_speaker_group_dark = 0x7F08020A;

    public static int ic_vol_type_speaker_group_light = 0x7F08020B;

    public static int ic_vol_type_speaker_light = 0x7F08020C;

    public static int ic_vol_type_tv_dark = 0x7F08020D;

    public static int ic_vol_type_tv_light = 0x7F08020E;

    public static int ic_vol_unmute = 0x7F08020F;

    /**
     * The mr names without the ic prefix begin a new block at 0x7F08026A, and their values rise by
     * one per field through 0x7F080285 with no gaps.
     */
    public static int mr_button_connected_dark = 0x7F08026A;

    public static int mr_button_connected_light = 0x7F08026B;

    public static int mr_button_connecting_dark = 0x7F08026C;

    public static int mr_button_connecting_light = 0x7F08026D;

    /**
     * The static names sort between the plain dark and light names. That gives mr_button_dark
     * 0x7F08026E and mr_button_light 0x7F080270, two apart, with dark_static holding the value
     * between them.
     */
    public static int mr_button_dark = 0x7F08026E;

    public static int mr_button_dark_static = 0x7F08026F;

    public static int mr_button_light = 0x7F080270;

    public static int mr_button_light_static = 0x7F080271;

    /**
     * The cast names carry no theme suffix, so each has one value. They fill 0x7F080272 through
     * 0x7F080277 in alphabetical order.
     */
    public static int mr_cast_checkbox = 0x7F080272;

    public static int mr_cast_group_seekbar_track = 0x7F080273;

    public static int mr_cast_mute_button = 0x7F080274;

    public static int mr_cast_route_seekbar_track = 0x7F080275;

    public static int mr_cast_stop = 0x7F080276;

    public static int mr_cast_thumb = 0x7F080277;

    /**
     * The close and dialog background names go back to dark and light pairs, and each pair sits
     * side by side. Light is dark plus one: 0x7F080278 and 0x7F080279 for close, 0x7F08027A and
     * 0x7F08027B for the background.
     */
    public static int mr_dialog_close_dark = 0x7F080278;

    public static int mr_dialog_close_light = 0x7F080279;

    public static int mr_dialog_material_background_dark = 0x7F08027A;

    public static int mr_dialog_material_background_light = 0x7F08027B;

    /**
     * The collapse and expand names here are single values with no frame index, at 0x7F08027C and
     * 0x7F08027D. They are separate fields from the numbered ic_group runs and share no arithmetic
     * with them.
     */
    public static int mr_group_collapse = 0x7F08027C;

    public static int mr_group_expand = 0x7F08027D;

    public static int mr_media_pause_dark = 0x7F08027E;

    public static int mr_media_pause_light = 0x7F08027F;

    public static int mr_media_play_dark = 0x7F080280;

    public static int mr_media_play_light = 0x7F080281;

    public static int mr_media_stop_dark = 0x7F080282;

    public static int mr_media_stop_light = 0x7F080283;

    public static int mr_vol_type_audiotrack_dark = 0x7F080284;

    public static int mr_vol_type_audiotrack_light = 0x7F080285;

    /**
     * The notification names start a block at 0x7F0802CE, far above the last mr value, 0x7F080285.
     * Within the block the values rise by one per field until the step after
     * notification_icon_background.
     */
    public static int notification_action_background = 0x7F0802CE;

    public static int notification_bg = 0x7F0802CF;

    public static int notification_bg_low = 0x7F0802D0;

    public static int notification_bg_low_normal = 0x7F0802D1;

    public static int notification_bg_low_pressed = 0x7F0802D2;

    public static int notification_bg_normal = 0x7F0802D3;

    public static int notification_bg_normal_pressed = 0x7F0802D4;

    public static int notification_icon_background = 0x7F0802D5;

    /**
     * The value 0x7F0802D6 is skipped between notification_icon_background and this field, so the
     * notification block is not fully contiguous.
     */
    public static int notification_template_icon_bg = 0x7F0802D7;

    public static int notification_template_icon_low_bg = 0x7F0802D8;

    public static int notification_tile_bg = 0x7F0802D9;

    /**
     * This field holds the highest value in the table, 0x7F0802DA.
     */
    public static int notify_panel_notification_icon_bg = 0x7F0802DA;
}
