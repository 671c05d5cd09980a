package com.drabelia.mkbase.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import com.zalrotro.fragmentation.SupportActivity
import com.zalrotro.fragmentation.SupportFragment

abstract class BaseFragment constructor(val layoutRes: Int = 0) :
    SupportFragment() {
    protected open fun getLayoutId(): Int {
        return 0
    }

    /** The host activity, set when the fragment is attached. */
    protected lateinit var mActivity: SupportActivity

    protected val mContext: Context get() = requireContext()

    private var shownBefore = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as? SupportActivity)?.let { mActivity = it }
    }

    /**
     * Lazy init, the first time the fragment is shown: lazyLoad runs after super.F(), then the
     * other first-show hooks.
     */
    override fun F() {
        super.F()
        lazyLoad()
        onLazyLoad()
        lazyInit()
        onInitData()
    }

    protected open fun lazyLoad() {}

    /** First time shown. */
    open fun onLazyLoad() {}

    /** First time shown. */
    open fun lazyInit() {}

    /** First time shown: load the page's data. */
    open fun onInitData() {}

    /** Shown again after it had been shown before. */
    open fun onShowRefresh() {}

    /** Reload the page's data. */
    open fun onRefreshData() {}

    /** Each time the fragment becomes visible. */
    open fun onVisible() {}

    /** Each time the fragment stops being visible. */
    open fun onInvisible() {}

    override fun onSupportVisible() {
        super.onSupportVisible()
        if (shownBefore) onShowRefresh()
        shownBefore = true
        onVisible()
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        onInvisible()
    }

    /** Back reached this fragment; true when it handled it. */
    open fun onBackPressed(): Boolean = false

    override fun onBackPressedSupport(): Boolean = onBackPressed()

    fun startFragment(fragment: SupportFragment) {
        start(fragment)
    }

    /** Opens [fragment] over this page (back returns here). */
    fun switchReplace(fragment: SupportFragment) {
        start(fragment)
    }

    fun backStack(): SupportFragment.BackStack = b()

    /** Leaves this page: pops it, or finishes the activity when it is the last one. */
    fun exit() {
        if (backStack().canPop()) pop() else activity?.finish()
    }

    fun <T : View> findViewById(@IdRes id: Int): T = requireView().findViewById(id)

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
        adjustLayoutPadding()
        initViews()
        observeData()
    }

    /** Starts observing the page's data; runs after initViews. */
    protected open fun observeData() {}

    /** Pads the page's views around the system bars; runs once the view exists, before initViews. */
    protected open fun adjustLayoutPadding() {}

    /** Closes the login page (the activity) this fragment is shown in. */
    fun finishLoginPage() {
        activity?.finish()
    }

    /** Sets up the views; the default calls initView(). */
    protected open fun initViews() {
        initView()
    }

    protected open fun initView() {}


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
