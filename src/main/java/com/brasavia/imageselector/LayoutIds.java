/*
 * Holds 187 named int constants, from _xpopup_adapter_text to zxl_capture, and nothing else: no
 * methods and no changing state. The names are in alphabetical order and the values rise strictly
 * with them, from 2131427328 to 2131427868, so every value is unique and a value's place in the
 * list matches its name's place. Long stretches step by exactly one, broken by gaps where numbers
 * are skipped.
 */
package com.brasavia.imageselector;

/**
 * Final with a private constructor, so the class serves only as a namespace for its fields.
 */
public final class LayoutIds {
    /**
     * Private and empty, so no code outside this class can create an instance.
     */
    private LayoutIds() {}
    /**
     * Each field is a compile-time constant; Java inlines its value into callers, so changing a
     * number here takes effect in another class only when that class is recompiled.
     */
    public static final int _xpopup_adapter_text = 2131427328;
    /**
     * Names starting with an underscore are valid Java identifiers and sort before letters, which
     * is why the _xpopup entries open the list.
     */
    public static final int _xpopup_adapter_text_match = 2131427329;
    public static final int _xpopup_attach_impl_list = 2131427330;
    public static final int _xpopup_attach_popup_view = 2131427331;
    public static final int _xpopup_bottom_impl_list = 2131427332;
    public static final int _xpopup_bottom_popup_view = 2131427333;
    public static final int _xpopup_bubble_attach_popup_view = 2131427334;
    public static final int _xpopup_center_impl_confirm = 2131427335;
    public static final int _xpopup_center_impl_list = 2131427336;
    public static final int _xpopup_center_impl_loading = 2131427337;
    public static final int _xpopup_center_popup_view = 2131427338;
    public static final int _xpopup_divider = 2131427339;
    public static final int _xpopup_drawer_popup_view = 2131427340;
    public static final int _xpopup_fullscreen_popup_view = 2131427341;
    public static final int _xpopup_image_viewer_popup_view = 2131427342;
    public static final int _xpopup_partshadow_popup_view = 2131427343;
    public static final int _xpopup_position_popup_view = 2131427344;
    /**
     * The first 45 values run without a gap: _xpopup_adapter_text is 2131427328, and abc_tooltip,
     * 44 entries later, is 2131427372.
     */
    public static final int abc_action_bar_title_item = 2131427345;
    public static final int abc_action_bar_up_container = 2131427346;
    public static final int abc_action_menu_item_layout = 2131427347;
    public static final int abc_action_menu_layout = 2131427348;
    public static final int abc_action_mode_bar = 2131427349;
    public static final int abc_action_mode_close_item_material = 2131427350;
    public static final int abc_activity_chooser_view = 2131427351;
    public static final int abc_activity_chooser_view_list_item = 2131427352;
    public static final int abc_alert_dialog_button_bar_material = 2131427353;
    public static final int abc_alert_dialog_material = 2131427354;
    public static final int abc_alert_dialog_title_material = 2131427355;
    public static final int abc_cascading_menu_item_layout = 2131427356;
    public static final int abc_dialog_title_material = 2131427357;
    public static final int abc_expanded_menu_layout = 2131427358;
    public static final int abc_list_menu_item_checkbox = 2131427359;
    public static final int abc_list_menu_item_icon = 2131427360;
    public static final int abc_list_menu_item_layout = 2131427361;
    public static final int abc_list_menu_item_radio = 2131427362;
    public static final int abc_popup_menu_header_item_layout = 2131427363;
    public static final int abc_popup_menu_item_layout = 2131427364;
    public static final int abc_screen_content_include = 2131427365;
    public static final int abc_screen_simple = 2131427366;
    public static final int abc_screen_simple_overlay_action_mode = 2131427367;
    public static final int abc_screen_toolbar = 2131427368;
    public static final int abc_search_dropdown_item_icons_2line = 2131427369;
    public static final int abc_search_view = 2131427370;
    public static final int abc_select_dialog_material = 2131427371;
    public static final int abc_tooltip = 2131427372;
    /**
     * First gap: after abc_tooltip at 2131427372 the next value is 2131427376, so 2131427373 to
     * 2131427375 belong to no name in this class.
     */
    public static final int activity_camera_cropper = 2131427376;
    /**
     * From here the numbering is sparse (2131427376, 2131427383, 2131427394, 2131427404), so
     * entries cannot be located by counting from the start.
     */
    public static final int activity_environment_config = 2131427383;
    public static final int activity_image_select = 2131427394;
    public static final int activity_preview = 2131427404;
    public static final int activity_scan = 2131427405;
    /**
     * The step from 2131427405 to 2131427423 skips 17 numbers.
     */
    public static final int adapter_folder = 2131427423;
    public static final int adapter_images_item = 2131427424;
    public static final int brvah_quick_view_load_more = 2131427428;
    public static final int common_progress_dialog_layout = 2131427430;
    public static final int crop_image_view = 2131427431;
    public static final int custom_dialog = 2131427432;
    /**
     * design_bottom_navigation_item through dialog_audio_record_view form an unbroken run of 17
     * values, 2131427433 to 2131427449.
     */
    public static final int design_bottom_navigation_item = 2131427433;
    public static final int design_bottom_sheet_dialog = 2131427434;
    public static final int design_layout_snackbar = 2131427435;
    public static final int design_layout_snackbar_include = 2131427436;
    public static final int design_layout_tab_icon = 2131427437;
    public static final int design_layout_tab_text = 2131427438;
    public static final int design_menu_item_action_area = 2131427439;
    public static final int design_navigation_item = 2131427440;
    public static final int design_navigation_item_header = 2131427441;
    public static final int design_navigation_item_separator = 2131427442;
    public static final int design_navigation_item_subheader = 2131427443;
    public static final int design_navigation_menu = 2131427444;
    public static final int design_navigation_menu_item = 2131427445;
    public static final int design_text_input_end_icon = 2131427446;
    public static final int design_text_input_start_icon = 2131427447;
    public static final int dialog_audio_cover = 2131427448;
    public static final int dialog_audio_record_view = 2131427449;
    /**
     * dialog_image_select jumps 7 from dialog_audio_record_view, then dialog_modify_pwd and
     * dialog_version_update follow at steps of 4.
     */
    public static final int dialog_image_select = 2131427456;
    public static final int dialog_modify_pwd = 2131427460;
    public static final int dialog_version_update = 2131427464;
    /**
     * fragment_preview at 2131427524 follows dialog_version_update at 2131427464, a jump of 60.
     */
    public static final int fragment_preview = 2131427524;
    public static final int fragment_selector = 2131427526;
    public static final int item_bottom_dialog = 2131427562;
    public static final int item_common_search_view = 2131427565;
    public static final int item_custom_keyboard_key = 2131427568;
    public static final int item_custom_keyboard_view = 2131427569;
    public static final int item_down_select_popup = 2131427570;
    /**
     * The widest gap in the list: item_down_select_popup is 2131427570 and item_popup is
     * 2131427639, so the 68 numbers between them have no name here.
     */
    public static final int item_popup = 2131427639;
    public static final int item_popup_icon = 2131427640;
    public static final int item_preview = 2131427642;
    public static final int item_refresh_recyclerview = 2131427645;
    /**
     * Nine consecutive values, 2131427684 to 2131427692, end at layout_down_select_popup;
     * layout_empty_view_new then skips 2131427693.
     */
    public static final int layout_circle_audio_play_view_with_duration = 2131427684;
    public static final int layout_circle_audio_play_view_with_out_duraticon = 2131427685;
    public static final int layout_common_audio_record_view = 2131427686;
    public static final int layout_common_dialog = 2131427687;
    public static final int layout_common_header_view = 2131427688;
    public static final int layout_common_load_view = 2131427689;
    public static final int layout_common_progress_view = 2131427690;
    public static final int layout_context_popup = 2131427691;
    public static final int layout_down_select_popup = 2131427692;
    public static final int layout_empty_view_new = 2131427694;
    /**
     * Names that differ by one word still carry distinct numbers: layout_empty_view_student is
     * 2131427695 and layout_empty_view_teacher is 2131427696.
     */
    public static final int layout_empty_view_student = 2131427695;
    public static final int layout_empty_view_teacher = 2131427696;
    /**
     * The layout_ entries spread out again here: 2131427703, 2131427708, 2131427713, 2131427716.
     */
    public static final int layout_hor_audio_play_view = 2131427703;
    public static final int layout_no_data_tip = 2131427708;
    public static final int layout_pop_right_text = 2131427713;
    public static final int layout_popup_menu = 2131427716;
    public static final int layout_popup_middle = 2131427717;
    public static final int layout_popup_middle_multi = 2131427718;
    public static final int layout_popup_right = 2131427719;
    public static final int layout_score_custom_text_view = 2131427720;
    public static final int layout_toast = 2131427723;
    /**
     * material_chip_input_combo through material_timepicker_textinput_display run from 2131427726
     * to 2131427739 without a break, 14 values.
     */
    public static final int material_chip_input_combo = 2131427726;
    public static final int material_clock_display = 2131427727;
    public static final int material_clock_display_divider = 2131427728;
    public static final int material_clock_period_toggle = 2131427729;
    public static final int material_clock_period_toggle_land = 2131427730;
    public static final int material_clockface_textview = 2131427731;
    public static final int material_clockface_view = 2131427732;
    public static final int material_radial_view_group = 2131427733;
    public static final int material_textinput_timepicker = 2131427734;
    public static final int material_time_chip = 2131427735;
    public static final int material_time_input = 2131427736;
    public static final int material_timepicker = 2131427737;
    public static final int material_timepicker_dialog = 2131427738;
    public static final int material_timepicker_textinput_display = 2131427739;
    /**
     * A jump of 26, from 2131427739 to 2131427765, precedes the longest run: 45 values from
     * mtrl_alert_dialog at 2131427765 to pager_navigator_layout_no_scroll at 2131427809, the same
     * length as the run at the top of the class.
     */
    public static final int mtrl_alert_dialog = 2131427765;
    public static final int mtrl_alert_dialog_actions = 2131427766;
    public static final int mtrl_alert_dialog_title = 2131427767;
    public static final int mtrl_alert_select_dialog_item = 2131427768;
    public static final int mtrl_alert_select_dialog_multichoice = 2131427769;
    public static final int mtrl_alert_select_dialog_singlechoice = 2131427770;
    public static final int mtrl_calendar_day = 2131427771;
    public static final int mtrl_calendar_day_of_week = 2131427772;
    public static final int mtrl_calendar_days_of_week = 2131427773;
    public static final int mtrl_calendar_horizontal = 2131427774;
    public static final int mtrl_calendar_month = 2131427775;
    public static final int mtrl_calendar_month_labeled = 2131427776;
    public static final int mtrl_calendar_month_navigation = 2131427777;
    public static final int mtrl_calendar_months = 2131427778;
    public static final int mtrl_calendar_vertical = 2131427779;
    public static final int mtrl_calendar_year = 2131427780;
    public static final int mtrl_layout_snackbar = 2131427781;
    public static final int mtrl_layout_snackbar_include = 2131427782;
    public static final int mtrl_picker_actions = 2131427783;
    public static final int mtrl_picker_dialog = 2131427784;
    public static final int mtrl_picker_fullscreen = 2131427785;
    public static final int mtrl_picker_header_dialog = 2131427786;
    public static final int mtrl_picker_header_fullscreen = 2131427787;
    public static final int mtrl_picker_header_selection_text = 2131427788;
    public static final int mtrl_picker_header_title_text = 2131427789;
    public static final int mtrl_picker_header_toggle = 2131427790;
    public static final int mtrl_picker_text_input_date = 2131427791;
    public static final int mtrl_picker_text_input_date_range = 2131427792;
    /**
     * notification_action at 2131427793 continues directly from mtrl_picker_text_input_date_range
     * at 2131427792.
     */
    public static final int notification_action = 2131427793;
    public static final int notification_action_tombstone = 2131427794;
    public static final int notification_media_action = 2131427795;
    public static final int notification_media_cancel_action = 2131427796;
    public static final int notification_template_big_media = 2131427797;
    public static final int notification_template_big_media_custom = 2131427798;
    public static final int notification_template_big_media_narrow = 2131427799;
    public static final int notification_template_big_media_narrow_custom = 2131427800;
    public static final int notification_template_custom_big = 2131427801;
    public static final int notification_template_icon_group = 2131427802;
    public static final int notification_template_lines_media = 2131427803;
    public static final int notification_template_media = 2131427804;
    public static final int notification_template_media_custom = 2131427805;
    public static final int notification_template_part_chronometer = 2131427806;
    public static final int notification_template_part_time = 2131427807;
    public static final int pager_navigator_layout = 2131427808;
    public static final int pager_navigator_layout_no_scroll = 2131427809;
    /**
     * select_dialog_item_material at 2131427833 resumes after 23 unassigned numbers; 18
     * consecutive values follow, up to text_view_without_line_height at 2131427850.
     */
    public static final int select_dialog_item_material = 2131427833;
    public static final int select_dialog_multichoice_material = 2131427834;
    public static final int select_dialog_singlechoice_material = 2131427835;
    public static final int support_simple_spinner_dropdown_item = 2131427836;
    public static final int test_action_chip = 2131427837;
    public static final int test_chip_zero_corner_radius = 2131427838;
    public static final int test_design_checkbox = 2131427839;
    public static final int test_design_radiobutton = 2131427840;
    public static final int test_reflow_chipgroup = 2131427841;
    public static final int test_toolbar = 2131427842;
    public static final int test_toolbar_custom_background = 2131427843;
    public static final int test_toolbar_elevation = 2131427844;
    public static final int test_toolbar_surface = 2131427845;
    public static final int text_view_with_line_height_from_appearance = 2131427846;
    public static final int text_view_with_line_height_from_layout = 2131427847;
    public static final int text_view_with_line_height_from_style = 2131427848;
    public static final int text_view_with_theme_line_height = 2131427849;
    public static final int text_view_without_line_height = 2131427850;
    public static final int view_header = 2131427860;
    /**
     * The last two entries are spaced 10 and 8 apart, and zxl_capture at 2131427868 is the highest
     * value, so the 187 names use 187 of the 541 numbers from 2131427328 to 2131427868.
     */
    public static final int zxl_capture = 2131427868;
}
