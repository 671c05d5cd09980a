/*
 * Property forms of the color-resource and string-resource lookups, which read through DimenExt
 * and the Application.
 */
package com.drabelia.mkbase.ext

import com.drabelia.mkbase.utils.AppContext

// 属性形式的资源取值（与同名函数放在不同文件，避免 JVM 名字冲突）。

val Int.resColor: Int get() = DimenExt.getColor(this)

val Int.resString: String get() = AppContext.getApp().getString(this)
