/*
 * Shows a bottom popup for recording up to three MP3 answers for one homework item. It lists
 * earlier recordings that share the item's smallId and lets the user pick one or delete one. The
 * caller's audioList is shared: new recordings are appended to it and deleted ones removed, while
 * the adapter holds its own filtered copy that is kept in step by hand. Recording runs through the
 * recorder from Mp3RecorderFactory; its progress callback drives the timer and level meters, and
 * its finish callback turns the file into a HomeWorkAudioBean. A phone-state receiver, registered
 * only after recording starts, stops capture on any phone-state change, and the e() override
 * reports the chosen recording through RecordListener.
 */
package com.brasavia.homework.dohomework.pop

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.telephony.TelephonyManager
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brasavia.common.audio.play.AudioPlayManager
import com.brasavia.common.audio.play.HorAudioPlayView
import com.brasavia.common.audio.record.AudioLevelView
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.common.view.CircleProgressView
import com.brasavia.homework.R
import com.brasavia.homework.dohomework.model.HomeWorkAudioBean
import com.drabelia.mkbase.ext.getResColor
import com.drabelia.mkbase.ext.getResDimen
import com.drabelia.mkbase.ext.gone
import com.drabelia.mkbase.ext.invisible
import com.drabelia.mkbase.ext.show
import com.drabelia.mkbase.permission.PermissionUtils
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.SpanUtils
import com.drabelia.mkbase.utils.ThrottleUtils
import com.drabelia.mkbase.utils.ToastUtils

import api.AudioPathProvider
import app.orientation.ScreenOrientationManager
import audiofile.AudioFileManager
import mp3.Mp3Recorder
import mp3.Mp3RecorderFactory
import mp3.Mp3RecorderImpl

import razerdp.basepopup.BasePopupWindow

import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.UUID

/**
 * 作业录音窗口
 *  广播监听语音通话，录音时如果收到语音通话就停止录音
 */
class HomeworkAudioRecordDialog(
    context: Context,
    private val resBean: HomeWorkAudioBean,
    private val shwId: String,
    private val audioList: MutableList<HomeWorkAudioBean>,
    private var listener: RecordListener?
) : BasePopupWindow(context), View.OnClickListener {
    /**
     * Reacts to every ACTION_PHONE_STATE_CHANGED broadcast without reading its extras. It stops a
     * running recording, calls e() and then unregisters itself; e() already unregisters, so the
     * receiverRegistered flag turns this second call into a no-op.
     */
    private val phoneStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                TelephonyManager.ACTION_PHONE_STATE_CHANGED -> {
                    LogUtils.log(tag, "收到PHONE_STATE广播，结束录制")
                    if (recordManager.isRecording()) recordManager.stop()
                    e()
                    unregisterPhoneReceiver()
                }
            }
        }
    }

    private var timeText: TextView? = null
    private var startButton: ImageView? = null
    private var stopProgress: CircleProgressView? = null
    private var audioLevelLeft: AudioLevelView? = null
    private var noticeText: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var stopGroup: Group? = null
    /**
     * Set only after registerReceiver returns and cleared before unregistering, so
     * unregisterPhoneReceiver can be reached from the receiver, e() and resetRecorder without
     * unregistering twice.
     */
    private var receiverRegistered = false

    private var audioLevelRight: AudioLevelView? = null
    private var levelGroup: Group? = null
    private var adapter: AudioAdapter? = null
    /**
     * Seconds; 0 means unset, so getMaxDuration falls back to 600.
     */
    private var maxDuration = 0
    /**
     * Holds 1 (idle) or 2 (recording) and starts idle, so the first updateState(RECORD_STATE_IDLE)
     * changes nothing.
     */
    private var state = 1
    /**
     * Limit on recordings for this item, checked against the adapter's data rather than the whole
     * audioList before each start.
     */
    private val maxCount = 3

    private val tag = "HomeworkAudioRecordDialog"
    private val recordManager: Mp3Recorder = Mp3RecorderFactory.getMp3RecordInstance()
    /**
     * Recordings go under <record root>/<user id>/<shwId>; createRecordFile creates the directory
     * on demand.
     */
    private var saveDir =
        AudioPathProvider.getRecordRootPath() + "/" + StuUserHelper.getUserId() + "/" + shwId

    /**
     * Views must be bound first, because setupAdapter toggles noticeText. The label uses
     * getMaxDuration, which is 600 here since setMaxDuration can only run after construction, so
     * it reads 10min.
     */
    init {
        e0(Gravity.BOTTOM)
        V(0x33000000)
        bindViews()
        startButton!!.setOnClickListener(this)
        stopProgress!!.setOnClickListener(this)
        stopProgress!!.max = 600
        audioLevelLeft!!.setReverseLayout(true)
        timeText!!.text = "点击录音（最多${getMaxDuration() / 60}min)"
        setupAdapter()
        initRecorder()
        Z { _, _, _ ->
            U(true)
            b0(true)
            true
        }
        // When readSavedLock() returns true, x() inflates the landscape layout and the notice text
        // drops to the smaller sp sizes.
        var textSize = getResDimen(R.dimen.sp_15)
        var noticeSize = getResDimen(R.dimen.sp_13)
        if (ScreenOrientationManager.readSavedLock()) {
            textSize = getResDimen(R.dimen.sp_13)
            noticeSize = getResDimen(R.dimen.sp_11)
        }
        SpanUtils.with(noticeText!!)
            .append("点击选择需要上传的音频\n")
            .setFontSize(textSize)
            .setForegroundColor(getResColor(R.color.text_black_6))
            .append("（作业提交后其余音频会删除）")
            .setFontSize(noticeSize)
            .setForegroundColor(getResColor(R.color.text_black_9))
            .create()
    }

    private fun bindViews() {
        timeText = findViewById(R.id.tv_audio_time)
        startButton = findViewById(R.id.img_audio_start)
        stopProgress = findViewById(R.id.cpv_stop)
        audioLevelLeft = findViewById(R.id.audio_level_left)
        noticeText = findViewById(R.id.tv_notice)
        recyclerView = findViewById(R.id.rv_audio)
        stopGroup = findViewById(R.id.group_stop)
        levelGroup = findViewById(R.id.group_audio_level)
        audioLevelRight = findViewById(R.id.audio_level_right)
    }

    private fun setupAdapter() {
        // filter builds a new list, so the adapter never shares storage with audioList; every add
        // and delete has to update both.
        val filterList = audioList.filter { it.smallId == resBean.smallId }
        adapter = AudioAdapter(filterList)
        recyclerView!!.layoutManager = LinearLayoutManager(j())
        recyclerView!!.adapter = adapter
        // Preselects resBean when it already has a local path, otherwise the newest matching
        // recording (the last in the list); the notice shows only when there is something to pick.
        if (filterList.isNotEmpty()) {
            if (resBean.path.isEmpty()) {
                adapter?.setSelected(filterList[filterList.size - 1])
            } else {
                adapter?.setSelected(resBean)
            }
            noticeText!!.show()
        } else {
            noticeText!!.gone()
        }
        adapter?.setOnItemChildClickListener { _, view, position ->
            val data = adapter?.getItem(position) ?: return@setOnItemChildClickListener
            when (view.id) {
                R.id.view_choose -> {
                    // Items are matched by getPathOrRealUrl rather than by identity, so tapping
                    // the current choice again does nothing. A new choice is stored and e() is
                    // called, which passes it to the listener.
                    if (data.getPathOrRealUrl() != adapter?.getSelected()?.getPathOrRealUrl()) {
                        adapter?.setSelected(data)
                        adapter?.notifyDataSetChanged()
                        this.e()
                    }
                }
                R.id.img_delete -> {
                    // 停止播放
                    AudioPlayManager.stop()
                    // The item leaves the adapter first so that, if it was selected, the new
                    // selection is the last item still present, or null once the list is empty.
                    adapter?.remove(position)
                    if (data.getPathOrRealUrl() == adapter?.getSelected()?.getPathOrRealUrl()) {
                        val size = adapter?.data?.size ?: 0
                        if (size > 0) {
                            adapter?.setSelected(adapter?.data?.get(size - 1))
                        } else {
                            adapter?.setSelected(null)
                        }
                        adapter?.notifyDataSetChanged()
                    }
                    audioList.remove(data)
                    // The local file is deleted too; onDelete fires only when the removed item's
                    // path equals the path passed in through resBean.
                    FileUtils.delete(data.path)
                    if (data.path == resBean.path) {
                        this.listener?.onDelete()
                    }
                    if ((adapter?.data?.size ?: 0) == 0) {
                        noticeText!!.gone()
                    } else {
                        noticeText!!.show()
                    }

                    LogUtils.log(
                        tag,
                        "删除音频 url = ${data.url} path = ${data.path}"
                    )
                }
            }
        }
    }

    private fun initRecorder() {
        AudioFileManager.setCallback(object : AudioFileManager.AudioFileCallback {
            // resolvePath returns null for every uri; the callback supplies only new files under
            // saveDir and the record cache directory.
            override fun resolvePath(uri: String) = null

            override fun createRecordFile(): File {
                FileUtils.createOrExistsDir(saveDir)
                // Each recording gets a random UUID name, so repeated recordings never overwrite
                // one another.
                return File(saveDir, UUID.randomUUID().toString() + ".mp3")
            }

            override fun getCacheDir() = File(AudioPathProvider.getRecordCachePath())
        })
        recordManager.setOnProgressListener { ml ->
            val progressStr = (ml / 1000)
            timeText!!.text = String.format(
                Locale.CANADA,
                "%d'%02d''", progressStr / 60,
                progressStr % 60
            )
            if (recordManager is Mp3RecorderImpl) {
                // 按最大音量分成 7 档
                val level =
                    (recordManager as Mp3RecorderImpl).volume() / ((recordManager as Mp3RecorderImpl).maxVolume() / 7)
                audioLevelLeft!!.setLevel(level)
                audioLevelRight!!.setLevel(level)
            }
        }
        recordManager.setRecordStateListener(RecordDialogCallback(this))
    }

    /**
     * Reports the selection only when it has a path or URL that differs from resBean's, so closing
     * without a new choice sends nothing. The phone receiver is unregistered before super.e()
     * runs.
     */
    override fun e() {
        // dismiss 数据回传
        val selected = adapter?.getSelected()
        if (selected != null && selected.getPathOrRealUrl() != null && selected.getPathOrRealUrl() != resBean.getPathOrRealUrl()) {
            this.listener?.onRecordFinished(selected.duration, selected.path)
        }
        unregisterPhoneReceiver()
        super.e()
    }

    override fun h0() {
        super.h0()
    }

    override fun x(): View {
        return d(
            if (ScreenOrientationManager.readSavedLock()) R.layout.dialog_homework_audio_record_view_land else R.layout.dialog_homework_audio_record_view
        )
    }

    override fun onClick(v: View) {
        if (!ThrottleUtils.isValidClick(v)) return
        when (v.id) {
            R.id.img_audio_start -> {
                // 是否达到录制数量限制
                if ((adapter?.data?.size ?: 0) >= maxCount) {
                    ToastUtils.show("最多保存${maxCount}条音频")
                    return
                }
                // A second throttle check, made against the stop view, must also pass before
                // permissions are requested.
                if (!ThrottleUtils.isValidClick(findViewById(R.id.cpv_stop))) return
                PermissionUtils.requestWithInterceptor(
                    j() as? android.app.Activity, true,
                    {
                        try {
                            // The finish listener is set again before every start so that
                            // finishRecording handles this session. An IOException from start
                            // skips the state change and the receiver registration, leaving the
                            // dialog idle.
                            recordManager.setOnFinishListener {
                                finishRecording()
                            }
                            // start receives the limit in seconds, as getMaxDuration returns it.
                            recordManager.start(getMaxDuration())
                            updateState(RECORD_STATE_RECORDING)
                            U(false)
                            j().registerReceiver(
                                phoneStateReceiver, IntentFilter(
                                    TelephonyManager.ACTION_PHONE_STATE_CHANGED
                                )
                            )
                            receiverRegistered = true
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }, {

                    },
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE
                )
            }
            R.id.cpv_stop -> {
                // Taps on the stop ring are ignored when nothing is recording.
                if (!recordManager.isRecording()) {
                    return
                }
                this.stopRecording()
            }
            else -> {}
        }
    }

    private fun updateState(s: Int) {
        // Only a real change touches the views. State 1 shows the start button and hides the stop
        // and level groups; state 2 does the reverse and shows the current duration in the same
        // m'ss'' form the progress listener uses.
        if (this.state != s) {
            this.state = s
            when (this.state) {
                1 -> {
                    startButton!!.show()
                    stopGroup!!.invisible()
                    levelGroup!!.gone()
                    stopProgress!!.progress = 0
                }
                2 -> {
                    startButton!!.invisible()
                    stopGroup!!.show()
                    levelGroup!!.show()
                    // duration() is in seconds here, so 75 shows as 1'15''.
                    val timeStr = recordManager.duration()
                    timeText!!.text =
                        String.format(
                            Locale.CANADA,
                            "%d'%02d''",
                            timeStr / 60,
                            timeStr % 60
                        )
                }
            }
        }
    }

    /**
     * 结束录音
     */
    private fun finishRecording() {
        // A bean is added only while the dialog is in the recording state. Its duration is clamped
        // to the limit (605 becomes 600), and the new file is appended to both audioList and the
        // adapter and then selected.
        if (this.state == RECORD_STATE_RECORDING) {
            val duration = recordManager.duration()
            val recordTime =
                if (duration > this.getMaxDuration()) this.getMaxDuration() else duration
            val bean = HomeWorkAudioBean()
            bean.url = ""
            bean.smallId = resBean.smallId
            bean.duration = recordTime
            bean.path = recordManager.file.absolutePath
            audioList.add(bean)
            adapter?.addData(bean)
            adapter?.setSelected(bean)
            if (noticeText!!.visibility != View.VISIBLE) {
                noticeText!!.show()
            }
            adapter?.notifyDataSetChanged()
        }
        // The reset runs in either case: it restores the label, hands the recorder back to the
        // factory and returns to idle.
        this.resetRecorder()
        // With no existing answer path, e() is called right away, so the new selection is reported
        // through onRecordFinished.
        if (resBean.path.isEmpty()) {
            this.e()
        }

    }

    private fun resetRecorder() {
        timeText!!.text = "点击录音（最多${getMaxDuration() / 60}min)"
        // recordManager is a val, so later starts keep using the same reference after this
        // release.
        Mp3RecorderFactory.release(recordManager)
        updateState(RECORD_STATE_IDLE)
        unregisterPhoneReceiver()
    }

    private fun unregisterPhoneReceiver() {
        if (receiverRegistered) {
            receiverRegistered = false
            j()?.unregisterReceiver(phoneStateReceiver)
        }
    }

    /**
     * 停止录音
     */
    fun stopRecording() {
        // Stopping is refused below one second of recorded time; the recorder keeps running and a
        // toast says the recording is too short.
        if (recordManager.isRecording() && recordManager.duration() < 1) {
            ToastUtils.show("录制时间过短")
            return
        }
        recordManager.stop()
    }

    fun getMaxDuration(): Int {
        // 0 gives the default of 600 seconds, shown as 10min. Minutes use integer division, so
        // setMaxDuration(90) would show 1min.
        return if (maxDuration == 0) 600 else maxDuration
    }

    fun setMaxDuration(maxDuration: Int) {
        this.maxDuration = maxDuration
        // Refreshes the idle label; while recording, the progress listener overwrites this text on
        // its next update.
        timeText?.text = "点击录音（最多${getMaxDuration() / 60}min)"
    }

    override fun C(): Animation? {
        // Moves from one parent height below (Y 1.0) up to its place over 350 ms, slowing toward
        // the end.
        val translateAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 1.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f
        )
        translateAnimation.interpolator = DecelerateInterpolator()
        translateAnimation.duration = 350
        return translateAnimation
    }

    override fun y(): Animation? {
        // The reverse movement: from its place down to one parent height below, over the same 350
        // ms.
        val translateAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 1.0f
        )
        translateAnimation.interpolator = DecelerateInterpolator()
        translateAnimation.duration = 350
        return translateAnimation
    }

    companion object {
        /**
         * These values match the literals 1 and 2 that updateState switches on.
         */
        private const val RECORD_STATE_IDLE = 1
        private const val RECORD_STATE_RECORDING = 2
    }

    /**
     * onRecordFinished receives the chosen recording's duration in seconds and its local path from
     * e(); onDelete fires when a deleted recording's path equals resBean's path.
     */
    interface RecordListener {
        /**
         * 录制完成 本地路径
         */
        fun onRecordFinished(duration: Int, path: String)

        /**
         * 删除音频
         */
        fun onDelete()
    }

    class AudioAdapter(mList: List<HomeWorkAudioBean>) :
        BaseQuickAdapter<HomeWorkAudioBean, BaseViewHolder>(
            R.layout.item_audio_homework,
            mList
        ) {
        /**
         * The selection is compared by getPathOrRealUrl rather than by identity, so any bean with
         * the same path or URL is drawn as selected.
         */
        private var selected: HomeWorkAudioBean? = null
        override fun convert(helper: BaseViewHolder, item: HomeWorkAudioBean) {
            val isSelect = if (selected == null) false else item.getPathOrRealUrl() == selected!!.getPathOrRealUrl()
            // Registering both child views routes their taps to the listener set in setupAdapter.
            // The duration is multiplied by 1000 to turn seconds into milliseconds for the player
            // view.
            helper.addOnClickListener(R.id.view_choose, R.id.img_delete)
                .setBackgroundRes(
                    R.id.view_choose,
                    if (isSelect) R.drawable.singlebox_selected else R.drawable.singlebox_unselected
                )
            helper.getView<HorAudioPlayView>(R.id.av_audio).bindAudio(
                item.getPathOrRealUrl(),
                item.duration * 1000
            )
        }

        fun getSelected(): HomeWorkAudioBean? {
            return selected
        }

        fun setSelected(selected: HomeWorkAudioBean?) {
            this.selected = selected
        }
    }
}
