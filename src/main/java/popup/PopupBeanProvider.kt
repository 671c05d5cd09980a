package popup

/** A model that can be shown as one row of a popup list. */
interface PopupBeanProvider {
    fun createPopBean(): PopupItem
}
