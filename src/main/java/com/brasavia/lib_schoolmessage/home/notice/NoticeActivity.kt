/*
 * Shows a paged list of notices for the current student, filtered by subject and read state, and
 * opens each notice's link or attached files. A pull to refresh or a filter change runs
 * startMessageListRequest. That call fetches one page of notices, then fetches preview info for
 * all their file ids in a single request and passes both to NoticeFileHelper.mergeFiles before the
 * page goes to the refresh view. Tapping a notice posts a read record and marks the row read.
 * Tapping a thumbnail opens the file, or first refetches its conversion state. The two filter
 * fields are read by every list request, so updateFilter sets them before it triggers the refresh.
 */
package com.brasavia.lib_schoolmessage.home.notice

import android.view.View
import androidx.lifecycle.lifecycleScope
import api.MessageUrls
import com.brasavia.common.config.AppFlags
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.common.utils.DeviceUtil
import com.brasavia.lib_schoolmessage.R
import com.brasavia.lib_schoolmessage.databinding.ActivityNoticeBinding
import com.brasavia.lib_schoolmessage.home.notification_child.bean.FileBean
import com.brasavia.lib_schoolmessage.home.notification_child.bean.NotificationBean
import com.brasavia.lib_schoolmessage.home.notification_child.bean.NotificationRowsBean
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.ext.await
import com.drabelia.mkbase.ext.isRunning
import com.drabelia.mkbase.ext.safeLaunch
import com.drabelia.mkbase.ext.toDimenPx
import com.drabelia.mkbase.ext.toErrorText
import com.drabelia.mkbase.ext.toLogString
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.rxjava.rxlife.life
import config.LogUploadConfig
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Job
import helper.NoticeFileHelper
import viewbinding.ViewBindingDelegate

class NoticeActivity : BaseActivity(R.layout.activity_notice, true) {
    private val binding by ViewBindingDelegate(ActivityNoticeBinding::class.java, this)
    private val adapter = NoticeAdapter()
    /**
     * Holds the read-record request; while it is still running, later taps send no new read
     * record.
     */
    private var readRecordDisposable: Disposable? = null
    /**
     * Lets startMessageListRequest detect a list request that is still in flight.
     */
    private var messageListJob: Job? = null
    /**
     * Sent as the subjectId parameter with every list request and changed only through
     * updateFilter.
     */
    private var subjectId: String = ""
    /**
     * Kept as text because it goes out as a request parameter; updateFilter turns the integer
     * state into a string.
     */
    private var readState: String = ""

    override fun initView() {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        binding.subjectView.setOnItemClickListener {
            updateFilter(subjectId = it.id)
        }
        binding.readPopView.setOnItemClickListener {
            updateFilter(readState = it.readState)
        }
        binding.titleBar.setListener {
            if (it.id == R.id.iv_back) {
                finish()
            }
        }
        // Long-pressing the back view uploads logs using the configured upload info. Returning
        // true consumes the press.
        findViewById<View>(R.id.iv_back).setOnLongClickListener {
            ToastUtils.showToast("开始上传日志")
            LogUploadConfig.getInstance().getUploadInfo().let {
                LogUtils.uploadLog(it)
            }
            true
        }
        // Every item tap saves a read record, even when the notice has no url. Only a non-empty
        // url opens the web page.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.let { bean ->
                saveNoticeReadRecord(bean, position)
                val url = bean.url
                if (url.isNotEmpty()) {
                    NoticeWebActivity.start(this@NoticeActivity, url) {
                        it.url = url
                        it.showNav = true
                        it.landscape = AppFlags.defaultEnabled
                        it.showWebViewTool = false
                        it.supportDownload = false
                    }
                }
            }
        }
        adapter.setOnThumbnailClickListener(object : FileThumbnailViewAdapter.OnThumbnailClickListener {
            override fun onThumbnailClick(noticePos: Int, filePos: Int, item: FileBean) {
                filePreview(noticePos, filePos, item)
            }
        })
        // The refresh view owns paging: startMessageListRequest reads its page and limit, and
        // autoRefresh triggers the first load.
        binding.refreshView.bindAdapter(adapter).setEmptyView {
            setLayoutId(R.layout.layout_empty_view_new, R.mipmap.icon_no_date, R.mipmap.icon_no_web)
            onEmpty {
                setTipText("暂无通知")
            }
            onError { error ->
                setErrorText(error.toErrorText())
            }
        }.divider {
            setDividerSize(R.dimen.dp_12.toDimenPx())
            setDividerColor(0)
        }.onRefresh {
            startMessageListRequest()
        }.autoRefresh()
    }

    fun startMessageListRequest() {
        // A refresh that arrives while a request is still running is dropped, not queued.
        if (messageListJob.isRunning) {
            return
        }
        messageListJob = lifecycleScope.safeLaunch({
            val messages = MkHttp.get(MessageUrls.getNotificationList())
                .add("page", binding.refreshView.page.toString())
                .add("limit", binding.refreshView.limit.toString())
                .add("userId", StuUserHelper.getStuId())
                .add("category", "notice")
                .add("subjectId", subjectId)
                .add("readState", readState)
                .asResponsePageList(NotificationRowsBean::class.java)
                .map { page -> page.rows.map { NotificationBean.convert(it) } }
                .await().toMutableList()

            // 批量文件预览信息
            val ids = NoticeFileHelper.getFileIds(messages)
            // The second request is made only when at least one notice has file ids. This way the
            // file previews are attached before the page is shown.
            if (ids.isNotEmpty()) {
                val previews = MkHttp.get(MessageUrls.getResourceFileListByIds())
                    .add("ids", ids)
                    .asResponseList(FileBean::class.java)
                    .await()
                NoticeFileHelper.mergeFiles(messages, previews)
            }
            binding.refreshView.addPageData(messages)
        }, { error ->
            LogUtils.error("startMessageListRequest", "error:" + error.toLogString())
            // The error reaches the refresh view, whose onError block above turns it into the
            // error text.
            binding.refreshView.showLoadError(error)
        }, finallyBlock = {
        })
    }

    /**
     * 文件预览：
     * - convertState == 1：已转换，直接打开
     * - 其他：拉取预览信息后再打开或提示
     */
    private fun filePreview(noticePos: Int, filePos: Int, item: FileBean) {
        // Returns at once when DeviceUtil.isRapidRepeat(1000L) reports a repeat, so a double tap
        // cannot start two previews.
        if (DeviceUtil.isRapidRepeat(1000L)) {
            return
        }
        // A state of 1 opens the file from the cached data. Any other state is first refetched
        // from the server, because it may have changed.
        if (item.convertState == 1) {
            NoticeFileHelper.openFile(item, this@NoticeActivity)
            return
        }
        lifecycleScope.safeLaunch({
            val list = MkHttp.get(MessageUrls.getResourceFileListByIds())
                .add("ids", item.id)
                .asResponseList(FileBean::class.java)
                .await()
            // The first returned entry replaces the tapped file in the adapter data, and the row
            // is redrawn, so later taps use the fresh state.
            adapter.data[noticePos].files[filePos] = list[0]
            adapter.notifyItemChanged(noticePos)

            val initFile = list[0]
            // For example, a file cached with state 0 that has since been converted comes back as
            // 1 and opens at once. The states 0, -1 and -2 only show a toast, and any other value
            // does nothing.
            when (initFile.convertState) {
                0 -> ToastUtils.showToast("文件待转换")
                -1 -> ToastUtils.showToast("文件转换中")
                -2 -> ToastUtils.showToast("文件转换失败")
                1 -> NoticeFileHelper.openFile(initFile, this@NoticeActivity)
            }
        }, error = { error ->
            LogUtils.error("filePreview", "getResourceFileListByIds error:" + error.toLogString())
            ToastUtils.showError(error)
        })
    }


    /**
     * A null argument leaves that filter as it is. For example, updateFilter(readState = 1) sets
     * readState to "1", keeps subjectId and reloads the list.
     */
    private fun updateFilter(subjectId: String? = null, readState: Int? = null) {
        subjectId?.let {
            this.subjectId = it
        }
        readState?.let {
            this.readState = it.toString()
        }
        binding.refreshView.autoRefresh()
    }

    private fun saveNoticeReadRecord(notificationBean: NotificationBean, position: Int) {
        if (readRecordDisposable.isRunning()) {
            return
        }

        // Posts the notice id with the student id. life(this) binds the subscription to this
        // activity's lifecycle.
        readRecordDisposable = MkHttp.post(MessageUrls.setReadNotice())
            .add("noticeIds", notificationBean.noticeId)
            .add("stuId", StuUserHelper.getStuId())
            .asResponse(Any::class.java)
            .life(this)
            .subscribe({
                // Marks the same bean instance as read and redraws the row at the tapped position.
                notificationBean.isRead = true
                adapter.notifyItemChanged(position)
            }, { ToastUtils.showError(it) })
    }
}
