package popup

/**
 * One row of a popup list: the text shown (itemName, also read as text), the value it stands for,
 * and an optional leading icon.
 */
class PopupItem @JvmOverloads constructor(
    var itemName: String = "",
    var itemValue: Any? = null,
    var iconRes: Int = 0,
) {
    /** The text shown (same as itemName). */
    val text: String get() = itemName
}
