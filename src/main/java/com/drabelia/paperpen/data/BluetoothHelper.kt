package com.drabelia.paperpen.data

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.os.Build
import com.drabelia.mkbase.launcher.DLauncher
import com.drabelia.mkbase.permission.PermissionHelper
import com.drabelia.mkbase.utils.ToastUtils

/** Making sure the pen can be reached: Bluetooth present, allowed and switched on. */
object BluetoothHelper {

    private fun permissions(): Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        }

    /**
     * Asks for the Bluetooth permissions and, when Bluetooth is off, to switch it on; then
     * [onReady], or [onFailed] when the device has no Bluetooth or the user refuses.
     */
    @JvmStatic
    fun checkBluetooth(activity: Activity, onReady: () -> Unit, onFailed: () -> Unit) {
        val adapter = (activity.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
        if (adapter == null) {
            ToastUtils.show("当前设备不支持蓝牙")
            onFailed()
            return
        }
        PermissionHelper.request(
            activity,
            true,
            onGranted = { enable(activity, adapter, onReady, onFailed) },
            onDenied = {
                ToastUtils.show("需要蓝牙权限才能连接智能笔")
                onFailed()
            },
            *permissions(),
            noticeMsg = "连接智能笔需要使用蓝牙"
        )
    }

    @Suppress("MissingPermission")
    private fun enable(activity: Activity, adapter: BluetoothAdapter, onReady: () -> Unit, onFailed: () -> Unit) {
        if (adapter.isEnabled) {
            onReady()
            return
        }
        DLauncher.with(activity).startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)) { resultCode, _ ->
            if (resultCode == Activity.RESULT_OK || adapter.isEnabled) {
                onReady()
            } else {
                ToastUtils.show("请打开蓝牙后再连接智能笔")
                onFailed()
            }
        }
    }
}
