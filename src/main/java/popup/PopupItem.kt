package popup

/** One row of a popup list: the text shown and the value it stands for. */
class PopupItem @JvmOverloads constructor(var itemName: String = "", var itemValue: Any? = null)
