package com.drabelia.paperpen.model

import android.bluetooth.BluetoothDevice
import com.brasavia.common.user.UserManager

// 定义一个名为 PenModel 的类
// 构造函数接受一个蓝牙设备 (BluetoothDevice) 和一个可选的云设备 (PenCloudDevice)，云设备默认为 null
class PenModel(val bluetooth: BluetoothDevice, val cloud: PenCloudDevice? = null) {

    // 定义一个函数canBind，用于判断当前设备是否可以绑定
    // 如果云设备 (cloud) 为null或者云设备的用户ID与当前用户ID相同，返回true，表示可以绑定；否则返回false
    fun canBind(): Boolean = cloud == null || cloud.userId == UserManager.getUserId()

    // 定义一个函数name，用于获取设备的名称
    // 如果云设备 (cloud) 不为null，返回云设备用户的真实姓名加上“的笔”；如果云设备为null，则返回蓝牙设备的名称
    fun name(): String? = cloud?.let { "${it.userRealname}的笔" } ?: bluetooth.name

}
