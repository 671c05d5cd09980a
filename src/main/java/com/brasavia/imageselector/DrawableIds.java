/*
 * Holds 52 named int constants and no behaviour. The names are in alphabetical order and the
 * values rise strictly with them, from 2131492864 for add_bg to 2131493217 for top_back, so no two
 * names share a value.
 */
package com.brasavia.imageselector;

/**
 * Final with only a private constructor, so it can be neither subclassed nor instantiated; its
 * members are read statically.
 */
public final class DrawableIds {
    private DrawableIds() {}
    /**
     * Each field is a compile-time constant, so Java copies its value into calling code; after a
     * value changes, every caller must be recompiled to see it.
     */
    public static final int add_bg = 2131492864;
    public static final int bg_failed = 2131492870;
    public static final int bg_loading = 2131492871;
    public static final int bg_photo = 2131492874;
    public static final int bg_photo_big = 2131492875;
    /**
     * The values are not contiguous: bg_photo_big at 2131492875 is followed by 2131492888, so a
     * new name cannot be assumed to take the next number.
     */
    public static final int button_login_n = 2131492888;
    public static final int button_login_p = 2131492889;
    public static final int button_login_un = 2131492890;
    public static final int close = 2131492897;
    public static final int common_back = 2131492899;
    public static final int common_default = 2131492901;
    public static final int common_down_gray = 2131492902;
    public static final int common_fail = 2131492904;
    public static final int common_next_gray = 2131492905;
    public static final int ic_thin_delete = 2131492942;
    public static final int ico_pigai_cuo24_nor = 2131492946;
    public static final int ico_pigai_dui24_nor = 2131492947;
    public static final int ico_search_green = 2131492948;
    public static final int icon_banca = 2131492960;
    public static final int icon_camera = 2131492963;
    public static final int icon_capital = 2131492965;
    public static final int icon_capital_selected = 2131492966;
    public static final int icon_clear = 2131492970;
    public static final int icon_complete = 2131492974;
    public static final int icon_error = 2131492985;
    public static final int icon_huadong_student = 2131493004;
    public static final int icon_huadong_teacher = 2131493005;
    public static final int icon_huohua = 2131493006;
    public static final int icon_loading = 2131493011;
    public static final int icon_loadingfailed = 2131493012;
    public static final int icon_no_data = 2131493025;
    public static final int icon_no_date = 2131493026;
    public static final int icon_no_web = 2131493027;
    public static final int icon_page_down = 2131493037;
    public static final int icon_play = 2131493045;
    public static final int icon_remake = 2131493052;
    public static final int icon_right = 2131493058;
    public static final int icon_rotate = 2131493060;
    public static final int icon_select = 2131493062;
    public static final int icon_stop = 2131493068;
    public static final int icon_top_back = 2131493083;
    public static final int icon_update_close = 2131493089;
    public static final int icon_upgrade_blue = 2131493090;
    public static final int icon_upgrade_green = 2131493091;
    public static final int icon_zhuti = 2131493107;
    public static final int img_failed = 2131493109;
    public static final int img_loading = 2131493110;
    public static final int message_icon_voice_selected = 2131493149;
    public static final int message_icon_voice_stop = 2131493150;
    public static final int picker_item_video_mask = 2131493185;
    public static final int takeph_back = 2131493213;
    /**
     * top_back holds the highest value here; none of these values lies in LayoutIds' range of
     * 2131427328 to 2131427868, so the two classes never share a number.
     */
    public static final int top_back = 2131493217;
}
