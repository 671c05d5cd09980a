package wordutil

import java.util.Locale

/**
 * 用时显示
 */
object TimeFormatter {

    /** Seconds as minutes and seconds, e.g. 116 gives "01:56"; an hour or more adds the hours. */
    @JvmStatic
    fun format(seconds: Int): String {
        val s = if (seconds < 0) 0 else seconds
        val hours = s / 3600
        val minutes = s % 3600 / 60
        return if (hours > 0) {
            String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, s % 60)
        } else {
            String.format(Locale.getDefault(), "%02d:%02d", minutes, s % 60)
        }
    }
}
