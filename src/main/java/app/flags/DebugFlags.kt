package app.flags

object DebugFlags {
    @JvmField
    var isKindleMode = false

    var featureEnabled = true

    @JvmField
    var defaultEnabled = true

    /** 2 in Kindle mode, 1 otherwise. */
    @JvmStatic
    fun getModeType(): Int = if (isKindleMode) 2 else 1
}
