/*
 * Pen state; isMark is the only property callers can set.
 */
package draft

/**
 * 草稿本画笔状态：是否在标记（画）、笔的粗细档位、颜色（#RRGGBB）与笔型。PaintView 落笔时读取。
 */
interface DraftModeProvider {
    var isMark: Boolean
    val currentSizeMode: Int
    val currentColorMode: String
    val currentPenMode: String
}
