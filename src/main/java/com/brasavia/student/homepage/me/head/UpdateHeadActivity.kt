/*
 * Hosts the avatar-changing fragment in the activity's content view.
 */
package com.brasavia.student.homepage.me.head

import com.brasavia.userInfo.fragment.UpdateHeadFragment
import com.drabelia.mkbase.base.BaseActivity

/**
 * 修改头像：承载 UpdateHeadFragment（头像列表、选择、保存）。
 */
class UpdateHeadActivity : BaseActivity() {

    override fun initViews() {
        // Skips loading when the fragment already exists, for example after the activity is
        // recreated.
        if (findFragment(UpdateHeadFragment::class.java) == null) {
            loadRootFragment(android.R.id.content, UpdateHeadFragment.newInstance())
        }
    }
}
