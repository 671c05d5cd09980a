/*
 * Shows the themed home sections as one grid list and opens apps from it. initViews builds the
 * adapter and a four-column grid in which only app icons take one column. It then observes the
 * home sections and flattens each update into the list. Item taps and banner clicks both go
 * through openApp, which hands forbidden apps to ThemeOpenApp and otherwise routes by package
 * name.
 */
package com.brasavia.student.homepage.home

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brasavia.common.utils.DeviceUtil
import com.brasavia.lib_schoolmessage.home.TransitActivity
import com.brasavia.student.themeapp.AppThemeHelper
import com.brasavia.student.themeapp.ThemeAppId
import com.brasavia.student.themeapp.ThemeItemEntityType
import com.brasavia.student.themeapp.ThemeOpenApp
import com.brasavia.student.themeapp.model.ThemeAppModel
import com.brasavia.student.themeapp.model.ThemeSectionModel
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.student.R

/**
 * 首页：按主题的首页版块（AppThemeHelper.getHomeSectionsLiveData）展示欢迎语、横幅、应用、消息、课堂，
 * 点击应用经 ThemeOpenApp 打开；消息进入学校消息，课堂与直播课经 LiveRoomSelectHelper 打开或安装。
 */
class HomeFragment : BaseFragment(R.layout.fragment_home), BaseQuickAdapter.OnItemClickListener {

    /**
     * Null until initViews runs, so applySections and refreshWelcome do nothing before then.
     */
    private var adapter: HomeAdapter? = null

    override fun initViews() {
        val recyclerView = findView<RecyclerView>(R.id.recyclerView)!!
        val homeAdapter = HomeAdapter(mutableListOf())
        // 应用图标四列，其余条目占满一行
        val layoutManager = GridLayoutManager(_mActivity, SPAN_COUNT)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Main rows take 1 of 4 spans so four icons share a row; every other view type takes
            // all 4.
            override fun getSpanSize(position: Int): Int =
                if (homeAdapter.getItemViewType(position) == ThemeItemEntityType.Main.ordinal) 1 else SPAN_COUNT
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = homeAdapter
        homeAdapter.onItemClickListener = this
        homeAdapter.onBannerClick = { openApp(it) }
        adapter = homeAdapter
        // Observing with the fragment as owner ties delivery to its lifecycle. Each emission
        // replaces the whole list.
        AppThemeHelper.getHomeSectionsLiveData().observe(this) { sections ->
            applySections(sections)
        }
    }

    /**
     * 版块展开为一个列表：横幅（有横幅时）与版块标题各占一行，随后是版块内的应用。
     */
    private fun applySections(sections: List<ThemeSectionModel>) {
        val list = mutableListOf<MultiItemEntity>()
        sections.forEach { section ->
            when (section.itemType) {
                // A banner section is added only when it has banners, and a title only when its
                // section has apps. For example, a title section with no apps adds nothing at all.
                ThemeItemEntityType.Banner.ordinal -> if (section.bannerList.isNotEmpty()) list.add(section)
                ThemeItemEntityType.SectionTitle.ordinal -> if (section.apps.isNotEmpty()) list.add(section)
            }
            list.addAll(section.apps)
        }
        adapter?.setNewData(list)
    }

    fun refreshWelcome() {
        adapter?.refreshWelcome()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (DeviceUtil.isRapidRepeat(500L)) return
        // Only app entries open anything; a tap on a section row returns at the as? cast.
        val entity = adapter?.getItem(position) as? ThemeAppModel ?: return
        openApp(entity)
    }

    private fun openApp(app: ThemeAppModel) {
        // 禁用的应用由 ThemeOpenApp 提示“不支持打开”
        if (app.dataModel.openForbidden) {
            ThemeOpenApp.openApp(_mActivity, app)
            return
        }
        when (app.appPackageName) {
            ThemeAppId.welcome.id -> return
            ThemeAppId.msg.id -> startActivity(Intent(_mActivity, TransitActivity::class.java))
            // Requires the host to be an AppCompatActivity; another host type fails the cast.
            ThemeAppId.classroom.id, ThemeAppId.tencentliveroom.id ->
                LiveRoomSelectHelper().openLiveRoom(_mActivity as AppCompatActivity, app)
            else -> ThemeOpenApp.openApp(_mActivity, app)
        }
    }

    companion object {
        /**
         * Number of grid columns; with Main rows at span 1 this gives four icons per row.
         */
        private const val SPAN_COUNT = 4

        fun newInstance(): HomeFragment = HomeFragment()
    }
}
