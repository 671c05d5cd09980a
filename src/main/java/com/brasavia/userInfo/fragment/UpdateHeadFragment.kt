/*
 * Lets the user pick an avatar from a list fetched from the server and save it to their profile.
 * initViews wires the click handlers, shows the stored avatar, sets up a four-column grid, then
 * fetches the avatar list; when the list arrives, the adapter is filled and the entry found in the
 * stored avatar path is marked as selected. Tapping a grid item records it in the adapter's
 * selectedUrl and previews it, and confirming posts that value, then updates the locally saved
 * user model. Both network calls share loadJob, so a second request is dropped while one is
 * running.
 */
package com.brasavia.userInfo.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import api.UrlHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.common.user.stuuser.UserInfoModel
import com.brasavia.student.databinding.LayoutHeaderSelectBinding
import com.brasavia.student.homepage.HomeUrls
import com.brasavia.student.homepage.me.head.UpdateHeadAdapter
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.await
import com.drabelia.mkbase.ext.isRunning
import com.drabelia.mkbase.ext.safeLaunch
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.student.R
import kotlinx.coroutines.Job
import viewbinding.ViewBindingDelegate

class UpdateHeadFragment : BaseFragment(R.layout.layout_header_select), View.OnClickListener {

    private val binding by ViewBindingDelegate(
        LayoutHeaderSelectBinding::class.java,
        this
    )

    /**
     * Read once from the locally stored user model on first access; used for the initial preview
     * and for the ids sent on update.
     */
    val userInfo: UserInfoModel.UserInfoBean by lazy { StuUserHelper.getUserInfoModel(context).data }

    private lateinit var mAdapter: UpdateHeadAdapter

    private var loadJob: Job? = null
    override fun initViews() {
        binding.chHeader.setListener(this)
        binding.ivSelectAvatar.setOnClickListener(this)
        userInfo.avatar?.let {
            loadAvatar(it)
        }
        mAdapter = UpdateHeadAdapter(emptyList())
        binding.rvSelect.adapter = mAdapter
        binding.rvSelect.layoutManager = GridLayoutManager(context, 4)
        mAdapter.setOnItemClickListener { adp, view, position ->
            onAdapterItemClick(adp, view, position)
        }
        binding.tvSure.setOnClickListener(this)
        initUserHeadDialog()
    }

    private fun initUserHeadDialog() {
        // Shares loadJob with updateUserInfo, so the fetch is skipped while a save is running.
        if (loadJob.isRunning()) return
        // Runs in the view's lifecycle scope, so it is cancelled when the view is destroyed;
        // failures go to the error lambda, which shows a toast.
        loadJob = viewLifecycleOwner.lifecycleScope.safeLaunch({
            val httpResult = MkHttp.get(HomeUrls.getAvatarListUrl())
                .add("type", 1)
                .add("containDomain", 0)
                .toResponseList(String::class.java)
                .await()
            mAdapter.setNewData(httpResult)
            selectCurrentAvatar(httpResult)
        }, {
            ToastUtils.showError(it)
        })
    }

    private fun onAdapterItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // selectedUrl is the value that tv_sure and tv_right submit.
        mAdapter.selectedUrl = mAdapter.getItem(position)
        loadAvatar(mAdapter.selectedUrl)
    }

    private fun selectCurrentAvatar(avatarUrls: List<String>) {
        StuUserHelper.getUserInfoModel(context)?.let {
            // A null stored avatar returns from the whole method, leaving nothing selected.
            val avatar = UrlHelper.stripBaseUrl(it.data.avatar ?: return)
            // The loop does not break, so the last match wins: with list ["a.png", "b.png"] and
            // both contained in the stored path, selectedUrl ends as "b.png".
            avatarUrls.forEach { url ->
                if (avatar.contains(url)) {
                    mAdapter.selectedUrl = url
                }
            }
            loadAvatar(avatar)
        }
    }

    /**
     * 加载头像
     *
     * @param url 头像地址
     */
    private fun loadAvatar(url: String) {
        // requireContext throws if the fragment is detached when this runs.
        Glide.with(requireContext())
            .load(UrlHelper.toFullUrl(url))
            .apply(RequestOptions().circleCrop())
            .into(binding.ivSelectAvatar)
    }

    private fun updateUserInfo(avatar: String) {
        if (loadJob.isRunning()) return
        loadJob = viewLifecycleOwner.lifecycleScope.safeLaunch({
            MkHttp.post(HomeUrls.getModifyUserInfoUrl())
                .add("userId", userInfo.id)
                .add("optUserId", userInfo.id)
                .add("avatar", UrlHelper.stripBaseUrl(avatar))
                .toResponse(Any::class.java)
                .await()
            StuUserHelper.getUserInfoModel(context)?.let {
                it.data.avatar = UrlHelper.toFullUrl(avatar)
                StuUserHelper.saveUserInfoModel(context, it)
                mActivity.a()
            } ?: ToastUtils.showToast("用户信息异常")
        }, {
            ToastUtils.showError(it)
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> mActivity.a()
            R.id.tv_sure -> updateUserInfo(mAdapter.selectedUrl)
            // tv_right and tv_sure submit the same selection.
            R.id.tv_right -> updateUserInfo(mAdapter.selectedUrl)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object Factory {
        fun newInstance(): UpdateHeadFragment {
            // No arguments are put into the bundle.
            val args = Bundle()
            val f = UpdateHeadFragment()
            f.arguments = args
            return f
        }
    }
}
