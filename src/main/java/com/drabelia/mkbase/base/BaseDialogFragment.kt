/*
 * Dialog base class that inflates a layout, applies a no-title style with the given theme, and can
 * stretch its window to the display size. The style is set in onCreate, before the dialog is
 * built. Full-screen sizing happens in onStart, once the dialog window exists. Cancelability and
 * initViews() are applied after the view is created.
 */
package com.drabelia.mkbase.base

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment
import app.bootstrap.DialogResIds

abstract class BaseDialogFragment constructor(
    private val layoutId: Int = 0,
    @StyleRes private val themeId: Int = DialogResIds.BaseDialogTheme,
    private val fullScreen: Boolean = false,
    private val cancelable: Boolean = true,
) : DialogFragment() {


    protected open fun getLayoutId(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, themeId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // A non-zero constructor layoutId wins; with 0, the subclass's getLayoutId() is used, and
        // its default 0 is passed to inflate as is.
        return inflater.inflate(if (layoutId == 0) getLayoutId() else layoutId,
            container,
            false)
    }

    override fun onStart() {
        super.onStart()
        if (fullScreen) {
            // 设置对话框宽高
            val metrics = DisplayMetrics()
            activity?.run {
                windowManager?.run {
                    defaultDisplay?.getMetrics(metrics)
                }
            }
            dialog?.run {
                window?.run {
                    setLayout(metrics.widthPixels, metrics.heightPixels)
                }
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applies the constructor's cancelable flag each time the view is created, before
        // initViews() runs.
        isCancelable = cancelable
        initViews()
    }

    protected abstract fun initViews()

}
