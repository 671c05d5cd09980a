package com.drabelia.mkbase.ext

// 属性形式（与同名函数分文件放置）。

val Throwable?.errorMessage: String get() = ErrorToast.getErrorMessage(this)

/** Toast 提示，值为提示文字。 */
val Throwable?.errorToast: String get() = ErrorToast.show(this)

/** 对象的 JSON 文本。 */
val Any?.json: String get() = JsonHelper.toJson(this)
