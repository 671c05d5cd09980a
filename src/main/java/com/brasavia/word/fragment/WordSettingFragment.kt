/*
 * Shows the student's avatar, name, learned-word count and persisted days, and sends taps on the
 * wrong-word and collected-word entries to WrongWordBookFragment. Setting info is fetched each
 * time the fragment becomes visible and rendered into two styled text views. Before navigating,
 * any locally cached answers for the stored selection id are posted, and the id and cache are
 * cleared only after that post succeeds. Which entry was tapped reaches the next screen through
 * the activity-scoped WordInfoVM's isReady flag, not through arguments.
 */
package com.brasavia.word.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import api.WordWebPath
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.word.R
import com.brasavia.word.databinding.FragmentWordSettingBinding
import com.brasavia.word.helper.WordCacheHelper
import com.brasavia.word.helper.WordInfoVM
import com.brasavia.word.helper.WordPrefs
import com.brasavia.word.model.SettingModel
import com.brasavia.word.model.WordAnswerModel
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.DimenExt
import com.drabelia.mkbase.ext.ErrorToast
import com.drabelia.mkbase.ext.JsonHelper
import com.drabelia.mkbase.ext.RequestGuard
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.RxSchedulers
import com.drabelia.mkbase.utils.SpanUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.rxjava.rxlife.life
import io.reactivex.disposables.Disposable
import viewbinding.ViewBindingDelegate

//错题收藏界面
class WordSettingFragment : BaseFragment(R.layout.fragment_word_setting), View.OnClickListener {
    private val binding: FragmentWordSettingBinding by ViewBindingDelegate(FragmentWordSettingBinding::class.java, this)

    private var settingDisposable: Disposable? = null
    private fun getSettingInfo() {
        // Returns without a new request while RequestGuard.isRunning reports the held disposable,
        // so calls from both lifecycle hooks don't start overlapping fetches.
        if (RequestGuard.isRunning(settingDisposable)) return
        settingDisposable = MkHttp
            .get(WordWebPath.getSettingInfoUrl())
            .add("studentId", StuUserHelper.getStudentId())
            .asClass(SettingModel::class.java)
            .compose(RxSchedulers.switchSchedulers())
            .life(this)
            .subscribe({
                // On failure settingModel and the screen keep their previous values and only a
                // toast is shown.
                settingModel = it
                renderSettingInfo(it)
            }, {
                ErrorToast.show(it)
            })
    }

    /**
     * Holds an empty SettingModel until the first response arrives.
     */
    private var settingModel = SettingModel()
    /**
     * Runs on every return to visibility, so the counts refresh after leaving a practice screen.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        getSettingInfo()
    }

    override fun onLazyInitView() {
        super.onLazyInitView()
        getSettingInfo()
    }

    /**
     * Each counter gets two lines: the number in the larger dark style, then a fixed label in the
     * smaller lighter style; e.g. learnedCount 120 renders "120" above "学习单词".
     */
    private fun renderSettingInfo(model: SettingModel) {
        // A null avatar URL is replaced by an empty string, and any load error shows the
        // home_avatar image.
        Glide.with(requireContext())
            .load(StuUserHelper.getAvatarUrl() ?: "")
            .dontAnimate()
            .apply(RequestOptions().circleCrop().error(R.mipmap.home_avatar))
            .into(binding.ivHeader)
        binding.tvName.text = StuUserHelper.getRealname()

        //学习单词数量
        SpanUtils.with(binding.tvLearnWord)
            .append(model.learnedCount.toString())
            .setForegroundColor(DimenExt.getColor(R.color.text_black_3))
            .setFontSize(DimenExt.getDimensionPixelSize(R.dimen.sp_22))
            .append("\n")
            .append("学习单词")
            .setForegroundColor(DimenExt.getColor(R.color.text_black_9))
            .setFontSize(DimenExt.getDimensionPixelSize(R.dimen.sp_14))
            .create()

        //坚持天数
        SpanUtils.with(binding.tvLearnDay)
            .append(model.insistDays.toString())
            .setForegroundColor(DimenExt.getColor(R.color.text_black_3))
            .setFontSize(DimenExt.getDimensionPixelSize(R.dimen.sp_22))
            .append("\n")
            .append("坚持天数")
            .setForegroundColor(DimenExt.getColor(R.color.text_black_9))
            .setFontSize(DimenExt.getDimensionPixelSize(R.dimen.sp_14))
            .create()
    }

    override fun initViews() {
        binding.clWrongWord.setOnClickListener(this)
        binding.clCollectWord.setOnClickListener(this)
        // Returning true consumes the long press.
        binding.ivHeader.setOnLongClickListener {
            uploadLog()
            true
        }
    }

    /**
     * Scoped to the host activity, so the isReady value set here outlives this fragment and is
     * shared with other fragments that obtain WordInfoVM from the same activity.
     */
    private val wordInfoViewModel: WordInfoVM by activityViewModels()

    /**
     * The wrong-word entry passes false and the collect entry true. With no selection id, or with
     * a cache that is missing or holds no answers, navigation happens at once; otherwise it waits
     * for a successful submit.
     */
    private fun startWordPractice(isCollectType: Boolean) {
        //判断是否有作答数据
        val selectionId = WordPrefs.getSelectionId()
        if (selectionId.isEmpty()) {
            wordInfoViewModel.isReady = isCollectType
            _mActivity.start(WrongWordBookFragment.newInstance())
            return
        }
        // A missing cache becomes an empty WordAnswerModel, so it takes the same zero-size branch
        // as an empty answer list.
        val answerModelCache = WordCacheHelper.getWordAnswer(selectionId) ?: WordAnswerModel()
        if (answerModelCache.answerInfoModelList.size == 0) {
            wordInfoViewModel.isReady = isCollectType
            _mActivity.start(WrongWordBookFragment.newInstance())
            return
        }
        submit(answerModelCache, isCollectType, selectionId)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.cl_wrong_word -> {
                startWordPractice(false)
            }

            R.id.cl_collect_word -> {
                startWordPractice(true)
            }
        }
    }

    companion object {
        fun newInstance(): WordSettingFragment {
            val bundle = Bundle()
            val fragment = WordSettingFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private var submitDisposable: Disposable? = null
    private fun submit(
        answerModelCache: WordAnswerModel,
        isCollectType: Boolean,
        selectionId: String
    ) {
        // Ignores repeated taps while a submission is still in flight.
        if (RequestGuard.isRunning(submitDisposable)) return
        // The answer list goes as JSON with the student's identity; origin is 3 for the collect
        // entry and 2 for the wrong-word entry.
        submitDisposable = MkHttp
            .postForm(WordWebPath.getSubmitAnswerUrl())
            .add("answerJson", JsonHelper.toJson(answerModelCache.answerInfoModelList))
            .add("studentName", StuUserHelper.getRealname())
            .add("studentId", StuUserHelper.getStudentId())
            .add("classId", StuUserHelper.getClassId())
            .add("origin", if (isCollectType) 3 else 2)
            .asClass(Any::class.java)
            .compose(RxSchedulers.switchSchedulers())
            .life(this)
            .subscribe({
                // Clearing the stored id and cache before navigating makes the next tap skip
                // submission instead of posting the same answers again.
                WordPrefs.saveSelectionId("")
                WordCacheHelper.clearWordAnswer(selectionId)
                wordInfoViewModel.isReady = isCollectType
                _mActivity.start(WrongWordBookFragment.newInstance())
            }, {
                // Nothing is cleared and no navigation happens, so the cached answers stay for a
                // later tap to resubmit.
                ErrorToast.show(it)
            })
    }

    //上报日志
    private fun uploadLog() {
        // Passes the student's real name to LogUtils.uploadLog after announcing the upload with a
        // toast.
        ToastUtils.show("开始上传日志")
        //准备上传
        LogUtils.uploadLog(StuUserHelper.getRealname())
    }
}
