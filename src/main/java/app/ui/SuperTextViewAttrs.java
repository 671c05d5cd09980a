/*
 * Holds the attribute id array for SuperTextView together with one int constant per attribute,
 * giving that attribute's position in the array. The constants run 0 to 44 without gaps, one per
 * entry of the 45-entry array, and their names follow ASCII order.
 */
package app.ui;

/**
 * SuperTextView 的 styleable 属性数组及各属性在数组中的索引。
 */
@SuppressWarnings("unused")
public final class SuperTextViewAttrs {

    /**
     * Private and empty, so the class can't be instantiated outside itself.
     */
    private SuperTextViewAttrs() {
    }

    /**
     * Attributes for use with SuperTextView.
     */
    public static final int[] SuperTextView = {
            0x7f040382, 0x7f040383, 0x7f040384, 0x7f040385, 0x7f040386,
            0x7f040387, 0x7f040388, 0x7f040389, 0x7f04038a, 0x7f04038b,
            0x7f04038c, 0x7f04038d, 0x7f04038e, 0x7f04038f, 0x7f040390,
            0x7f040391, 0x7f040392, 0x7f040393, 0x7f040394, 0x7f040395,
            0x7f040396, 0x7f040397, 0x7f040398, 0x7f040399, 0x7f04039a,
            0x7f04039b, 0x7f04039c, 0x7f04039d, 0x7f04039e, 0x7f04039f,
            0x7f0403a0, 0x7f0403a1, 0x7f0403a2, 0x7f0403a3, 0x7f0403a4,
            0x7f0403a5, 0x7f0403a6, 0x7f0403a7, 0x7f0403a8, 0x7f0403a9,
            0x7f0403aa, 0x7f0403ab, 0x7f0403ac, 0x7f0403ad, 0x7f0403ae
    };
    /**
     * Indices are positions into SuperTextView, not resource ids; a value beyond 44 would fall
     * outside the array.
     */
    public static final int SuperTextView_stv_autoAdjust = 0;
    public static final int SuperTextView_stv_corner = 1;
    public static final int SuperTextView_stv_drawableAsBackground = 2;
    public static final int SuperTextView_stv_isShowState = 3;
    public static final int SuperTextView_stv_isShowState2 = 4;
    /**
     * The four per-corner entries sit at 5, 6, 9 and 10 rather than together, because ASCII order
     * puts left_* before pressBgColor and right_* after it.
     */
    public static final int SuperTextView_stv_left_bottom_corner = 5;
    public static final int SuperTextView_stv_left_top_corner = 6;
    public static final int SuperTextView_stv_pressBgColor = 7;
    public static final int SuperTextView_stv_pressTextColor = 8;
    public static final int SuperTextView_stv_right_bottom_corner = 9;
    public static final int SuperTextView_stv_right_top_corner = 10;
    public static final int SuperTextView_stv_scaleType = 11;
    public static final int SuperTextView_stv_shaderEnable = 12;
    public static final int SuperTextView_stv_shaderEndColor = 13;
    public static final int SuperTextView_stv_shaderMode = 14;
    public static final int SuperTextView_stv_shaderStartColor = 15;
    public static final int SuperTextView_stv_solid = 16;
    public static final int SuperTextView_stv_state_drawable = 17;
    /**
     * Names with state_drawable2 sort before state_drawable_ because '2' precedes '_' in ASCII, so
     * the second drawable's group (18–26) comes ahead of the first drawable's sizes (27–34).
     */
    public static final int SuperTextView_stv_state_drawable2 = 18;
    public static final int SuperTextView_stv_state_drawable2_height = 19;
    public static final int SuperTextView_stv_state_drawable2_layer = 20;
    public static final int SuperTextView_stv_state_drawable2_mode = 21;
    public static final int SuperTextView_stv_state_drawable2_padding_left = 22;
    public static final int SuperTextView_stv_state_drawable2_padding_top = 23;
    public static final int SuperTextView_stv_state_drawable2_rotate = 24;
    public static final int SuperTextView_stv_state_drawable2_tint = 25;
    public static final int SuperTextView_stv_state_drawable2_width = 26;
    public static final int SuperTextView_stv_state_drawable_height = 27;
    public static final int SuperTextView_stv_state_drawable_layer = 28;
    public static final int SuperTextView_stv_state_drawable_mode = 29;
    public static final int SuperTextView_stv_state_drawable_padding_left = 30;
    public static final int SuperTextView_stv_state_drawable_padding_top = 31;
    public static final int SuperTextView_stv_state_drawable_rotate = 32;
    public static final int SuperTextView_stv_state_drawable_tint = 33;
    public static final int SuperTextView_stv_state_drawable_width = 34;
    public static final int SuperTextView_stv_stroke_color = 35;
    public static final int SuperTextView_stv_stroke_width = 36;
    /**
     * textShader* precedes text_* for the same reason: 'S' comes before '_'.
     */
    public static final int SuperTextView_stv_textShaderEnable = 37;
    public static final int SuperTextView_stv_textShaderEndColor = 38;
    public static final int SuperTextView_stv_textShaderMode = 39;
    public static final int SuperTextView_stv_textShaderStartColor = 40;
    public static final int SuperTextView_stv_text_fill_color = 41;
    public static final int SuperTextView_stv_text_stroke = 42;
    public static final int SuperTextView_stv_text_stroke_color = 43;
    /**
     * 44 is the last index, one less than the array's 45 entries. An id inserted earlier in the
     * array moves every later position, so these constants must move with it.
     */
    public static final int SuperTextView_stv_text_stroke_width = 44;
}
