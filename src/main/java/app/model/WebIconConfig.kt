package app.model

/**
 * Defaults are code 0, an empty title and the icon mkweb_icon_more. Values are readable only
 * through the getters.
 */
class WebIconConfig(
    private var code: Int = 0,
    private var title: String = "",
    private var iconName: String = "mkweb_icon_more"
) {
    fun getIconName(): String = iconName
    fun getCode(): Int = code
    fun getTitle(): String = title
}
