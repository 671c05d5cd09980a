/*
 * Shows one category of notifications as a paged list and sends read receipts to the server as the
 * user scrolls or taps. initView sets up the adapter, the scroll and click listeners and the
 * EventBus registration, then starts the first load. Later loads come from swipe refresh, the
 * adapter's load-more callback or a SchoolNoticeEvent. Each page is fetched in a coroutine, its
 * file metadata is merged in, and then it is shown. Receipts go through two RxJava requests. page,
 * maxVisiblePosition and listJob hold the paging state, and a refresh resets the first two before
 * it fetches.
 */
package com.brasavia.lib_schoolmessage.home.notification_child

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.MessageUrls
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brasavia.common.audio.play.AudioPlayManager
import com.brasavia.common.config.AppFlags
import com.brasavia.common.itemdecoration.VerSpacesItemDecoration
import com.brasavia.common.user.UserManager
import com.brasavia.common.utils.DeviceUtil
import com.brasavia.common.view.CommonEmptyView
import com.brasavia.lib_schoolmessage.R
import com.brasavia.lib_schoolmessage.databinding.FragmentNoticationChildBinding
import com.brasavia.lib_schoolmessage.home.notice.FileThumbnailViewAdapter
import com.brasavia.lib_schoolmessage.home.notice.NoticeWebActivity
import com.brasavia.lib_schoolmessage.home.notification.StuNotificationFragment
import com.brasavia.lib_schoolmessage.home.notification_child.bean.FileBean
import com.brasavia.lib_schoolmessage.home.notification_child.bean.NotificationBean
import com.brasavia.lib_schoolmessage.home.notification_child.bean.NotificationRowsBean
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.await
import com.drabelia.mkbase.ext.getDimensionPx
import com.drabelia.mkbase.ext.isAlive
import com.drabelia.mkbase.ext.isRunning
import com.drabelia.mkbase.ext.launchSafely
import com.drabelia.mkbase.ext.toLogText
import com.drabelia.mkbase.ext.toTipText
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.rxjava.rxlife.life
import event.SourceTypeEvent
import helper.NoticeFileHelper
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Job
import loadmore.DefaultLoadMoreView
import loadmore.SessionLoadMoreView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import route.NoticeRouter
import viewbinding.ViewBindingDelegate
import java.util.HashMap

/**
 * The fragment is its own refresh and load-more listener, so swipe and end-of-list events both
 * come back to startMessageListRequest.
 */
class NotificationChildFragment : BaseFragment(R.layout.fragment_notication_child),
    SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    companion object {
        private val TAG: String = NotificationChildFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(childType: String): NotificationChildFragment {
            val fragment = NotificationChildFragment()
            val bundle = Bundle()
            bundle.putString("INTENT_CHILD_TYPE", childType)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val binding by ViewBindingDelegate(FragmentNoticationChildBinding::class.java, this)
    /**
     * Holds the list request in flight; startMessageListRequest checks isRunning on it so that
     * overlapping loads are dropped.
     */
    private var listJob: Job? = null

    private var emptyView: CommonEmptyView? = null

    private var otherReadDisposable: Disposable? = null     //列表项已读回执
    private var noticeReadDisposable: Disposable? = null   //通知已读回执

    /**
     * Becomes true in initView only after the first load has been started; only this class can set
     * it.
     */
    var initialized = false //标记是否初始化完毕
        private set

    /**
     * initView replaces this instance, so the RecyclerView and all listeners are bound to that
     * replacement.
     */
    private var adapter = NotificationChildAdapter()

    /**
     * Next page to request. It starts at 1, goes back to 1 on refresh, and is incremented only
     * after a page response has been parsed.
     */
    private var page = 1

    private val childType by lazy {
        arguments?.get("INTENT_CHILD_TYPE") as? String ?: "all"
    }

    /**
     * Furthest list position seen fully on screen; -1 means none yet. It only grows until a
     * refresh resets it.
     */
    private var maxVisiblePosition = -1

    /**
     * Keyed by the item id as a string, so the same id found twice takes only one entry.
     */
    private val unreadNotices = HashMap<String, NotificationBean>()

    /**
     * subjectId and readState are sent as list filters; both start empty and nothing in this class
     * changes them.
     */
    private var subjectId = ""
    private var readState = ""

    /**
     * 提交列表项的已读状态
     */
    private fun saveOtherReadRecord(notificationMap: HashMap<String, NotificationBean>?) {
        // If an earlier receipt is still pending, this batch is skipped; the next scroll pass
        // collects the still-unread items again, so they are sent later.
        if (otherReadDisposable.isAlive()) return
        //如果参数中不含有id，则不请求接口
        if (notificationMap.isNullOrEmpty()) return
        // Ids are joined with commas, for example keys "12" and "15" become "12,15", in HashMap
        // order rather than list order.
        val urlOtherIds = notificationMap.keys.joinToString(",")

        val url = MessageUrls.updateReadState()
        otherReadDisposable = MkHttp.post(url)
            .add("id", urlOtherIds)
            .asResponse(Any::class.java)
            .life(this)
            .subscribe({//请求成功后本地记录已读状态
                // The map holds the same bean objects as the adapter, so setting isRead here also
                // changes the rows that are redrawn below.
                notificationMap.values.forEach {
                    it.isRead = true
                }
                EventBus.getDefault().post(NoticeReadCountEvent(notificationMap.map { it.key }))
                adapter.notifyDataSetChanged()
                LogUtils.iTag(TAG, "saveReadRecord  ids = $urlOtherIds")
            }, { throwable ->
                ToastUtils.showError(throwable)
                LogUtils.eTag(TAG, "saveReadRecord throwable = $throwable ids = $urlOtherIds")
            })
    }

    /**
     * Collects unread items from the top of the list down to the furthest fully visible one and
     * submits them as read. It is skipped for "notice" when the session flag is off and for "all"
     * when it is on.
     */
    private fun markVisibleAsRead(it: RecyclerView) {
        val isReadMsg = !AppFlags.getSessionFlag() && TextUtils.equals(childType, "notice")
        val isReadAss = AppFlags.getSessionFlag() && TextUtils.equals(childType, "all")
        //这两种情况下不在滚动时提交已读
        if (!isReadMsg && !isReadAss) {
            (it.layoutManager as LinearLayoutManager?)?.let {
                val count = adapter.data.size
                if (count < 1) return@let
                // This can return a partly visible row, so the check below steps back one when
                // that row runs past the list's bottom edge.
                var lastCompletelyVisibleItemPosition = it.findLastVisibleItemPosition()
                val lastView = it.findViewByPosition(lastCompletelyVisibleItemPosition)
                // Stops when the last row has no view, is hidden, or has no area on screen.
                if (lastView == null || lastView.visibility != View.VISIBLE || !lastView.isShown
                    || !lastView.getGlobalVisibleRect(Rect())
                ) return@let
                //过滤掉已经移出屏幕的view
                if (lastView.bottom < 0) {
                    return@let
                }
                // Example: if row 7 is the last visible one but its bottom is below the list, row
                // 6 counts as the last complete one.
                if (lastView.bottom > binding.rvNoticeList.bottom) {
                    lastCompletelyVisibleItemPosition -= 1
                }
                Log.i(
                    TAG,
                    "LastCompletelyVisibleItemPosition$lastCompletelyVisibleItemPosition"
                )
                //一直记录当前页可显示区域中所显示的最后一项的索引坐标所代表的子条目
                maxVisiblePosition = lastCompletelyVisibleItemPosition.coerceAtLeast(maxVisiblePosition)
                // The map is rebuilt from position 0 on every pass, so rows above the current
                // scroll are sent again while they are still unread.
                unreadNotices.clear()
                for (p in 0..maxVisiblePosition) {
                    adapter.getItem(p)?.let {
                        // Type 6 rows are left out here; their receipt is sent by
                        // saveNoticeReadRecord when the row is tapped.
                        if (it.type != 6) {
                            //过滤H5
                            if (it.noticeBean?.type == "h5") return@let
                            //是否已读过
                            if (it.isRead) return@let
                            //添加所有未读且没过滤掉的
                            Log.i(TAG, "添加$p id ${it.noticeId}")
                            unreadNotices["${it.id}"] = it
                        }
                    }
                }
                // A copy is passed so that clearing unreadNotices on the next pass does not empty
                // the batch that is being sent.
                saveOtherReadRecord(HashMap(unreadNotices))
            }
        }
    }

    /**
     * Returns early when DeviceUtil.isRapidRepeat(1000) is true. A file with convertState 1 opens
     * at once; any other file is fetched again by id to get its current state.
     */
    private fun filePreview(noticePos: Int, pos: Int, item: FileBean) {
        if (DeviceUtil.isRapidRepeat(1000)) return
        if (item.convertState == 1) {
            NoticeFileHelper.openFile(item, requireContext())
            return
        }
        viewLifecycleOwner.lifecycleScope.launchSafely({
            val convertFiles = MkHttp.get(MessageUrls.getResourceFileListByIds())
                .add("ids", item.id)
                .asResponseList(FileBean::class.java)
                .await()
            // The fetched bean replaces files[pos] of notice noticePos, and the row is redrawn so
            // its thumbnail shows the new state.
            adapter.data[noticePos].files[pos] = convertFiles[0]
            adapter.notifyItemChanged(noticePos)
            // -2, -1 and 0 only show a toast, 1 opens the file, and any other value does nothing.
            when (convertFiles[0].convertState) {
                -2 -> ToastUtils.showShort("文件转换失败")
                -1 -> ToastUtils.showShort("文件转换中")
                0 -> ToastUtils.showShort("文件待转换")
                1 -> {
                    NoticeFileHelper.openFile(convertFiles[0], requireContext())
                }
            }
        }, { e ->
            LogUtils.eTag(TAG, "getResourceFileListByIds error:" + e.toLogText())
            ToastUtils.showError(e)
        })
    }

    /**
     * Loads the next page, or page 1 with isRefresh. It appends the page or replaces the list with
     * it, updates the load-more state and, after a refresh, submits the visible unread rows.
     */
    fun startMessageListRequest(isRefresh: Boolean) {
        //上一次请求未结束时不再请求
        if (listJob.isRunning()) {
            // Turns the spinner off, since a swipe may have shown it even though no request will
            // start.
            binding.swipeContainer.isRefreshing = false
            return
        }
        if (UserManager.isUserInfoMissing()) {
            binding.swipeContainer.isRefreshing = false
            ToastUtils.showShort("用户信息缺失，请更新登陆模块重新登陆")
            return
        }
        // A refresh empties the list and turns off load-more while it loads, resets paging and the
        // read window, and tells the parent StuNotificationFragment only for "all".
        if (isRefresh) {
            binding.swipeContainer.isRefreshing = true
            adapter.setEnableLoadMore(false)
            adapter.setNewData(arrayListOf())
            page = 1
            maxVisiblePosition = -1
            (parentFragment as? StuNotificationFragment)?.let {
                if (TextUtils.equals(childType, "all")) {
                    it.onChildRefresh()
                }
            }
        }
        // A blank view stands in while loading so that the empty tip does not flash before results
        // arrive.
        adapter.setEmptyView(View(requireContext()))

        // A page shorter than this limit means the server has no more rows.
        val limit = 10
        listJob = viewLifecycleOwner.lifecycleScope.launchSafely({
            //获取最新公告列表信息
            val oldList = MkHttp.get(MessageUrls.getNotificationList())
                .add("page", "$page")
                .add("limit", "$limit")
                .add("userId", UserManager.getUserId())
                .add("category", childType)
                .add("subjectId", subjectId)
                .add("readState", readState)
                .asResponsePageList(NotificationRowsBean::class.java)
                .map {
                    val msgList = mutableListOf<NotificationBean>()
                    it.rows?.forEach { b ->
                        msgList.add(NotificationBean.convert(b))
                    }
                    // Incremented inside map, so a failed request leaves page as it was and the
                    // same page is requested again.
                    page++
                    msgList
                }
                .await()
            // File ids for the whole page are fetched in one call and merged into the beans before
            // the page is shown.
            val fileIds = NoticeFileHelper.getFileIds(oldList)
            if (fileIds.isNotEmpty()) {
                val files = MkHttp.get(MessageUrls.getResourceFileListByIds())
                    .add("ids", fileIds)
                    .asResponseList(FileBean::class.java)
                    .await()
                NoticeFileHelper.mergeFiles(oldList, files)
            }
            adapter.setEmptyView(updateEmptyView(null))
            // Example: 7 rows is less than 10, so loadMoreEnd(isRefresh) ends paging; 10 rows
            // calls loadMoreComplete, so reaching the end can load again.
            when {
                oldList.size < limit -> {
                    adapter.loadMoreEnd(isRefresh)
                }
                else -> {
                    adapter.loadMoreComplete()
                }
            }
            if (isRefresh) {
                adapter.setNewData(oldList)
                // Posted so that the new rows are laid out before visibility is checked; appended
                // pages rely on the scroll listener instead.
                post {
                    binding.rvNoticeList?.let {
                        markVisibleAsRead(it)
                    }
                }
            } else {
                adapter.addData(oldList)
            }
        }, { throwable ->
            adapter.loadMoreFail()
            adapter.setEmptyView(updateEmptyView(throwable))
            LogUtils.eTag(TAG, "getNotificationList error:" + throwable.toLogText())
            ToastUtils.showError(throwable)
        }, onComplete = {
            adapter.setEnableLoadMore(true)
            binding.swipeContainer?.isRefreshing = false
        })
    }

    /**
     * Audio is paused whenever the fragment becomes invisible.
     */
    override fun onInvisible() {
        super.onInvisible()
        //每次切换页面都停止播放
        AudioPlayManager.pause()
    }

    /**
     * Sets up the list, its scroll and click listeners and the EventBus registration, then starts
     * the first load.
     */
    override fun initView() {
        binding.swipeContainer.setOnRefreshListener(this)

        emptyView = CommonEmptyView(requireContext(), getString(R.string.tip_empty_notification))
        adapter = NotificationChildAdapter()
        binding.rvNoticeList.adapter = adapter
        adapter.setOnLoadMoreListener(this, binding.rvNoticeList)
        binding.rvNoticeList.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.rvNoticeList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                //大于0表示向下滚动
                if (dy <= 0) return
                // Only scrolling down (dy > 0) submits reads; scrolling up shows no new rows.
                markVisibleAsRead(recyclerView)
            }
        })
        //防止界面多次执行
        if (binding.rvNoticeList.itemDecorationCount < 1) {
            // Adds the vertical spacing once; the itemDecorationCount check stops it from being
            // stacked when initView runs again.
            val v = VerSpacesItemDecoration(getDimensionPx(R.dimen.dp_5), getDimensionPx(R.dimen.dp_10))
            binding.rvNoticeList.addItemDecoration(v)
        }
        adapter.setOnItemClickListener { _, _, position ->
            val data = adapter.getItem(position) ?: return@setOnItemClickListener
            // H5 items open their url in NoticeWebActivity; other items are routed by type.
            val isH5 = data.noticeBean?.type == "h5"
            if (isH5) {
                var url = data.noticeBean?.url
                if (url != null) {
                    // The user id is added under three keys along with the token, after "&" when
                    // the url already has a query and after "?" when it does not.
                    if (url.contains("?")) {
                        url += String.format(
                            "&userid=%s&uId=%s&userId=%s&token=%s",
                            UserManager.getUserId(),
                            UserManager.getUserId(),
                            UserManager.getUserId(),
                            UserManager.getUserBean()?.token
                        )
                    } else {
                        url += String.format(
                            "?userid=%s&uId=%s&userId=%s&token=%s",
                            UserManager.getUserId(),
                            UserManager.getUserId(),
                            UserManager.getUserId(),
                            UserManager.getUserBean()?.token
                        )
                    }
                    NoticeWebActivity.start(context, url) {
                        it.showNav = true
                        it.title = data.title ?: ""
                    }
                }
            } else {
                // With defaultEnabled off, a mapped type posts a SourceTypeEvent and an unmapped
                // type posts nothing; with it on, NoticeRouter picks the target from the type.
                if (!AppFlags.defaultEnabled) {
                    val sourceType = when (data.type) {
                        1 -> 31
                        2 -> 32
                        3 -> 1
                        4 -> 33
                        5 -> 34
                        7 -> 2
                        else -> null
                    }
                    sourceType?.let {
                        EventBus.getDefault().post(SourceTypeEvent(it))
                    }
                } else {
                    val request = NoticeRouter.find(data.type)
                    request?.let { NoticeRouter.navigate(it) }
                }
            }
            // The receipt is sent after the navigation above for every type, including H5. Type 6
            // uses the notice receipt; all others send a one-entry batch through
            // saveOtherReadRecord.
            if (data.type == 6) {
                saveNoticeReadRecord(position, data)
                val url = data.url
                // The page opens only when the url is non-empty, and landscape follows
                // defaultEnabled.
                if (url.isNotEmpty()) {
                    NoticeWebActivity.start(mContext, url) {
                        it.url = url
                        it.showNav = true
                        it.landscape = AppFlags.defaultEnabled
                        it.showWebViewTool = false
                        it.supportDownload = false
                    }
                }
            } else {
                val notificationMap = hashMapOf<String, NotificationBean>()
                notificationMap["${data.id}"] = data
                saveOtherReadRecord(notificationMap)
            }
        }

        //文件预览
        adapter.setOnFileClickListener(object : FileThumbnailViewAdapter.OnFileClickListener {
            override fun onFileClick(noticePos: Int, pos: Int, item: FileBean) {
                filePreview(noticePos, pos, item)
            }
        })

        startMessageListRequest(true)
        initialized = true

        // The "notice" category keeps the adapter's own load-more view.
        if (!TextUtils.equals(childType, "notice")) {
            if (AppFlags.getSessionFlag()) {
                adapter.setLoadMoreView(SessionLoadMoreView())
            } else {
                adapter.setLoadMoreView(DefaultLoadMoreView())
            }
        }
        //注册
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Returns the shared empty view with the empty-list tip when there is no error and the error's
     * tip text when there is; it is null before initView runs.
     */
    private fun updateEmptyView(e: Throwable?): View? {
        if (e == null) {
            emptyView?.setTipText(getString(R.string.tip_empty_notification))
        } else {
            emptyView?.setTipText(e.toTipText())
        }
        return emptyView
    }

    /**
     * 点击通知后提交已读回执
     */
    private fun saveNoticeReadRecord(position: Int, item: NotificationBean) {
        // Only one notice receipt is sent at a time; a tap while one is pending sends nothing for
        // that item.
        if (noticeReadDisposable.isAlive()) return
        val url = MessageUrls.setReadNotice()
        noticeReadDisposable = MkHttp
            .post(url)
            .add("noticeIds", item.noticeId)
            .add("stuId", UserManager.getUserId())
            .asResponse(Any::class.java)
            .life(this)
            .subscribe({
                // Only the tapped row is redrawn, and unlike saveOtherReadRecord no
                // NoticeReadCountEvent is posted.
                item.isRead = true
                //刷新用户点击的item的已读状态
                adapter.notifyItemChanged(position)
                LogUtils.iTag(
                    TAG,
                    "saveNoticeReadRecord  getNoticeId = ${item.noticeId}"
                )
            }, { throwable ->
                ToastUtils.showError(throwable)
                LogUtils.eTag(
                    TAG, "saveReadRecord throwable = $throwable " +
                            "getNoticeId = ${item.noticeId}"
                )
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops audio and removes the EventBus registration made in initView.
        AudioPlayManager.stop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onLoadMoreRequested() {
        // The adapter calls this at the list's end; it appends the next page.
        startMessageListRequest(false)
    }

    override fun onRefresh() {
        // A swipe reloads from page 1.
        startMessageListRequest(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeSchoolNoticeEvent(event: SchoolNoticeEvent) {
        // Only the "all" list reacts, and only while its view exists, because loading touches the
        // binding.
        if (childType != "all") return
        if (view == null) return
        startMessageListRequest(true)
    }
}
