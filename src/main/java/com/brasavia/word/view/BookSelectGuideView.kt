/*
 * Empty ConstraintLayout that only exposes a nullable finishCallback for its owner; nothing here
 * invokes it.
 */
package com.brasavia.word.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class BookSelectGuideView @JvmOverloads constructor(
    val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
): ConstraintLayout(mContext, attrs, defStyleAttr) {
    //引导界面完成回调
    var finishCallback: (() -> Unit)? = null
}
