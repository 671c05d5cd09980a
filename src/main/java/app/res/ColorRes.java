/*
 * Holds int identifiers for named colors as public static final fields, in a final class with a
 * private constructor so only its constants are used. Each field's value is higher than the one
 * before it, following the names in character-code order, from 0x7f050000 for
 * _xpopup_content_color to 0x7f050154 for white_bg, with some values in that range held by no
 * field. Seven fields are declared without an initializer and assigned in the static block. They
 * keep the ascending order but are not constant expressions, so they cannot be case labels in a
 * switch and are read at run time.
 */
package app.res;

/**
 * 颜色常量
 */
public final class ColorRes {
    /**
     * Names starting with an underscore come first because '_' has a lower character code than any
     * lowercase letter; this group runs 0x7f050000 to 0x7f050006.
     */
    public static final int _xpopup_content_color = 0x7f050000;
    public static final int _xpopup_dark_color = 0x7f050001;
    public static final int _xpopup_light_color = 0x7f050002;
    public static final int _xpopup_list_dark_divider = 0x7f050003;
    public static final int _xpopup_list_divider = 0x7f050004;
    public static final int _xpopup_title_color = 0x7f050005;
    public static final int _xpopup_white_color = 0x7f050006;
    /**
     * The abc_ run continues straight on from 0x7f050007 to abc_tint_switch_track at 0x7f05001f
     * without a gap.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f050007;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f050008;
    public static final int abc_btn_colored_borderless_text_material = 0x7f050009;
    public static final int abc_btn_colored_text_material = 0x7f05000a;
    public static final int abc_color_highlight_material = 0x7f05000b;
    public static final int abc_decor_view_status_guard = 0x7f05000c;
    public static final int abc_decor_view_status_guard_light = 0x7f05000d;
    public static final int abc_hint_foreground_material_dark = 0x7f05000e;
    public static final int abc_hint_foreground_material_light = 0x7f05000f;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f050010;
    public static final int abc_primary_text_disable_only_material_light = 0x7f050011;
    public static final int abc_primary_text_material_dark = 0x7f050012;
    public static final int abc_primary_text_material_light = 0x7f050013;
    public static final int abc_search_url_text = 0x7f050014;
    public static final int abc_search_url_text_normal = 0x7f050015;
    public static final int abc_search_url_text_pressed = 0x7f050016;
    public static final int abc_search_url_text_selected = 0x7f050017;
    public static final int abc_secondary_text_material_dark = 0x7f050018;
    public static final int abc_secondary_text_material_light = 0x7f050019;
    public static final int abc_tint_btn_checkable = 0x7f05001a;
    public static final int abc_tint_default = 0x7f05001b;
    public static final int abc_tint_edittext = 0x7f05001c;
    public static final int abc_tint_seek_thumb = 0x7f05001d;
    public static final int abc_tint_spinner = 0x7f05001e;
    public static final int abc_tint_switch_track = 0x7f05001f;
    /**
     * The remaining a-names pick up at 0x7f050020, right after the abc_ run.
     */
    public static final int accent_material_dark = 0x7f050020;
    public static final int accent_material_light = 0x7f050021;
    public static final int androidx_core_ripple_material_light = 0x7f050022;
    public static final int androidx_core_secondary_text_default_material_light = 0x7f050023;
    public static final int background_floating_material_dark = 0x7f050024;
    public static final int background_floating_material_light = 0x7f050025;
    public static final int background_material_dark = 0x7f050026;
    public static final int background_material_light = 0x7f050027;
    /**
     * Declared blank and set to 0x7f050028 in the static block, which places it between
     * background_material_light 0x7f050027 and bg_gray 0x7f050029. Because it is not a constant
     * expression, it cannot label a switch case, unlike its neighbours.
     */
    public static final int background_word;
    public static final int bg_gray = 0x7f050029;
    public static final int black = 0x7f05002a;
    public static final int bright_foreground_disabled_material_dark = 0x7f05002b;
    public static final int bright_foreground_disabled_material_light = 0x7f05002c;
    public static final int bright_foreground_inverse_material_dark = 0x7f05002d;
    public static final int bright_foreground_inverse_material_light = 0x7f05002e;
    public static final int bright_foreground_material_dark = 0x7f05002f;
    public static final int bright_foreground_material_light = 0x7f050030;
    public static final int btn_bg = 0x7f050031;
    public static final int btn_bg_blue = 0x7f050032;
    public static final int btn_bg_blue_dark = 0x7f050033;
    public static final int btn_bg_white = 0x7f050034;
    public static final int button_material_dark = 0x7f050035;
    public static final int button_material_light = 0x7f050036;
    public static final int capture_navigation_bar_color = 0x7f050037;
    public static final int capture_status_bar_color = 0x7f050038;
    public static final int cardview_dark_background = 0x7f050039;
    public static final int cardview_light_background = 0x7f05003a;
    public static final int cardview_shadow_end_color = 0x7f05003b;
    public static final int cardview_shadow_start_color = 0x7f05003c;
    public static final int checkbox_themeable_attribute_color = 0x7f05003d;
    /**
     * The sequence skips from checkbox_themeable_attribute_color 0x7f05003d to 0x7f050041, and no
     * field here holds 0x7f05003e through 0x7f050040. An id therefore must never be computed by
     * adding an offset to another one.
     */
    public static final int color_background_black = 0x7f050041;
    public static final int color_background_black_cc = 0x7f050042;
    public static final int color_background_blue = 0x7f050043;
    public static final int color_background_clean = 0x7f050044;
    public static final int color_background_gray = 0x7f050045;
    public static final int color_background_green = 0x7f050046;
    public static final int color_background_green_dark = 0x7f050047;
    /**
     * 0x7f050048 is skipped between color_background_green_dark and color_background_line.
     */
    public static final int color_background_line = 0x7f050049;
    public static final int color_background_orange = 0x7f05004a;
    public static final int color_background_red = 0x7f05004b;
    public static final int color_background_red_dark = 0x7f05004c;
    public static final int color_background_white = 0x7f05004d;
    /**
     * The values jump from color_background_white 0x7f05004d to common_red 0x7f050057; the nine
     * values in between belong to no field here.
     */
    public static final int common_red = 0x7f050057;
    public static final int common_white = 0x7f050058;
    public static final int default_gray_bg = 0x7f050059;
    /**
     * The design_ entries run without gaps from 0x7f05005a to design_snackbar_background_color
     * 0x7f05007f.
     */
    public static final int design_bottom_navigation_shadow_color = 0x7f05005a;
    public static final int design_box_stroke_color = 0x7f05005b;
    /**
     * Each design_dark_default_color_ name sits 13 below its design_default_color_ twin, e.g.
     * background at 0x7f05005c versus 0x7f050069. That holds only because the two sets sort in
     * parallel, so code should not derive one from the other.
     */
    public static final int design_dark_default_color_background = 0x7f05005c;
    public static final int design_dark_default_color_error = 0x7f05005d;
    public static final int design_dark_default_color_on_background = 0x7f05005e;
    public static final int design_dark_default_color_on_error = 0x7f05005f;
    public static final int design_dark_default_color_on_primary = 0x7f050060;
    public static final int design_dark_default_color_on_secondary = 0x7f050061;
    public static final int design_dark_default_color_on_surface = 0x7f050062;
    public static final int design_dark_default_color_primary = 0x7f050063;
    public static final int design_dark_default_color_primary_dark = 0x7f050064;
    public static final int design_dark_default_color_primary_variant = 0x7f050065;
    public static final int design_dark_default_color_secondary = 0x7f050066;
    public static final int design_dark_default_color_secondary_variant = 0x7f050067;
    public static final int design_dark_default_color_surface = 0x7f050068;
    public static final int design_default_color_background = 0x7f050069;
    public static final int design_default_color_error = 0x7f05006a;
    public static final int design_default_color_on_background = 0x7f05006b;
    public static final int design_default_color_on_error = 0x7f05006c;
    public static final int design_default_color_on_primary = 0x7f05006d;
    public static final int design_default_color_on_secondary = 0x7f05006e;
    public static final int design_default_color_on_surface = 0x7f05006f;
    public static final int design_default_color_primary = 0x7f050070;
    public static final int design_default_color_primary_dark = 0x7f050071;
    public static final int design_default_color_primary_variant = 0x7f050072;
    public static final int design_default_color_secondary = 0x7f050073;
    public static final int design_default_color_secondary_variant = 0x7f050074;
    public static final int design_default_color_surface = 0x7f050075;
    public static final int design_error = 0x7f050076;
    public static final int design_fab_shadow_end_color = 0x7f050077;
    public static final int design_fab_shadow_mid_color = 0x7f050078;
    public static final int design_fab_shadow_start_color = 0x7f050079;
    public static final int design_fab_stroke_end_inner_color = 0x7f05007a;
    public static final int design_fab_stroke_end_outer_color = 0x7f05007b;
    public static final int design_fab_stroke_top_inner_color = 0x7f05007c;
    public static final int design_fab_stroke_top_outer_color = 0x7f05007d;
    public static final int design_icon_tint = 0x7f05007e;
    public static final int design_snackbar_background_color = 0x7f05007f;
    public static final int dialog_btn_bg = 0x7f050080;
    public static final int dialog_btn_text = 0x7f050081;
    public static final int dim_foreground_disabled_material_dark = 0x7f050082;
    public static final int dim_foreground_disabled_material_light = 0x7f050083;
    public static final int dim_foreground_material_dark = 0x7f050084;
    public static final int dim_foreground_material_light = 0x7f050085;
    /**
     * dim_foreground_material_light 0x7f050085 is followed by error_color_material_dark
     * 0x7f050089, skipping three values.
     */
    public static final int error_color_material_dark = 0x7f050089;
    public static final int error_color_material_light = 0x7f05008a;
    public static final int foreground_material_dark = 0x7f05008b;
    public static final int foreground_material_light = 0x7f05008c;
    public static final int gray = 0x7f05008d;
    public static final int gray_bg = 0x7f05008e;
    public static final int head_view_line = 0x7f05008f;
    /**
     * Set to 0x7f050090 in the static block, between head_view_line 0x7f05008f and
     * highlighted_text_material_dark 0x7f050091. It sorts after head_view_line because '_' has a
     * lower code than 'e'. It cannot serve as a switch case label.
     */
    public static final int header_color;
    public static final int highlighted_text_material_dark = 0x7f050091;
    public static final int highlighted_text_material_light = 0x7f050092;
    public static final int inside_color = 0x7f050093;
    /**
     * inside_color 0x7f050093 and this field at 0x7f050095 leave 0x7f050094 with no field.
     */
    public static final int item_radio_button_text_selector_primary = 0x7f050095;
    public static final int item_radio_button_text_selector_white = 0x7f050096;
    public static final int keyboard_btn_bg = 0x7f050097;
    public static final int keyboard_btn_text = 0x7f050098;
    /**
     * lineColor_click sorts before line_complete because uppercase 'C' has a lower code than '_'.
     */
    public static final int lineColor_click = 0x7f050099;
    public static final int lineColor_unclick = 0x7f05009a;
    public static final int line_complete = 0x7f05009b;
    public static final int line_dividing = 0x7f05009c;
    public static final int line_dividing2 = 0x7f05009d;
    public static final int line_un_complete = 0x7f05009e;
    /**
     * The material_ names run from 0x7f05009f to material_timepicker_modebutton_tint 0x7f0500c0
     * without a gap.
     */
    public static final int material_blue_grey_800 = 0x7f05009f;
    public static final int material_blue_grey_900 = 0x7f0500a0;
    public static final int material_blue_grey_950 = 0x7f0500a1;
    public static final int material_cursor_color = 0x7f0500a2;
    public static final int material_deep_teal_200 = 0x7f0500a3;
    public static final int material_deep_teal_500 = 0x7f0500a4;
    public static final int material_grey_100 = 0x7f0500a5;
    public static final int material_grey_300 = 0x7f0500a6;
    /**
     * material_grey_50 (0x7f0500a7) comes after material_grey_300 (0x7f0500a6) because names
     * compare character by character, '5' after '3', not by numeric value.
     */
    public static final int material_grey_50 = 0x7f0500a7;
    public static final int material_grey_600 = 0x7f0500a8;
    public static final int material_grey_800 = 0x7f0500a9;
    public static final int material_grey_850 = 0x7f0500aa;
    public static final int material_grey_900 = 0x7f0500ab;
    public static final int material_on_background_disabled = 0x7f0500ac;
    public static final int material_on_background_emphasis_high_type = 0x7f0500ad;
    public static final int material_on_background_emphasis_medium = 0x7f0500ae;
    public static final int material_on_primary_disabled = 0x7f0500af;
    public static final int material_on_primary_emphasis_high_type = 0x7f0500b0;
    public static final int material_on_primary_emphasis_medium = 0x7f0500b1;
    public static final int material_on_surface_disabled = 0x7f0500b2;
    public static final int material_on_surface_emphasis_high_type = 0x7f0500b3;
    public static final int material_on_surface_emphasis_medium = 0x7f0500b4;
    public static final int material_on_surface_stroke = 0x7f0500b5;
    public static final int material_slider_active_tick_marks_color = 0x7f0500b6;
    public static final int material_slider_active_track_color = 0x7f0500b7;
    public static final int material_slider_halo_color = 0x7f0500b8;
    public static final int material_slider_inactive_tick_marks_color = 0x7f0500b9;
    public static final int material_slider_inactive_track_color = 0x7f0500ba;
    public static final int material_slider_thumb_color = 0x7f0500bb;
    public static final int material_timepicker_button_background = 0x7f0500bc;
    public static final int material_timepicker_button_stroke = 0x7f0500bd;
    public static final int material_timepicker_clock_text_color = 0x7f0500be;
    public static final int material_timepicker_clockface = 0x7f0500bf;
    public static final int material_timepicker_modebutton_tint = 0x7f0500c0;
    /**
     * After material_timepicker_modebutton_tint 0x7f0500c0 the values resume at 0x7f0500c8,
     * skipping seven.
     */
    public static final int mtrl_bottom_nav_colored_item_tint = 0x7f0500c8;
    public static final int mtrl_bottom_nav_colored_ripple_color = 0x7f0500c9;
    public static final int mtrl_bottom_nav_item_tint = 0x7f0500ca;
    public static final int mtrl_bottom_nav_ripple_color = 0x7f0500cb;
    public static final int mtrl_btn_bg_color_selector = 0x7f0500cc;
    public static final int mtrl_btn_ripple_color = 0x7f0500cd;
    public static final int mtrl_btn_stroke_color_selector = 0x7f0500ce;
    public static final int mtrl_btn_text_btn_bg_color_selector = 0x7f0500cf;
    public static final int mtrl_btn_text_btn_ripple_color = 0x7f0500d0;
    public static final int mtrl_btn_text_color_disabled = 0x7f0500d1;
    public static final int mtrl_btn_text_color_selector = 0x7f0500d2;
    public static final int mtrl_btn_transparent_bg_color = 0x7f0500d3;
    public static final int mtrl_calendar_item_stroke_color = 0x7f0500d4;
    public static final int mtrl_calendar_selected_range = 0x7f0500d5;
    public static final int mtrl_card_view_foreground = 0x7f0500d6;
    public static final int mtrl_card_view_ripple = 0x7f0500d7;
    public static final int mtrl_chip_background_color = 0x7f0500d8;
    public static final int mtrl_chip_close_icon_tint = 0x7f0500d9;
    public static final int mtrl_chip_surface_color = 0x7f0500da;
    public static final int mtrl_chip_text_color = 0x7f0500db;
    public static final int mtrl_choice_chip_background_color = 0x7f0500dc;
    public static final int mtrl_choice_chip_ripple_color = 0x7f0500dd;
    public static final int mtrl_choice_chip_text_color = 0x7f0500de;
    public static final int mtrl_error = 0x7f0500df;
    public static final int mtrl_fab_bg_color_selector = 0x7f0500e0;
    public static final int mtrl_fab_icon_text_color_selector = 0x7f0500e1;
    public static final int mtrl_fab_ripple_color = 0x7f0500e2;
    public static final int mtrl_filled_background_color = 0x7f0500e3;
    public static final int mtrl_filled_icon_tint = 0x7f0500e4;
    public static final int mtrl_filled_stroke_color = 0x7f0500e5;
    public static final int mtrl_indicator_text_color = 0x7f0500e6;
    public static final int mtrl_navigation_item_background_color = 0x7f0500e7;
    public static final int mtrl_navigation_item_icon_tint = 0x7f0500e8;
    public static final int mtrl_navigation_item_text_color = 0x7f0500e9;
    public static final int mtrl_on_primary_text_btn_text_color_selector = 0x7f0500ea;
    public static final int mtrl_on_surface_ripple_color = 0x7f0500eb;
    public static final int mtrl_outlined_icon_tint = 0x7f0500ec;
    public static final int mtrl_outlined_stroke_color = 0x7f0500ed;
    public static final int mtrl_popupmenu_overlay_color = 0x7f0500ee;
    public static final int mtrl_scrim_color = 0x7f0500ef;
    public static final int mtrl_tabs_colored_ripple_color = 0x7f0500f0;
    public static final int mtrl_tabs_icon_color_selector = 0x7f0500f1;
    public static final int mtrl_tabs_icon_color_selector_colored = 0x7f0500f2;
    public static final int mtrl_tabs_legacy_text_color_selector = 0x7f0500f3;
    public static final int mtrl_tabs_ripple_color = 0x7f0500f4;
    public static final int mtrl_text_btn_text_color_selector = 0x7f0500f5;
    public static final int mtrl_textinput_default_box_stroke_color = 0x7f0500f6;
    public static final int mtrl_textinput_disabled_color = 0x7f0500f7;
    public static final int mtrl_textinput_filled_box_default_background_color = 0x7f0500f8;
    public static final int mtrl_textinput_focused_box_stroke_color = 0x7f0500f9;
    public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f0500fa;
    /**
     * multiple_image_select_primaryDark follows the mtrl_ names because 'u' comes after 't'.
     */
    public static final int multiple_image_select_primaryDark = 0x7f0500fb;
    public static final int myAccentColor = 0x7f0500fc;
    public static final int myBlack = 0x7f0500fd;
    public static final int myBlackAccent = 0x7f0500fe;
    public static final int myBlackDark = 0x7f0500ff;
    public static final int myBlue = 0x7f050100;
    /**
     * Mixed-case names still follow code-point order: myBlue2 at 0x7f050101 precedes myBlueAccent
     * at 0x7f050102 because '2' sorts before 'A'.
     */
    public static final int myBlue2 = 0x7f050101;
    public static final int myBlue2Accent = 0x7f050102;
    public static final int myBlue2Dark = 0x7f050103;
    public static final int myBlueAccent = 0x7f050104;
    public static final int myBlueDark = 0x7f050105;
    public static final int myDarkColor = 0x7f050106;
    public static final int myGreen = 0x7f050107;
    public static final int myGreenAccent = 0x7f050108;
    public static final int myGreenDark = 0x7f050109;
    public static final int myHeaderViewBgColor = 0x7f05010a;
    public static final int myHeaderViewTintColor = 0x7f05010b;
    /**
     * A blank final set to 0x7f05010c in the static block, filling the slot between
     * myHeaderViewTintColor 0x7f05010b and myStatusBarColor 0x7f05010d.
     */
    public static final int myMainColor;
    public static final int myStatusBarColor = 0x7f05010d;
    public static final int navigation_color = 0x7f05010e;
    public static final int notification_action_color_filter = 0x7f05010f;
    public static final int notification_icon_bg_color = 0x7f050110;
    public static final int notification_material_background_media_default_color = 0x7f050111;
    public static final int orange = 0x7f050112;
    public static final int pop_item_text_selector = 0x7f050113;
    /**
     * 0x7f050114 is skipped after pop_item_text_selector 0x7f050113.
     */
    public static final int possible_result_points = 0x7f050115;
    public static final int press_bg = 0x7f050116;
    public static final int primary_dark_material_dark = 0x7f050117;
    public static final int primary_dark_material_light = 0x7f050118;
    public static final int primary_material_dark = 0x7f050119;
    public static final int primary_material_light = 0x7f05011a;
    public static final int primary_text_default_material_dark = 0x7f05011b;
    public static final int primary_text_default_material_light = 0x7f05011c;
    public static final int primary_text_disabled_material_dark = 0x7f05011d;
    public static final int primary_text_disabled_material_light = 0x7f05011e;
    public static final int radiobutton_themeable_attribute_color = 0x7f05011f;
    public static final int red_bg = 0x7f050120;
    public static final int result_view = 0x7f050121;
    public static final int ripple_material_dark = 0x7f050122;
    public static final int ripple_material_light = 0x7f050123;
    public static final int secondary_text_default_material_dark = 0x7f050124;
    public static final int secondary_text_default_material_light = 0x7f050125;
    public static final int secondary_text_disabled_material_dark = 0x7f050126;
    public static final int secondary_text_disabled_material_light = 0x7f050127;
    public static final int select_color = 0x7f050128;
    public static final int state_blue = 0x7f050129;
    public static final int state_gray = 0x7f05012a;
    public static final int state_green = 0x7f05012b;
    public static final int state_purple = 0x7f05012c;
    public static final int switch_thumb_disabled_material_dark = 0x7f05012d;
    public static final int switch_thumb_disabled_material_light = 0x7f05012e;
    public static final int switch_thumb_material_dark = 0x7f05012f;
    public static final int switch_thumb_material_light = 0x7f050130;
    public static final int switch_thumb_normal_material_dark = 0x7f050131;
    public static final int switch_thumb_normal_material_light = 0x7f050132;
    public static final int test_mtrl_calendar_day = 0x7f050133;
    public static final int test_mtrl_calendar_day_selected = 0x7f050134;
    /**
     * Set to 0x7f050137 in the static block; the values 0x7f050135 and 0x7f050136 after
     * test_mtrl_calendar_day_selected belong to no field.
     */
    public static final int text_black_3;
    public static final int text_black_6 = 0x7f050138;
    /**
     * Set to 0x7f050139 in the static block, between text_black_6 0x7f050138 and text_black_c
     * 0x7f05013a.
     */
    public static final int text_black_9;
    public static final int text_black_c = 0x7f05013a;
    public static final int text_black_e = 0x7f05013b;
    public static final int text_blue = 0x7f05013c;
    /**
     * text_blue 0x7f05013c is followed by text_gray 0x7f05013f, skipping two values.
     */
    public static final int text_gray = 0x7f05013f;
    public static final int text_gray_dark = 0x7f050140;
    public static final int text_gray_light = 0x7f050141;
    /**
     * Assigned 0x7f050142 in the static block, between text_gray_light 0x7f050141 and
     * text_green_light 0x7f050143.
     */
    public static final int text_green;
    public static final int text_green_light = 0x7f050143;
    public static final int text_red = 0x7f050144;
    public static final int text_white = 0x7f050145;
    /**
     * The dark and light pairs sit next to each other, dark first, because 'd' sorts before 'l',
     * e.g. 0x7f050146 and 0x7f050147.
     */
    public static final int tooltip_background_dark = 0x7f050146;
    public static final int tooltip_background_light = 0x7f050147;
    public static final int transparent = 0x7f050148;
    /**
     * The values skip from transparent 0x7f050148 to viewfinder_corner 0x7f05014c.
     */
    public static final int viewfinder_corner = 0x7f05014c;
    public static final int viewfinder_frame = 0x7f05014d;
    public static final int viewfinder_laser = 0x7f05014e;
    public static final int viewfinder_mask = 0x7f05014f;
    public static final int viewfinder_result_point_color = 0x7f050150;
    public static final int viewfinder_text_color = 0x7f050151;
    public static final int white = 0x7f050152;
    /**
     * white_F5 precedes white_bg because uppercase 'F' has a lower code than lowercase 'b'.
     */
    public static final int white_F5 = 0x7f050153;
    /**
     * The last and highest value in the class, 0x7f050154, assigned in the static block.
     */
    public static final int white_bg;

    static {
        // Java requires each blank static final to be definitely assigned exactly once in a static
        // initializer. Every field declared above without a value therefore needs exactly one line
        // here, and these lines follow the declaration order.
        background_word = 0x7f050028;
        header_color = 0x7f050090;
        myMainColor = 0x7f05010c;
        text_black_3 = 0x7f050137;
        text_black_9 = 0x7f050139;
        text_green = 0x7f050142;
        white_bg = 0x7f050154;
    }

    /**
     * The private constructor keeps the class from being instantiated, and since the class is
     * final it cannot be subclassed either.
     */
    private ColorRes() {
    }
}
