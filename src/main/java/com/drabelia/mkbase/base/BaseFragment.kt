package com.drabelia.mkbase.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import com.zalrotro.fragmentation.SupportFragment

abstract class BaseFragment constructor(val layoutRes: Int = 0) :
    SupportFragment() {
    protected open fun getLayoutId(): Int {
        return 0
    }

    /**
     * lazyLoad runs after super.F() every time F is called.
     */
    override fun F() {
        super.F()
        lazyLoad()
    }

    protected open fun lazyLoad() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // A non-zero layoutRes takes precedence over getLayoutId().
        return inflater.inflate(if (layoutRes == 0) getLayoutId() else layoutRes,
            container,
            false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }


    protected abstract fun initViews()


    /**
     * This returns null when there is no view. The cast is unchecked, so a wrong T fails where the
     * result is used.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> findView(@IdRes id: Int): T? {
        return if (view != null) {
            view!!.findViewById<View?>(id) as T
        } else {
            null
        }
    }
}
