/*
 * Turns Android permission strings into short Chinese labels for display. transformText maps each
 * entry through nameOf and drops repeated labels, so permissions in the same group appear once, in
 * first-seen order. A null list gives an empty result.
 */
package permissiontext

import android.Manifest
import android.content.Context

/**
 * 权限的中文名称。
 */
object PermissionNames {

    /** 权限列表对应的名称（去重，保持顺序）。 */
    @JvmStatic
    fun transformText(context: Context?, permissions: List<String>?): List<String> =
        permissions.orEmpty().map { nameOf(it) }.distinct()

    /**
     * An unknown permission falls back to the text after its last dot; for example,
     * "android.permission.NFC" gives "NFC".
     */
    private fun nameOf(permission: String): String = when (permission) {
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        "android.permission.MANAGE_EXTERNAL_STORAGE", "android.permission.READ_MEDIA_IMAGES",
        "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO" -> "存储"
        Manifest.permission.CAMERA -> "相机"
        Manifest.permission.RECORD_AUDIO -> "麦克风"
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION -> "位置"
        Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE -> "电话"
        Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
        "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT" -> "蓝牙"
        "android.permission.POST_NOTIFICATIONS" -> "通知"
        "android.permission.SYSTEM_ALERT_WINDOW" -> "悬浮窗"
        else -> permission.substringAfterLast('.')
    }
}
