package app.flags

object DebugFlags {
    @JvmField
    var isKindleMode = false

    var featureEnabled = true

    @JvmField
    var defaultEnabled = true

    /** Set from the list row before a report opens: true ("2") shows levels instead of scores. */
    @JvmField
    var reportConfig = false

    /** 2 in Kindle mode, 1 otherwise. */
    @JvmStatic
    fun getModeType(): Int = if (isKindleMode) 2 else 1
}
