/*
 * Gives 119 drawable names fixed int values as static fields of a final class that cannot be
 * instantiated. Most fields are initialized inline, which makes them compile-time constants. The
 * other twelve are blank finals that get their values from the static block at the end, so they
 * are set only when the class is initialized. Callers read both kinds the same way, but only the
 * inline ones can serve as switch case labels or sit inside other constant expressions. Names are
 * declared in ASCII order, and values rise strictly with them, so no two names share a value.
 */
package app.resource;

/**
 * Reading one of the twelve blank finals forces class initialization and so runs the static block.
 * Reading an inline field does not, because the value of a constant variable is bound into the
 * referring class at compile time.
 */
public final class DrawableRes2 {
  /**
   * This is the first and smallest value, 2131492864. The last field, zanting_icon, holds
   * 2131493235, so the 119 values fall within a span of 372 integers, with gaps between many
   * neighbours.
   */
  public static final int add_bg = 2131492864;

  public static final int bg_failed = 2131492870;

  public static final int bg_loading = 2131492871;

  public static final int bg_loading2 = 2131492872;

  public static final int bg_photo = 2131492874;

  public static final int bg_photo_big = 2131492875;

  /**
   * This is a blank final. Its value, 2131492876, comes from the static block and still sits
   * between bg_photo_big (2131492875) and bofang_icon (2131492881) in the rising sequence.
   */
  public static final int bg_physics;

  public static final int bofang_icon = 2131492881;

  public static final int button_login_n = 2131492888;

  public static final int button_login_p = 2131492889;

  public static final int button_login_un = 2131492890;

  public static final int camera_back = 2131492891;

  public static final int camera_convert = 2131492892;

  public static final int camera_delete = 2131492893;

  public static final int camera_light_off = 2131492894;

  public static final int camera_light_on = 2131492895;

  public static final int camera_top_pic = 2131492896;

  public static final int close = 2131492897;

  public static final int common_back = 2131492899;

  public static final int common_default = 2131492901;

  public static final int common_down_gray = 2131492902;

  public static final int common_fail = 2131492904;

  public static final int common_next_gray = 2131492905;

  public static final int document_icon_movie = 2131492911;

  public static final int download = 2131492912;

  public static final int fanzhuan_icon = 2131492914;

  public static final int ic_delete = 2131492937;

  public static final int ic_thin_delete = 2131492942;

  public static final int ico_pigai_cuo24_nor = 2131492946;

  public static final int ico_pigai_dui24_nor = 2131492947;

  public static final int ico_search_green = 2131492948;

  public static final int icon_album = 2131492955;

  public static final int icon_banca = 2131492960;

  public static final int icon_camera = 2131492963;

  public static final int icon_capital = 2131492965;

  public static final int icon_capital_selected = 2131492966;

  public static final int icon_clear = 2131492970;

  public static final int icon_complete = 2131492974;

  public static final int icon_error = 2131492985;

  public static final int icon_flashlamp_n = 2131492990;

  public static final int icon_flashlamp_s = 2131492991;

  public static final int icon_huadong_student = 2131493004;

  public static final int icon_huadong_teacher = 2131493005;

  public static final int icon_huohua = 2131493006;

  public static final int icon_loading = 2131493011;

  public static final int icon_loadingfailed = 2131493012;

  public static final int icon_nine = 2131493024;

  public static final int icon_no_data = 2131493025;

  public static final int icon_no_date = 2131493026;

  public static final int icon_no_web = 2131493027;

  public static final int icon_page_down = 2131493037;

  public static final int icon_play = 2131493045;

  public static final int icon_remake = 2131493052;

  public static final int icon_right = 2131493058;

  public static final int icon_rotate = 2131493060;

  public static final int icon_select = 2131493062;

  public static final int icon_shut = 2131493066;

  public static final int icon_stop = 2131493068;

  public static final int icon_takephoto = 2131493081;

  public static final int icon_top_back = 2131493083;

  public static final int icon_update_close = 2131493089;

  public static final int icon_upgrade_blue = 2131493090;

  public static final int icon_upgrade_green = 2131493091;

  public static final int icon_wrong_book = 2131493099;

  public static final int icon_zhuti = 2131493107;

  /**
   * This field and img_loading are blank finals set to 2131493109 and 2131493110 in the static
   * block. Those are consecutive values, placed between icon_zhuti (2131493107) and luzhi_icon
   * (2131493131).
   */
  public static final int img_failed;

  public static final int img_loading;

  public static final int luzhi_icon = 2131493131;

  public static final int luzhizhong_icon = 2131493132;

  public static final int mango_icon_last = 2131493133;

  public static final int message_icon_voice_selected = 2131493149;

  public static final int message_icon_voice_stop = 2131493150;

  public static final int mkweb_icon_back = 2131493151;

  public static final int mkweb_icon_browser = 2131493152;

  public static final int mkweb_icon_chrome = 2131493153;

  public static final int mkweb_icon_cleanrefresh = 2131493154;

  public static final int mkweb_icon_close = 2131493155;

  public static final int mkweb_icon_close_b = 2131493156;

  public static final int mkweb_icon_copy = 2131493157;

  public static final int mkweb_icon_forward = 2131493158;

  public static final int mkweb_icon_home = 2131493159;

  public static final int mkweb_icon_more = 2131493160;

  public static final int mkweb_icon_refresh = 2131493161;

  public static final int picker_arrow_down = 2131493173;

  public static final int picker_ic_camera = 2131493174;

  public static final int picker_icon_back_black = 2131493175;

  public static final int picker_icon_close_black = 2131493176;

  public static final int picker_icon_fill = 2131493177;

  public static final int picker_icon_fit = 2131493178;

  public static final int picker_icon_full = 2131493179;

  public static final int picker_icon_haswhite = 2131493180;

  public static final int picker_icon_item_photo = 2131493181;

  public static final int picker_icon_unselect = 2131493182;

  public static final int picker_icon_video = 2131493183;

  public static final int picker_item_video = 2131493184;

  public static final int picker_item_video_mask = 2131493185;

  public static final int picker_text_indicator = 2131493186;

  public static final int picker_wechat_select = 2131493187;

  public static final int picker_wechat_unselect = 2131493188;

  public static final int pricker_drop_down_checked = 2131493198;

  public static final int sgdk_icon = 2131493209;

  public static final int shanguangdeng_icon = 2131493210;

  public static final int takeph_back = 2131493213;

  public static final int takephoto = 2131493214;

  public static final int top_back = 2131493217;

  public static final int video_play_small = 2131493219;

  /**
   * The wrong_ fields from here to wrong_time mix the two kinds. Nine blank finals take values
   * from the static block, while wrong_minus, wrong_plus and wrong_time are inline. Together they
   * fill 2131493223 to 2131493234 with no gap.
   */
  public static final int wrong__chemistry;

  public static final int wrong_biology;

  public static final int wrong_chinese;

  public static final int wrong_dili;

  public static final int wrong_english;

  public static final int wrong_history;

  public static final int wrong_math;

  /**
   * This inline constant sits between two static-block fields. Unlike wrong_math and wrong_other
   * on either side of it, it can be used as a switch case label.
   */
  public static final int wrong_minus = 2131493230;

  public static final int wrong_other;

  public static final int wrong_plus = 2131493232;

  public static final int wrong_politics;

  public static final int wrong_time = 2131493234;

  public static final int zanting_icon = 2131493235;

  static {
    // This block runs once, when the class is first initialized. Each of the twelve blank finals
    // above must be assigned exactly once here, or the class fails the definite-assignment check
    // and does not compile.
    bg_physics = 2131492876;
    img_failed = 2131493109;
    img_loading = 2131493110;
    wrong__chemistry = 2131493223;
    wrong_biology = 2131493224;
    wrong_chinese = 2131493225;
    wrong_dili = 2131493226;
    wrong_english = 2131493227;
    wrong_history = 2131493228;
    wrong_math = 2131493229;
    wrong_other = 2131493231;
    // A value changed in this block reaches every reader at run time. A value changed inline above
    // reaches only the classes that are recompiled against it, because references to constant
    // variables are resolved at compile time.
    wrong_politics = 2131493233;
  }

  /**
   * The constructor is private and empty, so no code outside this class can create an instance,
   * and nothing inside it does.
   */
  private DrawableRes2() {
  }
}
