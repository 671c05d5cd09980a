/*
 * Runs one word-practice session in a ViewPager2: it loads questions for one of four modes,
 * records answers through StudyListAdapter, tracks progress and answer time, and submits the
 * cached answers to the server. The arguments from newInstance choose the mode: originType 0 is
 * practice, split by isCompetition and origin, and any other originType is homework. lazyInit sets
 * up ChiVoxManager and then calls loadQuestions, which picks one loader. Each loader first
 * restores the cached WordAnswerModel so it can skip questions already answered. Answers move
 * leftCount and finishedCount, and the last answer or a back press goes to submitAll or
 * handleBack. Homework can also carry a server-synced countdown that submits when it expires.
 */
package com.brasavia.word.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.collection.ArrayMap
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.word.api.ApiUrls
import app.word.api.WordApi
import com.brasavia.common.audio.play.AudioPlayManager
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.common.utils.DelayedTicker
import com.brasavia.common.utils.DeviceUtil
import com.brasavia.word.R
import com.brasavia.word.adapter.StudyListAdapter
import com.brasavia.word.databinding.FragmentStudyListBinding
import com.brasavia.word.helper.ChiVoxManager
import com.brasavia.word.helper.WordCacheHelper
import com.brasavia.word.helper.WordInfoVM
import com.brasavia.word.helper.WordPrefs
import com.brasavia.word.model.AnswerInfoModel
import com.brasavia.word.model.UnitWordModel
import com.brasavia.word.model.WordAnswerModel
import com.brasavia.word.model.WordHomeWork
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.getResColor
import com.drabelia.mkbase.ext.hide
import com.drabelia.mkbase.ext.isAlive
import com.drabelia.mkbase.ext.isRunning
import com.drabelia.mkbase.ext.launchSafe
import com.drabelia.mkbase.ext.show
import com.drabelia.mkbase.ext.showErrorToast
import com.drabelia.mkbase.ext.toJson
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.utils.CacheStore
import com.drabelia.mkbase.utils.DateUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.RxSchedulers
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.CommonLoadView
import com.rxjava.rxlife.life
import io.reactivex.disposables.Disposable
import java.util.Locale
import kotlinx.coroutines.Job
import viewbinding.ViewBindingDelegate

/**
 * **类描述:** 开始练习
 *
 * @path com.brasavia.word.fragment.StudyListFragment
 */
class StudyListFragment : BaseFragment(R.layout.fragment_study_list), View.OnClickListener {
    companion object {
        /**
         * Builds a practice or competition session; ORIGINTYPE is fixed at 0, and competition is a
         * JSON WordHomeWork that initView parses only when it is non-empty.
         */
        fun newInstance(
            origin: Int,
            isCompetition: Boolean = false,
            competition: String = ""
        ) = StudyListFragment().apply {
            arguments = Bundle().apply {
                putInt("ORIGINTYPE", 0)
                putInt("ORIGIN", origin)
                putBoolean("IS_COMPETITION", isCompetition)
                putString("COMPETITION", competition)
            }
        }

        /**
         * Builds a homework session; originType should be non-zero here, since 0 would route it
         * into the practice branches. remainingTime only acts as a flag (> 0 enables the
         * countdown); the seconds themselves come from the server in getHWInfo.
         */
        fun newInstance(
            shwId: String,
            originType: Int,
            remainingTime: Long
        ) = StudyListFragment().apply {
            arguments = Bundle().apply {
                putInt("ORIGINTYPE", originType)
                putString("SHWID", shwId)
                putLong("RemainingTime", remainingTime)
            }
        }
    }

    private val binding by ViewBindingDelegate(FragmentStudyListBinding::class.java, this)
    internal lateinit var adapter: StudyListAdapter
    /**
     * Each in-flight request is kept so the loader or submitter that owns it can return early
     * while it is still alive, which stops duplicate requests from repeated taps.
     */
    private var quesInfoDisposable: Disposable? = null
    private var answerDisposable: Disposable? = null
    private var questionListDisposable: Disposable? = null
    private var examDisposable: Disposable? = null
    /**
     * Created at most once per fragment by initTimer; it accumulates answer time and is cancelled
     * by submitAll and onDestroy.
     */
    private var timer: DelayedTicker? = null


    // 剩余未做数
    private var leftCount = 0

    // 总数
    private var totalCount = 0

    // 已做数
    private var finishedCount = 0

    // 每页数量
    private var pageSize = 10

    // 是否禁止查看上一个单词（尚未作答时）
    private var isNavigationLocked = true

    // 当前是否是答案展示页
    private var isShowingAnswer = false

    // 当前单词（显示用）
    private var currentWord = ""

    // 当前回答数据
    private var wordAnswerModel = WordAnswerModel()

    /**
     * 0 means practice or competition; any other value means homework, and only 1 triggers loading
     * in loadQuestions.
     */
    private val originType by lazy { arguments?.getInt("ORIGINTYPE", 0) ?: 0 }

    /**
     * Read only when originType is 0: origin 1 is unit practice and uses submitAnswer and
     * getQuesInfo, while other values use submitAnswer2 and the word-id list; origin 3 is passed
     * to refreshWordBook as true.
     */
    private val origin by lazy { arguments?.getInt("ORIGIN", 1) ?: 1 }

    // true 是单词竞赛
    private val isCompetition by lazy { arguments?.getBoolean("IS_COMPETITION", false) ?: false }

    // 竞赛的JSON（单词竞赛时传参用）
    private val competition by lazy { arguments?.getString("COMPETITION", "") ?: "" }

    // 作业id
    private val shwId by lazy { arguments?.getString("SHWID", "") ?: "" }

    // 倒计时 -1 不启用
    private val remainingTime by lazy { arguments?.getLong("RemainingTime", -1L) ?: -1L }

    /**
     * Replaced by the parsed competition JSON in initView; otherwise it stays a default instance,
     * and its id, stuId and classId are used only on competition paths.
     */
    private var homeWork = WordHomeWork()
    /**
     * Key for the answer cache and the saved answer time, set once in initView; every loader and
     * submitter reads it, so they rely on initView having run first.
     */
    private var sectionIds = ""
    /**
     * Countdown in whole seconds; -1 means no countdown, and it is only set from the server in
     * getHWInfo.
     */
    private var remainingSeconds = -1L
    private var handler = Handler(Looper.getMainLooper())
    /**
     * Posted once per second by runCountDownTick. When the count reaches zero it asks the server
     * again rather than submitting at once, so the server's end time decides when the homework is
     * submitted.
     */
    private var countDownTask = Runnable {
        if (remainingSeconds <= 0) {
            LogUtils.log("倒计时结束，自动提交")
            getHWInfo(false)
        } else {
            LogUtils.logTag("countDown", remainingSeconds)
            runCountDownTick()
        }
    }
    /**
     * Always 1 here; getQuesInfo pulls every remaining question on this one page because
     * initStudyInfo sets pageSize to the remaining count.
     */
    private var page = 1
    private val wordInfoViewModel by activityViewModels<WordInfoVM>()
    /**
     * Running answer time from the ticker, sent as answerTime, duration or the homework time on
     * submission.
     */
    private var answerMills = 0
    /**
     * Coroutine jobs act as single-flight guards like the disposables: each launcher returns early
     * while its job is still running.
     */
    private var submitHomeWorkJob: Job? = null
    private var wordCollectStateJob: Job? = null
    private var wordWorkJob: Job? = null
    private var cancelCollectJob: Job? = null
    private var collectJob: Job? = null

    /**
     * Setting up ChiVoxManager also starts question loading, so questions only load once this lazy
     * initialisation runs.
     */
    override fun lazyInit() {
        super.lazyInit()
        initChiVox(requireContext())
    }

    /**
     * Sets up the header and collect button per mode, builds sectionIds, creates the adapter with
     * its click and answer callbacks, and binds it to the pager. Homework with a positive
     * remainingTime starts the server-synced countdown here.
     */
    override fun initView() {
        if (originType == 0) {
            WordPrefs.updateProgress(getResColor(R.color.background_word))
            binding.collectionImage.show()
        } else {
            binding.collectionImage.hide()
            if (remainingTime > 0) {
                getHWInfo(true)
            }
        }
        // Parsed before sectionIds is built, because the competition key uses homeWork.id.
        if (competition.isNotEmpty()) {
            homeWork = GsonUtil.fromJson(competition, WordHomeWork::class.java)!!
        }
        // Picks the cache key per mode; for example user "42" with shwId "abc" gives "42_hw_abc".
        // Unit practice combines user, book, unit and lesson ids, and other origins use the view
        // model's title.
        sectionIds = when {
            isCompetition -> "${StuUserHelper.getUserId()}_${homeWork.id}"
            originType > 0 -> "${StuUserHelper.getUserId()}_hw_$shwId"
            origin == 1 -> "${StuUserHelper.getUserId()}_${wordInfoViewModel.bookInfo.value!!.book_id}_${wordInfoViewModel.bookStatistic.value!!.unitId}_${wordInfoViewModel.bookStatistic.value!!.lessonId}"
            else -> wordInfoViewModel.title
        }
        LogUtils.logTag("sectionIds", sectionIds)
        binding.headerView.setListener(this)
        binding.lastWordText.setOnClickListener(this)
        binding.wrongView.setOnClickListener(this)
        binding.collectionImage.setOnClickListener(this)
        binding.submitAnswerText.setOnClickListener(this)
        binding.lastBackText.setOnClickListener(this)
        val list = mutableListOf<UnitWordModel>()
        // The pager starts with an empty list; a loader later fills it through replaceData.
        adapter = StudyListAdapter(
            list,
            binding.viewPager,
            sectionIds,
            isCompetition
        ).apply {
            // Restores playback speed and sound-effect settings saved per shwId in onDestroy.
            setPlaybackSpeed(WordCacheHelper.getSpeex(shwId))
            setPlaybackEnabled(WordCacheHelper.getSoundEffects(shwId))
            // Child clicks inside a question page; each branch reads the model at the clicked
            // position.
            setOnItemChildClickListener { _, view, position ->
                val model = this.getItem(position) ?: return@setOnItemChildClickListener
                when (view.id) {
                    R.id.cl_english_selection -> {
                        // Question type 2 does not play audio from the option area, and an
                        // answered item only replays when the adapter is in review mode.
                        if (model.questionType == 2) return@setOnItemChildClickListener
                        if (model.isClick && !this.isReplayable()) return@setOnItemChildClickListener
                        playWordAudio(model)
                    }

                    R.id.iv_spell_listen -> {
                        if (model.isClick && !this.isReplayable()) return@setOnItemChildClickListener
                        playWordAudio(model)
                    }

                    // Debounced to 500 ms. An unanswered item goes to uploadRecording. An answered
                    // item in review mode returns to the current word, and any other answered item
                    // also goes to uploadRecording.
                    R.id.view_next -> {
                        if (DeviceUtil.isRapidRepeat(500L)) return@setOnItemChildClickListener
                        if (!this.hasAnswer(model)) {
                            this.uploadRecording(model)
                        } else {
                            if (this.isReplayable()) {
                                backToCurrentWord()
                            } else {
                                this.uploadRecording(model)
                            }
                        }
                    }

                    // The two error-report buttons divide the work by type: stv_first_wrong
                    // handles every type except 4, and stv_wrong handles only type 4.
                    R.id.stv_first_wrong -> {
                        if (model.questionType == 4) return@setOnItemChildClickListener
                        _mActivity.x(
                            WordErrorReportFragment.newInstance(
                                model.word,
                                model.wordId,
                                model.id
                            )
                        )
                    }

                    R.id.stv_wrong -> {
                        if (model.questionType != 4) return@setOnItemChildClickListener
                        _mActivity.x(
                            WordErrorReportFragment.newInstance(
                                model.word,
                                model.wordId,
                                model.id
                            )
                        )
                    }
                }
            }
            // Called by the adapter once per answered question; this is the only place the counts
            // move during a session.
            setResultListener(object : StudyListAdapter.OnAnswerListener {
                override fun onAnswerResult(
                    isRight: Boolean,
                    answer: String,
                    questionId: String,
                    position: Int,
                    wordId: String
                ) {
                    // For example, leftCount 3 and finishedCount 7 of 10 become 2 and 8, and the
                    // header shows "8/10".
                    leftCount -= 1
                    finishedCount += 1
                    updateProgress(finishedCount, totalCount)
                    // Read before the pager advances, so currentWord is the word just answered; it
                    // becomes the "last word" label that opens review of that word.
                    currentWord = adapter.data[binding.viewPager.currentItem].word
                    // The last answer submits the whole session instead of advancing, since there
                    // is no next page.
                    if (leftCount == 0) {
                        submitAll()
                    } else {
                        // After the first answer, the previous word may be reviewed, so the
                        // navigation lock is released.
                        scrollToPage(binding.viewPager.currentItem + 1)
                        isNavigationLocked = false
                        setTitleText(currentWord)
                        setCollectIcon(adapter.data[binding.viewPager.currentItem].isCollect)
                    }
                }
            })
        }
        binding.viewPager.apply {
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    this@StudyListFragment.onPageSelected(position)
                }
            })
            // Swiping is off, so pages change only through scrollToPage; the answer flow and
            // review mode depend on that.
            isUserInputEnabled = false
            adapter = this@StudyListFragment.adapter
        }
    }

    /**
     * handleBack always returns true, so the back press is always consumed and leaving goes
     * through the submit paths.
     */
    override fun onBackPressedSupport(): Boolean {
        return handleBack()
    }

    /**
     * Handles header and footer clicks; the ids are those of the views given this listener in
     * initView.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                handleBack()
            }

            R.id.tv_last_word -> {
                // Review of the previous word is blocked when the current item is already
                // answered, when review is already open, or before any answer has been given.
                if (adapter.data[binding.viewPager.currentItem].isClick || isShowingAnswer || isNavigationLocked) return
                isShowingAnswer = true
                adapter.setReplayable(true)
                setTitleText("")
                AudioPlayManager.stop()
                binding.lastBackText.visibility = View.VISIBLE
                binding.collectionImage.visibility = View.GONE
                binding.timeDownText.visibility = View.GONE
                // Review mode enables replay, hides the collect button and the countdown, and
                // steps back one page; backToCurrentWord undoes each of these.
                scrollToPage(binding.viewPager.currentItem - 1)
                setCollectIcon(adapter.data[binding.viewPager.currentItem].isCollect)
            }

            R.id.tv_last_back -> backToCurrentWord()
            R.id.collection -> {
                val model = adapter.getItem(binding.viewPager.currentItem) ?: return
                // The collect flag is flipped locally first and the icon changes at once; the
                // request runs afterwards and does not wait for the server.
                model.isCollect = !adapter.data[binding.viewPager.currentItem].isCollect
                val wordId = adapter.data[binding.viewPager.currentItem].wordId
                val collect = adapter.data[binding.viewPager.currentItem].isCollect
                if (collect) {
                    collectWord(wordId)
                } else {
                    cancelCollectWord(wordId)
                }
                setCollectIcon(collect)
            }

            R.id.tv_submit_answer -> {
                // The manual submit button does nothing while the current item is answered;
                // otherwise it submits through submitAnswer2 as not finished.
                if (adapter.getItem(binding.viewPager.currentItem)?.isClick == true) return
                submitAnswer2(false)
            }

            R.id.stv_wrong -> {
                _mActivity.x(
                    WordErrorReportFragment.newInstance(
                        adapter.data[binding.viewPager.currentItem].word,
                        adapter.data[binding.viewPager.currentItem].wordId,
                        adapter.data[binding.viewPager.currentItem].id
                    )
                )
            }
        }
    }

    private fun onPageSelected(position: Int) {
    }

    /**
     * Saves the adapter's playback settings per shwId, then stops the ticker, ChiVoxManager and
     * any pending countdown tick so none outlives the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        WordCacheHelper.setSpeex(shwId, adapter.getPlaybackSpeed())
        WordCacheHelper.setSoundEffects(shwId, adapter.isPlaybackEnabled())
        stopTimer()
        ChiVoxManager.cancel()
        // Without this, the posted countdownTask would keep firing and could call getHWInfo after
        // the fragment is gone.
        handler.removeCallbacks(countDownTask)
        // The progress color is reset only for plain practice, which mirrors the colour set in
        // initView for originType 0.
        if (originType == 0 && !isCompetition) {
            WordPrefs.updateProgress(getResColor(R.color.header_color))
        }
    }

    /**
     * Audio is stopped before the view is torn down, so playback does not continue after the page
     * is gone.
     */
    override fun onDestroyView() {
        AudioPlayManager.stop()
        super.onDestroyView()
    }

    /**
     * Restores the answer time and the cached answers, then sets counts and button visibility for
     * the mode. It must run before a loader filters by wordAnswerModel.quesIndex.
     */
    private fun initStudyInfo() {
        initTimer(sectionIds)
        loadAnswerCache(sectionIds)
        if (originType == 0) {
            if (isCompetition) {
                // Competition counts come from the server entity: with queCount 20 and
                // submitQueCount 5, leftCount is 15, finishedCount is 5 and the header shows
                // "5/20".
                leftCount = homeWork.queCount - homeWork.submitQueCount
                totalCount = homeWork.queCount
                finishedCount = homeWork.submitQueCount
                updateProgress(finishedCount, totalCount)
                setTitleText("")
                binding.collectionImage.visibility = View.GONE
                binding.submitAnswerText.visibility = View.VISIBLE
            } else {
                // With no saved index (-1), the book statistics decide: questionCount 30 and
                // leftCount 12 give 12 left and 18 finished. A saved index of 7 gives 23 left and
                // 7 finished.
                leftCount = if (wordAnswerModel.quesIndex == -1) {
                    wordInfoViewModel.bookStatistic.value!!.leftCount
                } else {
                    wordInfoViewModel.bookStatistic.value!!.questionCount - wordAnswerModel.quesIndex
                }
                totalCount = wordInfoViewModel.bookStatistic.value!!.questionCount
                finishedCount = if (wordAnswerModel.quesIndex == -1) {
                    totalCount - wordInfoViewModel.bookStatistic.value!!.leftCount
                } else {
                    wordAnswerModel.quesIndex
                }
                updateProgress(finishedCount, totalCount)
                setTitleText("")
                // Makes the page size equal to the remaining count, so getQuesInfo fetches every
                // remaining question on page 1.
                pageSize = wordInfoViewModel.bookStatistic.value!!.leftCount
                binding.collectionImage.visibility = View.VISIBLE
                binding.submitAnswerText.visibility = View.GONE
            }
        } else {
            binding.collectionImage.visibility = View.GONE
            binding.submitAnswerText.visibility = View.GONE
        }
    }

    /**
     * Shows the countdown only when there is time left; ticks then continue through countDownTask.
     */
    private fun startCountDown() {
        if (remainingSeconds > 0) {
            binding.timeDownText.visibility = View.VISIBLE
            runCountDownTick()
        }
    }

    /**
     * An empty word hides the label beside it. Review mode shows the error-report view and hides
     * submit, and outside review mode the submit button is shown again only for competitions.
     */
    private fun setTitleText(word: String) {
        binding.lastWordText.text = word
        if (word.isEmpty()) {
            binding.textView.visibility = View.GONE
        } else {
            binding.textView.visibility = View.VISIBLE
        }
        if (isShowingAnswer) {
            binding.wrongView.visibility = View.VISIBLE
            binding.submitAnswerText.visibility = View.GONE
        } else {
            binding.wrongView.visibility = View.GONE
            if (isCompetition) {
                binding.submitAnswerText.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Writes progress as "finished/total", for example "8/10".
     */
    @SuppressLint("SetTextI18n")
    private fun updateProgress(finished: Int, total: Int) {
        binding.wordStudyText.text = "$finished/$total"
        LogUtils.logTag("initWordStudy", binding.wordStudyText.text.toString())
    }

    /**
     * Works as a toggle: if something is already playing, a tap only stops it. An item with no
     * audio URL shows a toast instead.
     */
    private fun playWordAudio(model: UnitWordModel) {
        adapter.stopPlaying()
        when {
            AudioPlayManager.isPlaying() -> {
                AudioPlayManager.stop()
            }

            model.wordAudioUrl.isNullOrEmpty() -> {
                ToastUtils.show("无法获取音频")
            }

            else -> {
                adapter.playWord(model)
            }
        }
    }

    /**
     * Runs when the last question is answered or a restored session is already complete. It stops
     * the ticker, then submits by mode: unit practice as finished, other practice and competition
     * through submitAnswer2, and homework with submitType 0.
     */
    private fun submitAll() {
        LogUtils.log("总提交start:  origin = $origin")
        stopTimer()
        if (originType == 0) {
            if (origin == 1) {
                submitAnswer(true, false)
            } else {
                submitAnswer2(true)
            }
        } else {
            submitHomeWork(0)
        }
    }

    private fun stopTimer() {
        timer?.cancel()
    }

    /**
     * Competition loader. It restores state through initStudyInfo, then keeps only questions whose
     * sort is above the cached quesIndex; with quesIndex -1 it keeps every item with a
     * non-negative sort. An error ends the session with pop.
     */
    private fun stuDoWordExam() {
        if (examDisposable.isAlive()) return
        initStudyInfo()
        examDisposable = MkHttp.get(ApiUrls.stuDoWordExamUrl())
            .add("stuId", homeWork.stuId)
            .add("stuExamId", homeWork.id)
            .asResponseList(UnitWordModel::class.java)
            .life(this)
            .subscribe({
                val list = mutableListOf<UnitWordModel>()
                it.forEach { item ->
                    if (item.sort > wordAnswerModel.quesIndex) {
                        item.unitName = wordInfoViewModel.bookStatistic.value!!.unitName
                        item.lessonName = wordInfoViewModel.bookStatistic.value!!.lesson
                        item.quesList = item.optionJson
                        if (item.answerDetail.isNotEmpty()) {
                            item.answerList = item.answerDetail
                        }
                        list.add(item)
                    }
                }
                adapter.replaceData(list)
                // The empty view depends on the raw response, so a response whose items were all
                // filtered out still hides it.
                if (it.isEmpty()) {
                    binding.clEmpty.visibility = View.VISIBLE
                } else {
                    binding.clEmpty.visibility = View.GONE
                }
                LogUtils.log("单词竞赛 获取题目: size =  " + list.size + "  ")
            },
                {
                    LogUtils.log("error", it.toString())
                    it.showErrorToast()
                    pop()
                })
    }

    /**
     * Unit-practice submission, used with finished=true from submitAll and with isBack=true from
     * handleBack. Nothing cached means nothing to send, so it just returns to WordMainFragment.
     */
    fun submitAnswer(finished: Boolean, isBack: Boolean) {
        if (answerDisposable.isAlive()) return
        loadAnswerCache(sectionIds)
        if (wordAnswerModel.answerInfoModelList.size == 0) {
            popTo(WordMainFragment::class.java, false)
            return
        }
        // A back press after every question has been answered counts as final: 30 cached answers
        // with totalCount 30 sends isSubmit 1.
        val isFinishAll = isBack && wordAnswerModel.answerInfoModelList.size == totalCount
        answerDisposable = MkHttp.postForm(ApiUrls.submitAnswerUrl())
            .add("answerJson", wordAnswerModel.answerInfoModelList.toJson())
            .add("studentName", StuUserHelper.getUserName())
            .add("studentId", StuUserHelper.getUserId())
            .add("classId", StuUserHelper.getClassId())
            .add("sort", wordInfoViewModel.bookStatistic.value?.sort)
            .add("isSubmit", if (finished || isFinishAll) 1 else 0)
            .add("answerTime", answerMills)
            .add("bookId", wordInfoViewModel.bookInfo.value!!.book_id)
            .add("unitId", wordInfoViewModel.bookStatistic.value!!.unitId)
            .add("lessonId", wordInfoViewModel.bookStatistic.value!!.lessonId)
            .add("origin", origin)
            .asResponse(Any::class.java)
            .compose(RxSchedulers.switchSchedulers())
            .life(this)
            .subscribe({
                // A final submit clears this section's answers and the playback settings, then
                // opens the report for the unit and lesson.
                if (finished) {
                    LogUtils.log("练习 总提交: sectionIds =  $sectionIds  " + "-- 缓存size = ${wordAnswerModel.answerInfoModelList.size} ")
                    WordCacheHelper.clearWordAnswer(wordAnswerModel.sectionId)
                    WordCacheHelper.clearSpeex(shwId)
                    WordCacheHelper.clearSoundEffects(shwId)
                    _mActivity.x(
                        WordReportFragment.newInstance(
                            true,
                            wordInfoViewModel.bookStatistic.value!!.unitId,
                            wordInfoViewModel.bookStatistic.value!!.lessonId,
                            false
                        )
                    )
                    isNavigationLocked = false
                    setTitleText(currentWord)
                } else {
                    if (isFinishAll) {
                        WordCacheHelper.clearWordAnswer(wordAnswerModel.sectionId)
                    } else {
                        // A partial submit keeps the answers but resets quesIndex to -1, so the
                        // next session takes its counts from the book statistics.
                        wordAnswerModel.quesIndex = -1
                        WordCacheHelper.saveWordAnswer(wordAnswerModel)
                    }
                    popTo(WordMainFragment::class.java, false)
                }
            }, StudyListSubmitAnswerError)
    }

    /**
     * Submits wrong-word or collection practice and competitions. An empty non-competition cache
     * skips the request but still resets the selection and refreshes the word book before leaving.
     */
    fun submitAnswer2(finished: Boolean) {
        if (answerDisposable.isAlive()) return
        loadAnswerCache(sectionIds)
        if (!isCompetition && wordAnswerModel.answerInfoModelList.size == 0) {
            WordPrefs.saveSelectionId("")
            wordInfoViewModel.refreshWordBook(origin == 3)
            WordPrefs.postMessage("refreshData")
            popTo(WrongWordBookFragment::class.java, false)
            return
        }
        val http = MkHttp.postForm(ApiUrls.submitAnswer2Url())
            .add("answerJson", wordAnswerModel.answerInfoModelList.toJson())
            .add("studentName", StuUserHelper.getUserName())
            .add("studentId", StuUserHelper.getUserId())
            .add("classId", if (isCompetition) homeWork.classId else StuUserHelper.getClassId())
            .add("origin", origin)
        // Only competitions send the exam id, submitType 0 and the elapsed duration; classId also
        // comes from the competition entity.
        if (isCompetition) {
            http.add("stuExamId", homeWork.id)
            http.add("submitType", 0)
            http.add("duration", answerMills)
        }
        answerDisposable = http.asResponse(Any::class.java)
            .compose(RxSchedulers.switchSchedulers())
            .life(this)
            .subscribe({
                // On success both branches clear the section cache and selection id; competitions
                // return to WordCompetitionFragment, and the rest refresh the word book and return
                // to WrongWordBookFragment.
                if (isCompetition) {
                    LogUtils.log("竞赛 总提交: sectionIds =  $sectionIds  " + "-- 缓存size = ${wordAnswerModel.answerInfoModelList.size} " + "-- entity == ${homeWork.toJson()}")
                    ToastUtils.show("提交成功")
                    WordPrefs.saveSelectionId("")
                    WordCacheHelper.clearWordAnswer(wordAnswerModel.sectionId)
                    popTo(WordCompetitionFragment::class.java, false)
                } else {
                    LogUtils.log("错题/收藏 总提交: sectionIds =  $sectionIds  " + "-- 缓存size = ${wordAnswerModel.answerInfoModelList.size} " + "-- entity == ${homeWork.toJson()}")
                    WordPrefs.saveSelectionId("")
                    WordCacheHelper.clearWordAnswer(wordAnswerModel.sectionId)
                    wordInfoViewModel.refreshWordBook(origin == 3)
                    WordPrefs.postMessage("refreshData")
                    popTo(WrongWordBookFragment::class.java, false)
                    if (finished) {
                        isNavigationLocked = false
                        setTitleText(currentWord)
                    }
                }
            }, StudyListSubmitAnswer2Error)
    }

    /**
     * Homework submission. submitType 0 comes from submitAll, 1 from a back press and 2 from an
     * expired countdown. It re-reads the cache first so that every answer saved by the adapter is
     * sent.
     */
    private fun submitHomeWork(submitType: Int) {
        if (submitHomeWorkJob.isRunning()) return
        submitHomeWorkJob = lifecycleScope.launchSafe({
            loadAnswerCache(sectionIds)
            val answerJson = wordAnswerModel.answerInfoModelList.toJson()
            LogUtils.logTag("submitHomeWork", answerJson, answerMills)
            WordApi.submitHomework(shwId, answerJson, answerMills, submitType)
            // A back-press submit keeps the cache so the homework can be resumed. Every other type
            // clears it and opens the results page in WordBrowserFragment.
            if (submitType == 1) {
                WordCacheHelper.saveWordAnswer(wordAnswerModel)
                _mActivity.a()
            } else {
                WordCacheHelper.clearWordAnswer(wordAnswerModel.sectionId)
                WordCacheHelper.clearSpeex(shwId)
                WordCacheHelper.clearSoundEffects(shwId)
                // The query string is built from shwId and the user id, school id and token in
                // StuUserHelper.
                val url = "${ApiUrls.webHost()}/detailsForStu?shwId=$shwId" + "&isNeedShare=0" + "&stuName=我" + "&userid=${StuUserHelper.getUserId()}" + "&userId=${StuUserHelper.getUserId()}" + "&schoolId=${StuUserHelper.getSchoolId()}" + "&token=${StuUserHelper.getToken()}"
                _mActivity.t(WordBrowserFragment.newInstance(false, "", url))
            }
        }, StudyListSubmitHomeWorkError)
    }

    /**
     * 按题目去重
     */
    private fun removeDuplicateAnswers() {
        // Keyed by questionId, so a later answer replaces an earlier one: [q1:A, q2:B, q1:C]
        // becomes q1:C and q2:B. HashMap iteration sets the resulting order, which need not match
        // the original order.
        val map = HashMap<String, AnswerInfoModel>()
        wordAnswerModel.answerInfoModelList.forEach {
            map[it.questionId] = it
        }
        val list = ArrayList<AnswerInfoModel>()
        map.forEach {
            list.add(it.value)
        }
        wordAnswerModel.answerInfoModelList = list
    }

    /**
     * Out-of-range targets are ignored: with 10 pages, position 10 or -1 leaves the pager where it
     * is.
     */
    private fun scrollToPage(position: Int) {
        if (position in 0..(adapter.data.size - 1)) {
            binding.viewPager.setCurrentItem(position, false)
        }
    }

    /**
     * 返回值为true的情况下将消耗该事件，不再向上传递
     */
    private fun handleBack(): Boolean {
        // Practice saves or submits progress, competitions refuse to leave with a toast, and
        // homework submits with type 1, which keeps the cache.
        if (originType == 0) {
            if (isCompetition) {
                ToastUtils.show("当前状态不允许退出")
            } else {
                if (origin == 1) {
                    submitAnswer(false, true)
                } else {
                    submitAnswer2(false)
                }
            }
        } else {
            submitHomeWork(1)
        }
        return true
    }

    /**
     * The icon reflects the flag passed in, so callers must pass the current item's isCollect
     * after any page change.
     */
    internal fun setCollectIcon(collect: Boolean) {
        if (collect) {
            binding.collectionImage.setImageResource(R.drawable.collection_ed)
        } else {
            binding.collectionImage.setImageResource(R.drawable.collection)
        }
    }

    /**
     * 从上一个单词返回当前单词
     */
    private fun backToCurrentWord() {
        // Undoes review mode. The countdown text is shown again only for homework with a running
        // count (remainingSeconds >= 0), then the pager steps forward one page back to the
        // unanswered word.
        isShowingAnswer = false
        adapter.setReplayable(false)
        AudioPlayManager.stop()
        setTitleText(currentWord)
        binding.lastBackText.visibility = View.GONE
        if (originType == 0) {
            binding.collectionImage.visibility = View.VISIBLE
        } else {
            if (remainingSeconds >= 0) {
                binding.timeDownText.visibility = View.VISIBLE
            }
        }
        scrollToPage(binding.viewPager.currentItem + 1)
        setCollectIcon(adapter.data[binding.viewPager.currentItem].isCollect)
    }

    /**
     * 取消收藏
     */
    private fun cancelCollectWord(wordId: String) {
        // Single-flight: a tap while the previous cancel is running is dropped, although the local
        // flag and icon have already flipped.
        if (cancelCollectJob.isRunning()) return
        cancelCollectJob = viewLifecycleOwner.lifecycleScope.launchSafe({
            cancelCollectWordRequest(
                wordId
            )
        }, onError = CancelCollectWordErrorHandler, onFinally = CancelCollectWordDoneHandler)
    }

    /**
     * Submits at once when a restored session has nothing left: total 10, finished 10, left 0
     * submits. A total of 0 never submits, so an empty set does not trigger a submission.
     */
    private fun checkAutoSubmit() {
        if (leftCount == 0 && totalCount == finishedCount && totalCount > 0) {
            LogUtils.log("checkAutoSubmit:  自动提交")
            submitAll()
        }
    }

    /**
     * 添加收藏
     */
    private fun collectWord(wordId: String) {
        // Single-flight like cancelCollectWord; the request is tied to the view lifecycle, so it
        // ends with the view.
        if (collectJob.isRunning()) return
        collectJob = viewLifecycleOwner.lifecycleScope.launchSafe({
            collectWordRequest(
                wordId
            )
        }, onError = CollectWordErrorHandler, onFinally = CollectWordDoneHandler)

    }

    /**
     * Decrements first, schedules the next tick, then draws. Text stays blank above 15 minutes:
     * 901 becomes 900 and shows "15:00", while 902 becomes 901 and shows nothing. With 125 it
     * becomes 124 and shows "02:04".
     */
    private fun runCountDownTick() {
        remainingSeconds -= 1
        handler.postDelayed(countDownTask, 1000)
        binding.timeDownText.text = if (remainingSeconds > 15 * 60) {
            ""
        } else {
            String.format(Locale.getDefault(),
                "%02d:%02d",
                remainingSeconds / 60,
                remainingSeconds % 60)
        }
    }

    /**
     * 按题目去重
     */
    @SuppressLint("NewApi")
    private fun mergeAnswers() {
        // Keyed by questionId exactly like removeDuplicateAnswers, keeping the last answer per
        // question; it runs right after it in loadAnswerCache.
        val map = ArrayMap<String, AnswerInfoModel>()
        wordAnswerModel.answerInfoModelList.forEach {
            map[it.questionId] = it
        }
        val list = ArrayList<AnswerInfoModel>()
        map.forEach {
            list.add(it.value)
        }
        wordAnswerModel.answerInfoModelList = list
    }

    /**
     * Computes the seconds left as the homework end_time minus the server's response time, so the
     * device clock plays no part. Under 5 seconds submits the homework with type 2; otherwise the
     * first call starts the countdown display and later calls continue ticking.
     */
    private fun getHWInfo(isFirst: Boolean) {
        lifecycleScope.launchSafe({
            val response = WordApi.getStuHwInfo(shwId)
            if (response.responsetime > 0) {
                // For example, an end time 600,000 ms after the response time gives 600 seconds.
                val seconds =
                    (DateUtils.parseMillis(response.data.end_time, "yyyy-MM-dd HH:mm:ss") - response.responsetime) / 1000
                if (seconds < 5) {
                    LogUtils.log("倒计时结束，自动提交")
                    submitHomeWork(2)
                } else {
                    remainingSeconds = seconds
                    if (isFirst) {
                        startCountDown()
                    } else {
                        runCountDownTick()
                    }
                }
            }
        }, {
            // When a recheck fails, the next tick is still scheduled, so at zero or below the
            // countdown retries the server about once a second.
            if (!isFirst) {
                runCountDownTick()
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun getQuesInfo() {
        // Unit-practice loader: it restores counts, fetches the remaining questions for the book,
        // unit and lesson, drops those at or below quesIndex and fetches the collect state for the
        // first word.
        if (quesInfoDisposable.isAlive()) return
        initStudyInfo()
        quesInfoDisposable = MkHttp.get(ApiUrls.quesInfoUrl())
            .add("studentId", StuUserHelper.getUserId())
            .add("bookId", wordInfoViewModel.bookInfo.value!!.book_id)
            .add("unitId", wordInfoViewModel.bookStatistic.value!!.unitId)
            .add("lessonId", wordInfoViewModel.bookStatistic.value!!.lessonId)
            .add("page", page)
            .add("limit", pageSize)
            .asResponsePageList(UnitWordModel::class.java)
            .life(this)
            .subscribe({ rsp ->
                val list = mutableListOf<UnitWordModel>()
                rsp.rows.forEach { item ->
                    if (item.sort > wordAnswerModel.quesIndex) {
                        item.unitName = wordInfoViewModel.bookStatistic.value!!.unitName
                        item.lessonName = wordInfoViewModel.bookStatistic.value!!.lesson
                        item.quesList = item.optionJson
                        if (item.answerDetail.isNotEmpty()) {
                            item.answerList = item.answerDetail
                        }
                        list.add(item)
                    }
                }
                adapter.replaceData(list)
                if (rsp.rows.isEmpty()) {
                    binding.clEmpty.visibility = View.VISIBLE
                } else {
                    binding.clEmpty.visibility = View.GONE
                }
                // Only the first word's collect state is requested here; other pages take theirs
                // from the items' isCollect.
                if (list.isNotEmpty()) {
                    getWordCollectState(list[0].wordId)
                }
                LogUtils.log("练习 获取题目: size =  " + list.size + "  ")
                // Runs after the data is in place, so a restored session that is already complete
                // submits without any interaction.
                checkAutoSubmit()
            }, QuesInfoErrorHandler)
    }

    /**
     * Wrong-word or collection loader. It does not call initStudyInfo, so the ticker is not
     * started on this path; its counts come from the loaded list, and the session starts from zero
     * finished.
     */
    private fun getQuestionListByWordIds() {
        if (questionListDisposable.isAlive()) return
        initWordBookStudy()
        // The two view-model lists are joined with commas and sent as the wordIds and
        // questionTypes parameters.
        val wordIds = TextUtils.join(",", wordInfoViewModel.sentenceTexts)
        val questionTypes = TextUtils.join(",", wordInfoViewModel.wordTexts)
        questionListDisposable = MkHttp.get(ApiUrls.questionListByWordIdsUrl())
            .add("wordIds", wordIds)
            .add("questionTypes", questionTypes)
            .asResponseList(UnitWordModel::class.java)
            .life(this)
            .subscribe({
                val list = mutableListOf<UnitWordModel>()
                it.forEach { item ->
                    if (item.sort > wordAnswerModel.quesIndex) {
                        item.unitName = wordInfoViewModel.bookStatistic.value!!.unitName
                        item.lessonName = wordInfoViewModel.bookStatistic.value!!.lesson
                        item.quesList = item.optionJson
                        if (item.answerDetail.isNotEmpty()) {
                            item.answerList = item.answerDetail
                        }
                        list.add(item)
                    }
                }
                adapter.replaceData(list)
                if (it.isEmpty()) {
                    binding.clEmpty.visibility = View.VISIBLE
                } else {
                    binding.clEmpty.visibility = View.GONE
                    // Counts are reset only for a non-empty response: 12 returned questions give
                    // 12 left, 0 finished and "0/12".
                    leftCount = list.size
                    totalCount = list.size
                    finishedCount = 0
                    updateProgress(finishedCount, totalCount)
                    setTitleText("")
                }
                LogUtils.log("收藏/错词本 获取题目: size =  " + list.size + "  ")
                checkAutoSubmit()
            }, QuestionListErrorHandler)
    }

    /**
     * Starts from the saved time for this section. Each ticker callback persists the value and
     * mirrors it into answerMills, so the time survives leaving and resuming.
     */
    private fun initTimer(sectionIds: String) {
        answerMills = WordPrefs.getAnswerTime(sectionIds)
        // Guarded so that repeated initStudyInfo calls reuse one ticker instead of starting
        // several.
        if (timer == null) {
            timer = DelayedTicker().apply {
                start(1000, {
                    WordPrefs.saveAnswerTime(sectionIds, it)
                    answerMills = it
                }, answerMills)
            }
        }
    }

    /**
     * Restores answers for this section if any are cached; otherwise it resets the current model
     * to an empty start at quesIndex -1, which makes the loaders keep every question.
     */
    private fun loadAnswerCache(sectionIds: String) {
        val model = WordCacheHelper.getWordAnswer(sectionIds)
        if (model == null) {
            wordAnswerModel.sectionId = sectionIds
            wordAnswerModel.quesIndex = -1
        } else {
            wordAnswerModel = model
            // The cached list is deduplicated by questionId before it is used or submitted.
            removeDuplicateAnswers()
            mergeAnswers()
        }
    }

    /**
     * Single-flight and tied to the view lifecycle; this fragment is passed to the request,
     * presumably so it can update the collect icon.
     */
    private fun getWordCollectState(
        wordId: String
    ) {
        if (wordCollectStateJob.isRunning()) return
        wordCollectStateJob = viewLifecycleOwner.lifecycleScope.launchSafe({
            getWordCollectStateRequest(this@StudyListFragment, wordId)
        }, onError = WordCollectStateErrorHandler, onFinally = WordCollectStateDoneHandler)

    }

    /**
     * Dispatches to exactly one loader by mode. Homework loads only when originType is 1 and shows
     * a loading view first; any other non-zero originType loads nothing.
     */
    private fun loadQuestions() {
        if (originType == 0) {
            if (isCompetition) {
                stuDoWordExam()
            } else if (origin == 1) {
                getQuesInfo()
            } else {
                getQuestionListByWordIds()
            }
        } else {
            if (originType == 1) {
                CommonLoadView.show("页面加载中，请稍等。")
                getWordWork()
            }
        }
    }

    /**
     * Homework loader: restores state, loads the unit words for shwId, keeps those above quesIndex
     * and sets counts. With 20 words sorted 1..20 and quesIndex 8, it keeps 12, with leftCount 12,
     * finishedCount 8 and "8/20".
     */
    private fun getWordWork() {
        if (wordWorkJob.isRunning()) return
        initStudyInfo()
        wordWorkJob = lifecycleScope.launchSafe({
            val list = mutableListOf<UnitWordModel>()
            val words = WordApi.getUnitWords(shwId)
            LogUtils.logTag("getWordWork sectionId", wordAnswerModel.sectionId)
            LogUtils.logTag("getWordWork size", words.size, wordAnswerModel.quesIndex)
            LogUtils.logTag("getWordWork sectionId",
                wordAnswerModel.answerInfoModelList.size)
            words.forEach { item ->
                if (item.sort > wordAnswerModel.quesIndex) {
                    item.quesList = item.optionJson
                    if (item.answerDetail.isNotEmpty()) {
                        item.answerList = item.answerDetail
                    }
                    list.add(item)
                }
            }
            // leftCount counts only the kept items while totalCount counts every returned word, so
            // their sum reaches the total only when sorts match positions.
            leftCount = list.size
            adapter.replaceData(list)
            if (words.isEmpty()) {
                binding.clEmpty.visibility = View.VISIBLE
            } else {
                binding.clEmpty.visibility = View.GONE
            }
            totalCount = words.size
            // A cache with no saved index counts as nothing finished.
            finishedCount = if (wordAnswerModel.quesIndex == -1) 0 else wordAnswerModel.quesIndex
            LogUtils.logTag("getWordWork ", totalCount, finishedCount)
            updateProgress(finishedCount, totalCount)
            setTitleText("")
            checkAutoSubmit()
        }, onError = WordWorkErrorHandler, onFinally = WordWorkDoneHandler)
    }

    /**
     * Reuses the stored appKey and secretKey if they were fetched less than one hour (3,600,000
     * ms) ago; otherwise it fetches new keys first. In every branch ChiVoxManager is set up before
     * loadQuestions runs.
     */
    private fun initChiVox(
        context: Context
    ) {
        val aud = CacheStore.getInstance("chivox").getLong("time", 0L)
        var appKey = CacheStore.getInstance("chivox").getString("appKey", "")
        var secretKey = CacheStore.getInstance("chivox").getString("secretKey", "")
        if (System.currentTimeMillis() - aud < (60 * 60 * 1000).toLong()) {
            ChiVoxManager.init(
                context,
                appKey,
                secretKey
            )
            loadQuestions()
        } else {
            // The time is taken before the request starts, so the one-hour window counts from when
            // the keys were requested.
            val currentTimeMillis = System.currentTimeMillis()
            MkHttp.get(ApiUrls.chiVoxKeyUrl()).asResponse(Any::class.java).compose(RxSchedulers.ioToMain()).life(this).subscribe({
                val map = it as? Map<*, *>
                // A missing key in the response keeps the cached value instead of storing null.
                appKey = map?.get("appKey")?.toString() ?: appKey
                secretKey = map?.get("secretKey")?.toString() ?: secretKey
                CacheStore.getInstance("chivox").put("time", currentTimeMillis)
                CacheStore.getInstance("chivox").put("appKey", appKey)
                CacheStore.getInstance("chivox").put("secretKey", secretKey)
                ChiVoxManager.init(context, appKey, secretKey)
                loadQuestions()
            },
                {
                    // On failure the engine is initialised with the cached keys, and questions are
                    // still loaded.
                    ChiVoxManager.init(context, appKey, secretKey)
                    loadQuestions()
                })
        }
    }

    /**
     * The word-book loader's counterpart to initStudyInfo: it restores the cached answers and
     * hides both the collect and submit buttons, but starts no ticker.
     */
    private fun initWordBookStudy() {
        loadAnswerCache(sectionIds)
        binding.collectionImage.visibility = View.GONE
        binding.submitAnswerText.visibility = View.GONE
    }
}
