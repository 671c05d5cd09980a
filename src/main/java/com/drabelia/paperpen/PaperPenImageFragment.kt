/*
 * Shows a fixed layout whose back button leaves the screen; it keeps no state.
 */
package com.drabelia.paperpen

import android.view.View
import com.drabelia.mkbase.base.BaseFragment

/** The pen's how-to page. */
class PaperPenImageFragment : BaseFragment(R.layout.fragment_pen_image) {

    override fun initViews() {
        findViewById<View>(R.id.iv_back).setOnClickListener { exit() }
    }
}
