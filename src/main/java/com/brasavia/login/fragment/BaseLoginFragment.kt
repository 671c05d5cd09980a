/*
 * Base for login pages whose layout and back handling depend on the "isOpenStart" fragment
 * argument. Inside a CommLoginActivity, it also sets the activity's switch-login control from the
 * login channel and company type. When opened at start, the title bar is shown and pushed below
 * the status bar. Otherwise the title is hidden and the web or root container takes the status-bar
 * padding instead.
 */
package com.brasavia.login.fragment

import android.view.View
import com.brasavia.common.config.AppCompanyType
import com.brasavia.common.config.AppConfig
import com.brasavia.common.config.AppFlags
import com.brasavia.common.config.AppLoginChannel
import com.brasavia.login.CommLoginActivity
import com.brasavia.login.LoginIds
import com.gyf.immersionbar.ImmersionBar
import com.drabelia.mkbase.base.BaseFragment

abstract class BaseLoginFragment : BaseFragment() {

    /**
     * Yields false when the flag or the whole arguments bundle is missing.
     */
    private fun isOpenStart() = arguments?.getBoolean("isOpenStart", false) ?: false

    override fun adjustLayoutPadding() {
        super.adjustLayoutPadding()
        if (mActivity is CommLoginActivity) {
            // The switch-login control is shown only for the DrabeLia company type, a channel other
            // than BuXue, and a page not opened at start.
            var find = true
            if (AppConfig.loadLoginChannel() == AppLoginChannel.BuXue) {
                find = false
            }
            if (AppConfig.companyType() != AppCompanyType.DrabeLia) {
                find = false
            }
            (mActivity as CommLoginActivity).setSwitchLoginVisible(!isOpenStart() && find)
        }
        // Exactly one of the title or the containers gets the status-bar inset, so content never
        // sits under the bar or is offset twice.
        if (isOpenStart()) {
            findView<View>(LoginIds.rl_title)?.run {
                visibility = View.VISIBLE
                setPadding(0, ImmersionBar.getStatusBarHeight(this@BaseLoginFragment), 0, 0)
            }
        } else {
            findView<View>(LoginIds.rl_title)?.visibility = View.GONE
            findView<View>(LoginIds.rl_web_root)?.setPadding(0, ImmersionBar.getStatusBarHeight(this@BaseLoginFragment), 0, 0)
            findView<View>(LoginIds.cl_root)?.setPadding(0, ImmersionBar.getStatusBarHeight(this@BaseLoginFragment), 0, 0)
        }
    }

    /**
     * Returning true consumes the press: at start it closes the login page; with
     * AppFlags.defaultEnabled it is swallowed with no action.
     */
    override fun onBackPressed(): Boolean {
        return if (isOpenStart()) {
            finishLoginPage()
            true
        } else if (AppFlags.defaultEnabled) {
            true
        } else super.onBackPressed()
    }
}
