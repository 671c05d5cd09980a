package popup

import androidx.annotation.Keep

/**
 * 弹出菜单的一行：显示的文字、对应的值（编码）与可选的图标。
 */
@Keep
class PopupItem @JvmOverloads constructor(
    var text: String = "",
    var value: String = "",
    var iconRes: Int = 0,
)
