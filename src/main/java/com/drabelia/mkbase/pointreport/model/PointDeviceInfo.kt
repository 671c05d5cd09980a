/*
 * Captures device model, brand, OS release, device id, package name and app version once, when the
 * object is built. Build fields fall back to an empty string when null, and the other values fall
 * back to one when reading them throws.
 */
package com.drabelia.mkbase.pointreport.model

import android.os.Build
import androidx.annotation.Keep
import com.drabelia.mkbase.utils.AppUtils
import com.drabelia.mkbase.utils.DeviceUtils

/**
 * 随埋点一起上报的设备信息。
 */
@Keep
class PointDeviceInfo {
    var device_model: String = Build.MODEL ?: ""
    var device_brand: String = Build.BRAND ?: ""
    var os_version: String = Build.VERSION.RELEASE ?: ""
    var device_id: String = try { DeviceUtils.getDeviceId() } catch (e: Exception) { "" }
    var app_package: String = try { AppUtils.getAppPackageName() } catch (e: Exception) { "" }
    var app_version: String = try { AppUtils.getAppVersionName() } catch (e: Exception) { "" }
}
