/*
 * Holds per-version popup state, which TipDialogHelper saves as JSON.
 */
package com.brasavia.student.homepage.tipdialog

import androidx.annotation.Keep

@Keep
class TipDialogModel {
    //上一次显示图片时间
    var lastShowTime = 0L

    //关闭次数
    var closeTime = 0

    //是否已经打开过
    var isOpened = false
}
