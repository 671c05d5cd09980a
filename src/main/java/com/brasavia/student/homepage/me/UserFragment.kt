/*
 * Shows the "me" page as a RecyclerView with a header view followed by one flat list of theme app
 * items built from the sections that AppThemeHelper publishes through LiveData. initViews builds
 * the adapter and header before it subscribes to sections, because applySections returns early
 * while the adapter is null. Each section update rebuilds the list and replaces the single
 * UserRecyclerViewDecoration that draws the grouped cards. Item taps are dispatched by package
 * name either to built-in actions (eye protection, cache clearing, version check, logout) or to
 * ThemeOpenApp. The cache size is recomputed whenever the page becomes visible and after clearing,
 * with at most one refresh coroutine active at a time.
 */
package com.brasavia.student.homepage.me

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brasavia.common.utils.CacheUtil
import com.brasavia.common.utils.DeviceUtil
import com.brasavia.common.utils.EyeUtils
import com.brasavia.login.helper.LoginHelper
import com.brasavia.student.databinding.FragmentMeBinding
import com.brasavia.student.homepage.HomeActivity
import com.brasavia.student.homepage.me.head.UpdateHeadActivity
import com.brasavia.student.themeapp.AppThemeHelper
import com.brasavia.student.themeapp.ThemeAppId
import com.brasavia.student.themeapp.ThemeOpenApp
import com.brasavia.student.themeapp.model.ThemeAppModel
import com.brasavia.student.themeapp.model.ThemeSectionModel
import com.gyf.immersionbar.ImmersionBar
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.coroutine.Coroutine
import com.drabelia.mkbase.ext.launchSafely
import com.drabelia.mkbase.launcher.DLauncher
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.utils.CacheStore
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.student.R
import app.talriMex.SubmitHomeWorkHelper
import kotlinx.coroutines.Job
import viewbinding.ViewBindingDelegate

class UserFragment : BaseFragment(R.layout.fragment_me), BaseQuickAdapter.OnItemClickListener {
    private var adapter: UserAdapter? = null
    private val bindingDelegate = ViewBindingDelegate(FragmentMeBinding::class.java, this)
    private val binding by bindingDelegate
    /**
     * Holds the latest cache-size coroutine so that refreshCacheSize can skip a request while one
     * is still active.
     */
    private var refreshJob: Job? = null

    override fun onVisible() {
        super.onVisible()
        refreshCacheSize()
    }
    
    /**
     * initList must run first because applySections needs a non-null adapter.
     */
    override fun initViews() {
        initList()
        observeThemeSections()
        ImmersionBar.with(this).titleBar(R.id.view_title).statusBarDarkFont(true).init()
    }

    private fun initList() {
        adapter = UserAdapter(mutableListOf())
        val mAnimation = DefaultItemAnimator()
        // The decoration draws nothing while the RecyclerView animates, so turning off change
        // animations keeps the cards painted when a single item is refreshed in place.
        mAnimation.supportsChangeAnimations = false
        val layoutManager = LinearLayoutManager(_mActivity)
        binding.recyclerView.run {
            this.adapter = this@UserFragment.adapter
            itemAnimator = mAnimation
            this.layoutManager = layoutManager
        }
        // 创建 header view
        val headerView = View.inflate(_mActivity, R.layout.fragment_me_title, null)
        adapter?.apply {
            // The header takes adapter position 0 and shifts all data items down by one, which the
            // decoration accounts for through its hasHeader flag.
            addHeaderView(headerView)
            onItemClickListener = this@UserFragment
            setOnItemChildClickListener { _, view, _ ->
                when (view?.id) {
                    R.id.iv_header, R.id.tv_upheader -> {
                        // The userinfo item is refreshed whenever UpdateHeadActivity returns,
                        // whatever its result code.
                        DLauncher.with(this@UserFragment).startActivityForResult(Intent(context, UpdateHeadActivity::class.java)) { _, _ ->
                            adapter?.refreshItem(ThemeAppId.userinfo.id)
                        }
                    }
                }
            }
        }
    }

    private fun observeThemeSections() {
        // Applies any already cached sections at once; LiveData may deliver the same value again
        // once the lifecycle is active, which just rebuilds the same list.
        AppThemeHelper.getMeSectionsLiveData().value?.let { sections ->
            applySections(sections)
        }
        
        AppThemeHelper.getMeSectionsLiveData().observe(this) { sections ->
            applySections(sections)
        }
    }

    private fun applySections(sections: List<ThemeSectionModel>) {
        val adapter = adapter ?: return
        
        // A LinkedHashMap keeps sections in insertion order so the decoration walks the groups in
        // the same order as flatList. A repeated sectionId replaces the earlier list in the map,
        // while flatList keeps both.
        val groupByRange = LinkedHashMap<String, List<ThemeAppModel>>()
        val flatList = mutableListOf<MultiItemEntity>()
        sections.forEach { section ->
            groupByRange[section.sectionId] = section.apps
            flatList.addAll(section.apps)
        }

        val itemDecorationCount = binding.recyclerView.itemDecorationCount
        // Removes existing decorations from the last index down so the indices stay valid; without
        // this, every update would stack another decoration and draw the cards twice.
        for (i in itemDecorationCount - 1 downTo 0) {
            binding.recyclerView.removeItemDecorationAt(i)
        }

        binding.recyclerView.addItemDecoration(UserRecyclerViewDecoration(_mActivity, groupByRange, adapter.headerLayout != null))

        adapter.setNewData(flatList)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Drops the tap when isRapidRepeat(500L) returns true.
        if (DeviceUtil.isRapidRepeat(500L)) return
        val entity: ThemeAppModel = adapter?.getItem(position) as? ThemeAppModel ?: return
        val packageName = entity.appPackageName
        // Built-in entries are matched against ThemeAppId ids and return after handling
        // themselves. The userinfo row does nothing on a row tap because its avatar is handled by
        // the child click listener. Only unmatched packages reach ThemeOpenApp.openApp.
        if (packageName == ThemeAppId.huyan.id) {
            toggleEyeProtection()
            return
        } else if (packageName == ThemeAppId.cache.id) {
            clearCache()
            return
        } else if (packageName == ThemeAppId.appversion.id) {
            (_mActivity as HomeActivity).refreshVersion(true)
            return
        } else if (packageName == ThemeAppId.logout.id) {
            // When the "isThird" flag is set in the "Login" store, logout only finishes the
            // activity and skips LoginHelper.logout.
            val isThird = CacheStore.getInstance("Login").getBoolean("isThird", false)
            if (isThird) {
                _mActivity.finish()
            } else {
                LoginHelper.logout(_mActivity)
            }
            return
        } else if (packageName == ThemeAppId.userinfo.id) {
            return
        }
        ThemeOpenApp.openApp(_mActivity, entity)
    }

    /**
     * 切换护眼模式
     */
    private fun toggleEyeProtection() {
        if (EyeUtils.isEyeEnabled()) {
            EyeUtils.disableEye()
        } else {
            EyeUtils.enableEye()
        }
        // Redraws the eye-protection item so its switch reflects the new state.
        adapter?.refreshEyeProtect()
    }

    private fun clearCache() {
        AppThemeHelper.resetUpdateTimes()
        // Glide requires clearMemory on the main thread and clearDiskCache off it, so only the
        // disk work goes into the async block.
        Glide.get(AppContext.get()).clearMemory()
        Coroutine.async {
            Glide.get(AppContext.get()).clearDiskCache()
            CacheUtil.clearAllCache()
            // Recomputes the size after the files are gone; the success toast is shown only when
            // the whole block completes.
            refreshCacheSize()
        }.onSuccess {
            ToastUtils.show("缓存清除成功")
        }
        // This runs right after the async work is scheduled and does not wait for it to finish.
        SubmitHomeWorkHelper.clearCache()
    }

    private fun refreshCacheSize() {
        // A request that arrives while a refresh is running is dropped, and the running job's
        // result stands.
        if (refreshJob?.isActive == true) return
        // The view lifecycle scope cancels the refresh when the view is destroyed.
        refreshJob = viewLifecycleOwner.lifecycleScope.launchSafely({
            val adapter = adapter ?: return@launchSafely
            val totalCacheSize = CacheUtil.getTotalCacheSize()
            adapter.setCacheSize(totalCacheSize)
        })
    }

    fun setAdapterFlag(show: Boolean) {
        adapter?.apply {
            setShowRedDot(show)
        }
    }

    fun notifyAdapterChanged() {
        adapter?.apply { refreshUserInfo() }
    }

    companion object {
        fun newInstance(): UserFragment = UserFragment()
    }

}
