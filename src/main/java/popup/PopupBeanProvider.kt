package popup

/**
 * 能显示在弹出菜单里的数据：给出自己的那一行。
 */
interface PopupBeanProvider {
    fun createPopBean(): PopupItem
}
