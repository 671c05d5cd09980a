/*
 * Gives 260 layout names fixed int values as static fields of a final class that cannot be
 * instantiated. 239 of them are initialized inline and are compile-time constants. The other 21
 * are blank finals filled by the static block at the end, which runs when the class is
 * initialized. Callers read both kinds the same way, but only inline ones work as switch case
 * labels or inside other constant expressions. Names are declared in ASCII order, and values rise
 * strictly with them, so every name has its own value.
 */
package app.resource;

/**
 * Reading any of the 21 blank finals forces class initialization and so runs the static block.
 * Reading an inline field does not, because a constant variable's value is bound into the
 * referring class at compile time.
 */
public final class LayoutRes2 {
  /**
   * This is the first and smallest value, 2131427328. Names that start with an underscore are
   * ordinary Java identifiers. The last field, zxl_capture, holds 2131427868, so the 260 values
   * lie within a span of 541 integers.
   */
  public static final int _xpopup_adapter_text = 2131427328;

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

  public static final int activity_browser = 2131427375;

  public static final int activity_camera_cropper = 2131427376;

  public static final int activity_environment_config = 2131427383;

  public static final int activity_image_browse_new = 2131427393;

  public static final int activity_image_select = 2131427394;

  public static final int activity_micro_lesson = 2131427398;

  public static final int activity_preview = 2131427404;

  public static final int activity_scan = 2131427405;

  public static final int activity_speed_video_play = 2131427406;

  public static final int activity_take_photo = 2131427408;

  public static final int activity_take_photo_new = 2131427409;

  public static final int activity_take_photo_with_crop = 2131427410;

  public static final int activity_take_photo_x = 2131427411;

  public static final int activity_take_video = 2131427412;

  public static final int activity_take_video_review = 2131427413;

  public static final int activity_take_video_x = 2131427414;

  /**
   * This is a blank final set to 2131427422 in the static block. That keeps it above
   * activity_take_video_x (2131427414) and below adapter_folder (2131427423) in the rising order.
   */
  public static final int activity_wrong_book;

  public static final int adapter_folder = 2131427423;

  public static final int adapter_images_item = 2131427424;

  public static final int agentweb_error_page = 2131427425;

  public static final int brvah_quick_view_load_more = 2131427428;

  public static final int camera_container_layout = 2131427429;

  public static final int common_progress_dialog_layout = 2131427430;

  public static final int crop_image_view = 2131427431;

  public static final int custom_dialog = 2131427432;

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

  public static final int dialog_image_select = 2131427456;

  public static final int dialog_modify_pwd = 2131427460;

  /**
   * This field gets 2131427461 from the static block, one above dialog_modify_pwd (2131427460).
   * The inline dialog_version_update follows at 2131427464.
   */
  public static final int dialog_select_year;

  public static final int dialog_version_update = 2131427464;

  /**
   * This field and fragment_list are blank finals (2131427481 and 2131427497). No inline field
   * sits between dialog_version_update (2131427464) and fragment_micro_lesson_double (2131427507).
   */
  public static final int fragment_export_ques;

  public static final int fragment_list;

  public static final int fragment_micro_lesson_double = 2131427507;

  public static final int fragment_micro_lesson_list = 2131427508;

  public static final int fragment_micro_lesson_main = 2131427509;

  public static final int fragment_mkwebview = 2131427510;

  public static final int fragment_preview = 2131427524;

  /**
   * This field takes 2131427525 from the static block, landing between the inline fragment_preview
   * (2131427524) and fragment_selector (2131427526). Values stay unique across both kinds of
   * field.
   */
  public static final int fragment_review;

  public static final int fragment_selector = 2131427526;

  /**
   * This field (2131427530) and fragment_tiku_similar_ques (2131427533) both get their values from
   * the static block and are read at run time. Neither may appear as a case label in a switch.
   */
  public static final int fragment_subject;

  public static final int fragment_tiku_similar_ques;

  public static final int item_bottom_dialog = 2131427562;

  public static final int item_common_search_view = 2131427565;

  public static final int item_custom_keyboard_key = 2131427568;

  public static final int item_custom_keyboard_view = 2131427569;

  public static final int item_down_select_popup = 2131427570;

  /**
   * This field and item_home_work_grade_select get 2131427589 and 2131427592 in the static block.
   * They come ahead of the inline item_home_work_look_micro_course at 2131427600.
   */
  public static final int item_home_work_correct_class_select_popup_view;

  public static final int item_home_work_grade_select;

  public static final int item_home_work_look_micro_course = 2131427600;

  public static final int item_home_work_mark_top_view = 2131427601;

  /**
   * This is a blank final holding 2131427612. The next inline field, item_label, is 2131427624.
   */
  public static final int item_image_view_recycler_homework_question;

  public static final int item_label = 2131427624;

  public static final int item_mirco_lesson = 2131427626;

  public static final int item_more_popup = 2131427627;

  public static final int item_pic = 2131427637;

  public static final int item_pic_por = 2131427638;

  public static final int item_popup = 2131427639;

  public static final int item_popup_icon = 2131427640;

  public static final int item_preview = 2131427642;

  /**
   * This field gets 2131427644 from the static block, between item_preview (2131427642) and
   * item_refresh_recyclerview (2131427645).
   */
  public static final int item_question;

  public static final int item_refresh_recyclerview = 2131427645;

  /**
   * This field, item_select_month, item_select_title_view and item_select_year take 2131427647 and
   * then 2131427649 to 2131427651 in the static block. The inline item_speed, at 2131427652,
   * follows directly.
   */
  public static final int item_review_page;

  public static final int item_select_month;

  public static final int item_select_title_view;

  public static final int item_select_year;

  public static final int item_speed = 2131427652;

  /**
   * This field and item_stu_answer_view (2131427654 and 2131427655) get their values from the
   * static block, as does item_subject_piece (2131427658). All three come after the inline
   * item_speed.
   */
  public static final int item_stu_answer_image;

  public static final int item_stu_answer_view;

  public static final int item_subject_piece;

  public static final int jz_dialog_brightness = 2131427677;

  public static final int jz_dialog_progress = 2131427678;

  public static final int jz_dialog_volume = 2131427679;

  public static final int jz_layout_clarity = 2131427680;

  public static final int jz_layout_clarity_item = 2131427681;

  public static final int jz_layout_std = 2131427682;

  /**
   * This field gets 2131427683 from the static block. It sits directly after jz_layout_std
   * (2131427682) and directly before layout_circle_audio_play_view_with_duration (2131427684).
   */
  public static final int land_fragment_subject;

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

  public static final int layout_empty_view_student = 2131427695;

  public static final int layout_empty_view_teacher = 2131427696;

  public static final int layout_hor_audio_play_view = 2131427703;

  public static final int layout_mkwebview_more = 2131427707;

  public static final int layout_no_data_tip = 2131427708;

  public static final int layout_pop_right_text = 2131427713;

  public static final int layout_popup_menu = 2131427716;

  public static final int layout_popup_middle = 2131427717;

  public static final int layout_popup_middle_multi = 2131427718;

  public static final int layout_popup_right = 2131427719;

  public static final int layout_score_custom_text_view = 2131427720;

  public static final int layout_speed_player_view = 2131427721;

  public static final int layout_toast = 2131427723;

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

  public static final int picker_activity_crop = 2131427811;

  public static final int picker_activity_crop_cover = 2131427812;

  public static final int picker_activity_fragment_wrapper = 2131427813;

  public static final int picker_activity_multi_crop = 2131427814;

  public static final int picker_activity_multipick = 2131427815;

  public static final int picker_activity_preview = 2131427816;

  public static final int picker_default_bottombar = 2131427817;

  public static final int picker_default_titlebar = 2131427818;

  public static final int picker_folder_item = 2131427819;

  public static final int picker_image_grid_item = 2131427820;

  public static final int picker_item = 2131427821;

  public static final int picker_item_camera = 2131427822;

  public static final int picker_item_image_set = 2131427823;

  public static final int picker_item_root = 2131427824;

  public static final int picker_redbook_titlebar = 2131427825;

  public static final int picker_wx_crop_titlebar = 2131427826;

  public static final int picker_wx_preview_bottombar = 2131427827;

  public static final int pop_page = 2131427828;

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

  public static final int vp_item_image = 2131427864;

  /**
   * This field and wb_do_tiku_hw_smallques_stem get 2131427865 and 2131427866. They follow
   * vp_item_image (2131427864) and come before the last inline field, zxl_capture (2131427868).
   */
  public static final int wb_do_tiku_hw_bigques_stem;

  public static final int wb_do_tiku_hw_smallques_stem;

  public static final int zxl_capture = 2131427868;

  static {
    // This block runs once, during class initialization. Each of the 21 blank finals declared
    // above must be assigned exactly once here, or the class does not compile. The assignments
    // follow declaration order, though the language does not require it.
    activity_wrong_book = 2131427422;
    dialog_select_year = 2131427461;
    fragment_export_ques = 2131427481;
    fragment_list = 2131427497;
    fragment_review = 2131427525;
    fragment_subject = 2131427530;
    fragment_tiku_similar_ques = 2131427533;
    item_home_work_correct_class_select_popup_view = 2131427589;
    item_home_work_grade_select = 2131427592;
    item_image_view_recycler_homework_question = 2131427612;
    item_question = 2131427644;
    item_review_page = 2131427647;
    item_select_month = 2131427649;
    item_select_title_view = 2131427650;
    item_select_year = 2131427651;
    item_stu_answer_image = 2131427654;
    item_stu_answer_view = 2131427655;
    item_subject_piece = 2131427658;
    land_fragment_subject = 2131427683;
    wb_do_tiku_hw_bigques_stem = 2131427865;
    // A value edited in this block reaches every reader at run time once this class is rebuilt. An
    // edited inline value reaches only the classes that are themselves recompiled.
    wb_do_tiku_hw_smallques_stem = 2131427866;
  }

  /**
   * The constructor is private and empty, so no instance can be created outside this class, and
   * none is created inside it.
   */
  private LayoutRes2() {
  }
}
