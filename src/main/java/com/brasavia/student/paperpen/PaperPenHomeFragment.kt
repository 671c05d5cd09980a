/*
 * Shows the student's bound paper pen with its connection state and battery level, and a paged
 * list of paper-pen homework reports. initView registers click handling, runs a Bluetooth check
 * and sets up the list, whose refresh calls requestHomeWorkList. observeData wires three LiveData
 * sources: the bound cloud device picks the visible layout and starts autoConnect or disconnects,
 * the connection state sets the status text, and the battery value sets the percentage. The view
 * model is scoped to the host activity, so fragments that also use activityViewModels get the same
 * instance.
 */
package com.brasavia.student.paperpen

import android.annotation.SuppressLint
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.flags.ApiUrls
import com.brasavia.common.user.UserManager
import com.brasavia.homework.dotikuhomework.TikuHomeWorkReportActivity
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean
import com.brasavia.student.databinding.FragmentPenHomeBinding
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.hide
import com.drabelia.mkbase.ext.launchSafe
import com.drabelia.mkbase.ext.setVisible
import com.drabelia.mkbase.ext.show
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.http.PageList
import com.drabelia.mkbase.http.param.ResponseParsers.wrapResponseParser
import com.drabelia.mkbase.http.toMAwait
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.paperpen.PaperPenSettingFragment
import com.drabelia.paperpen.data.BluetoothHelper
import com.drabelia.paperpen.data.PaperPenHelper
import com.drabelia.paperpen.viewmodel.PaperPenVM
import com.drabelia.student.R
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import com.drabelia.paperpen.PaperPenSearchFragment
import com.drabelia.paperpen.data.Connected
import com.drabelia.paperpen.data.Searching
import com.drabelia.paperpen.data.Offline
import com.drabelia.paperpen.data.Connecting
import com.drabelia.paperpen.data.ConnectFailed
import com.drabelia.paperpen.data.ConnectError
import com.drabelia.mkbase.http.toAwait
import viewbinding.ViewBindingDelegate

class PaperPenHomeFragment : BaseFragment(R.layout.fragment_pen_home), View.OnClickListener {
    private val binding: FragmentPenHomeBinding by ViewBindingDelegate(FragmentPenHomeBinding::class.java, this)

    private val viewModel: PaperPenVM by activityViewModels()
    /**
     * lateinit is assigned in initView before the recycler view receives it, and reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: PaperPenReportViewAdapter

    companion object {
        fun create(): PaperPenHomeFragment = PaperPenHomeFragment()
    }

    override fun initView() {
        binding.headerView.setListener(this)
        binding.startSearchText.setOnClickListener(this)
        binding.havePenLayout.setOnClickListener(this)
        // The second callback finishes the host activity, which closes this screen along with it.
        BluetoothHelper.checkBluetooth(_mActivity, {
            lifecycleScope.launchWhenCreated {
            }
        }, {
            _mActivity.finish()
        })
        // Starts empty, and rows arrive only through addPageData after each page request.
        mAdapter = PaperPenReportViewAdapter(listOf())
        mAdapter.setOnItemClickListener { adapter, view, position ->
            mAdapter.getItem(position)?.let {
                TikuHomeWorkReportActivity.startReport(context,it)
            }
        }
        // Every refresh calls requestHomeWorkList, and autoRefresh is chained so that the first
        // load needs no user action.
        binding.recyclerView.setAdapter(mAdapter).setEmptyText("暂无纸笔作业报告").onRefresh {
            requestHomeWorkList()
        }.autoRefresh()
    }

    @SuppressLint("SetTextI18n")
    override fun observeData() {
        super.observeData()
        // The device LiveData lives on PaperPenVM's companion rather than on viewModel, so it is
        // shared across instances. A null value means no pen is bound, which shows the unbind
        // layout and drops any live connection.
        PaperPenVM.cloudDeviceLiveData.observe(viewLifecycleOwner) {
            binding.havePenLayout.setVisible(it != null)
            binding.unbindPenLayout.setVisible(it == null)
            if (it != null) {
                binding.penMacText.text = it.mac
                binding.userNameText.text = it.userRealname + "同学"
                viewModel.autoConnect(it)
            } else {
                PaperPenHelper.disconnect()
            }
        }
        PaperPenHelper.connectStateLiveData.observe(viewLifecycleOwner) {
            // State events are ignored while no pen is bound, so a late event cannot re-show
            // havePenLayout after the device observer has hidden it.
            if (PaperPenVM.cloudDeviceLiveData.value == null) {
                return@observe
            }
            binding.havePenLayout.show()
            binding.unbindPenLayout.hide()
            val connected = it is Connected
            // The tip group shows in every state except Connected.
            binding.tip2Group.setVisible(!connected)
            when (it) {
                is Searching -> binding.connectText.text = "搜索中"
                is Offline -> binding.connectText.text = "离线"
                is Connected -> binding.connectText.text = "已连接"
                is Connecting -> binding.connectText.text = "连接中"
                is ConnectFailed, is ConnectError -> binding.connectText.text = "连接失败"
            }
        }
        PaperPenHelper.batteryLiveData.observe(viewLifecycleOwner) {
            // The value is shown with a percent sign appended, so 85 becomes "85%".
            binding.batteryText.text = "$it%"
        }
    }

    /**
     * Header buttons open settings or go back, the search text opens the search screen, and
     * tapping the bound-pen layout calls autoConnect again with no argument.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_right -> {
                startFragment(PaperPenSettingFragment())
            }
            R.id.iv_back -> {
                _mActivity.onBackPressed()
            }
            R.id.stv_start_search -> {
                startFragment(PaperPenSearchFragment())
            }
            R.id.cl_have_pen -> {
                viewModel.autoConnect()
            }
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun requestHomeWorkList() {
        // Running in the view's lifecycle scope means the request is cancelled when the view is
        // destroyed. Any thrown error goes to the second lambda, which shows it in the list.
        viewLifecycleOwner.lifecycleScope.launchSafe({
            // page and limit are read from the recycler view at call time. The params are tried in
            // order get, form, body, and if none exists an IllegalStateException reaches the error
            // lambda.
            val http = MkHttp.request(ApiUrls.getStuWorkListUrl())
                .add("type", "2")
                .add("userId", UserManager.getUserId())
                .add("hwType", "-1")
                .add("firstType", "6")
                .add("serviceVersion", "7.0")
                .add("page", binding.recyclerView.page)
                .add("limit", binding.recyclerView.limit)
            // Await through whichever request param the builder holds
            val pageList = (http.getParam()
                ?.toAwait(wrapResponseParser<PageList<HomeWorkListBean>>(typeOf<PageList<HomeWorkListBean>>().javaType))
                ?.toMAwait()
                ?: http.formParam()
                    ?.toAwait(wrapResponseParser<PageList<HomeWorkListBean>>(typeOf<PageList<HomeWorkListBean>>().javaType))
                    ?.toMAwait()
                ?: http.bodyParam()
                    ?.toAwait(wrapResponseParser<PageList<HomeWorkListBean>>(typeOf<PageList<HomeWorkListBean>>().javaType))
                    ?.toMAwait()
                ?: throw IllegalStateException("请先使用get或postForm"))
                .await()
            // Only the rows of the PageList are handed to the list.
            binding.recyclerView.addPageData(pageList.rows)
        }, {
            binding.recyclerView.showLoadError(it)
            LogUtils.i("eeee", it);
        })
    }

}
