/*
 * Shows the student's conversation and sends new messages. refresh loads the teacher and the rows
 * from the server and replaces the adapter's data. Sending goes through InteractiveDataManager,
 * which reports back through the StateListener callbacks; these are moved onto the main thread
 * before rows are added or redrawn. A successful upload leads to a save of the same model, so a
 * picture passes through two rounds of callbacks. Registration with EventBus and with the manager
 * happens in initViews and is undone in onDestroyView.
 */
package com.brasavia.lib_schoolmessage.home.interactive

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.EditText
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.lib_schoolmessage.R
import com.brasavia.lib_schoolmessage.chat.model.InteractiveItemModel
import com.brasavia.lib_schoolmessage.chat.utils.InteractiveDataManager
import com.brasavia.lib_schoolmessage.push.PushContent
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.await
import com.drabelia.mkbase.ext.isRunning
import com.drabelia.mkbase.ext.launchSafely
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.utils.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import v1.ApiUrls
import java.io.File

/**
 * 问老师: the student's messages with the class teacher, and a bar to ask: text is saved at once,
 * a picture is first uploaded (InteractiveDataManager) and then saved with its address.
 */
class InteractiveListFragment : BaseFragment(R.layout.fragment_interactive_list),
    InteractiveDataManager.StateListener {

    companion object {
        fun newInstance() = InteractiveListFragment().apply { arguments = Bundle() }
    }

    /**
     * Created once per fragment instance and attached to the RecyclerView in initViews.
     */
    private val adapter = InteractiveAdapter()
    /**
     * Lets onMain post listener callbacks that arrive on other threads.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The running load, kept so that refresh skips while one is in progress.
     */
    private var listJob: Job? = null
    /**
     * Set only by a successful refresh; while empty, sendText and the photo button refuse to send.
     */
    private var teaId = ""
    private var teaName = ""

    /**
     * Registered while the fragment is being constructed, as the Activity Result API requires; a
     * cancelled pick gives null and sends nothing.
     */
    private val pickPhoto = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) sendPhoto(uri)
    }

    override fun initViews() {
        val recyclerView = findView<RecyclerView>(R.id.rv_interactive) ?: return
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        findView<SwipeRefreshLayout>(R.id.srl_interactive)?.setOnRefreshListener { refresh() }
        findView<android.view.View>(R.id.tv_send)?.setOnClickListener { sendText() }
        findView<android.view.View>(R.id.iv_photo)?.setOnClickListener {
            if (teaId.isEmpty()) ToastUtils.show("没有可以提问的老师") else pickPhoto.launch("image/*")
        }
        // Assigning replaces any earlier listener, so callbacks now come to this fragment.
        InteractiveDataManager.listener = this
        // The check keeps a recreated view from registering this fragment twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        refresh()
    }

    /** Reloads the conversation (after "全部已读", a push, or a pull). */
    fun refresh() {
        // Skips while a load runs or when there is no view, since the load runs in
        // viewLifecycleOwner's scope and touches views.
        if (listJob.isRunning || view == null) return
        val swipe = findView<SwipeRefreshLayout>(R.id.srl_interactive)
        swipe?.isRefreshing = true
        listJob = viewLifecycleOwner.lifecycleScope.launchSafely({
            val model = MkHttp.get(ApiUrls.getStuInteractList())
                .add("stuId", StuUserHelper.getUserId())
                .asResponse(InteractiveListModel::class.java)
                .await()
            teaId = model.teaId
            teaName = model.teaName
            // setNewData replaces the rows with a mutable copy, which addData in onItemUpdated
            // later appends to.
            adapter.setNewData(model.rows.toMutableList())
            scrollToEnd()
        }, { ToastUtils.showError(it) }, { swipe?.isRefreshing = false })
    }

    private fun sendText() {
        val input = findView<EditText>(R.id.et_content) ?: return
        // Input that is only whitespace trims to empty and is ignored.
        val text = input.text.toString().trim()
        if (text.isEmpty()) return
        if (teaId.isEmpty()) {
            ToastUtils.show("没有可以提问的老师")
            return
        }
        // Built with type 1 and the trimmed text as content; the input is cleared before the
        // manager reports back.
        val model = InteractiveItemModel(1)
        model.content = text
        input.setText("")
        InteractiveDataManager.save(model, teaId, teaName)
    }

    /** Copies the picked picture into the app's cache, then uploads it. */
    private fun sendPhoto(uri: Uri) {
        val context = requireContext().applicationContext
        viewLifecycleOwner.lifecycleScope.launchSafely({
            val file = withContext(Dispatchers.IO) {
                // The millisecond timestamp keeps successive picks from overwriting each other's
                // copy; the name ends in .jpg whatever format was picked.
                val target = File(context.cacheDir, "interactive_${System.currentTimeMillis()}.jpg")
                // openInputStream can return null; the !! turns that into an exception, which
                // reaches the error block and is shown as a toast.
                context.contentResolver.openInputStream(uri)!!.use { input ->
                    target.outputStream().use { input.copyTo(it) }
                }
                target
            }
            // The upload's progress and result come back through the StateListener methods below.
            InteractiveDataManager.uploadPhoto(listOf(file.absolutePath), 0)
        }, { ToastUtils.showError(it) })
    }

    private fun scrollToEnd() {
        // The last row is at size - 1; for example, 5 rows scroll to index 4, and an empty list
        // does not scroll.
        if (adapter.data.isNotEmpty()) findView<RecyclerView>(R.id.rv_interactive)?.scrollToPosition(adapter.data.size - 1)
    }

    /** Upload progress arrives on the upload's thread: rows change on the main thread only. */
    private fun onMain(block: () -> Unit) {
        // On the main thread the block runs at once, keeping its order with the caller; from any
        // other thread it is queued on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }

    override fun onItemUpdated(model: InteractiveItemModel) = onMain {
        // indexOf relies on the model's equals; a model not yet in the list is appended and
        // scrolled to.
        val index = adapter.data.indexOf(model)
        if (index < 0) {
            adapter.addData(model)
            scrollToEnd()
        } else {
            // Header rows come before the data, so the adapter position is the data index plus
            // headerLayoutCount.
            adapter.notifyItemChanged(index + adapter.headerLayoutCount)
        }
    }

    override fun onItemFailed(model: InteractiveItemModel, tag: String, msg: String) = onMain {
        // The row is redrawn with its new state before msg is shown as a toast.
        onItemUpdated(model)
        ToastUtils.show(msg)
    }

    /**
     * Progress is a plain update: the row is redrawn, and InteractiveAdapter shows the percent.
     */
    override fun onItemProgress(model: InteractiveItemModel) = onItemUpdated(model)

    /** An uploaded file is saved as a message with its address; a saved message is done. */
    override fun onItemSucceeded(model: InteractiveItemModel, tag: String) = onMain {
        onItemUpdated(model)
        // Any other tag only redraws the row, so the save that follows an upload does not start a
        // second save.
        if (tag == "TAG_UPLOAD") InteractiveDataManager.save(model, teaId, teaName)
    }

    /** The teacher sent a message: the conversation reloads. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPushContent(event: PushContent) {
        refresh()
    }

    override fun onDestroyView() {
        // clearListener runs only while this fragment is still the listener, so a newer screen
        // that has taken over keeps its callbacks.
        EventBus.getDefault().unregister(this)
        if (InteractiveDataManager.listener === this) InteractiveDataManager.clearListener()
        super.onDestroyView()
    }
}
