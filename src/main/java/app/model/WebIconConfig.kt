package app.model

/**
 * Defaults are code 0, an empty title and the icon mkweb_icon_more.
 */
class WebIconConfig(
    var code: Int = 0,
    var title: String = "",
    var iconName: String = "mkweb_icon_more"
)
