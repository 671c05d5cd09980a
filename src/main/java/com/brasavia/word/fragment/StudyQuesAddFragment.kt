/*
 * Shows three on/off switches for question settings and saves each change with a GET request.
 * Starting states come from integer fragment arguments, are copied into Boolean flags in
 * initViews, and the icons are redrawn from those flags on every onVisible. A row click flips one
 * flag through toggleSelect, which sends all three flags as 0/1 values and redraws the icons only
 * when the request succeeds. Clicks are dropped while an earlier request is still running.
 */
package com.brasavia.word.fragment

import android.view.View
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.word.R
import com.brasavia.word.databinding.FragmentStudyQuesAddBinding
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.DisposableExt
import com.drabelia.mkbase.ext.ErrorToast
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.utils.RxSchedulers
import com.drabelia.mkbase.utils.ToastUtils
import com.rxjava.rxlife.c_2
import io.reactivex.disposables.Disposable
import viewbinding.ViewBindingDelegate
import webpath.WordWebPath

class StudyQuesAddFragment : BaseFragment(R.layout.fragment_study_ques_add), View.OnClickListener {

    companion object

    private val binding by ViewBindingDelegate(FragmentStudyQuesAddBinding::class.java, this)

    /**
     * A missing argument, or a value that is not an Int, reads as 0, which initViews turns into
     * off.
     */
    private val chineseSelect: Int by lazy { (arguments?.get("CHINESE_SELECT") as? Int) ?: 0 }
    private val learnSelect: Int by lazy { (arguments?.get("LEARN_SELECT") as? Int) ?: 0 }
    private val spellingSelect: Int by lazy { (arguments?.get("SPELLING_SELECT") as? Int) ?: 0 }

    /**
     * Current switch states: toggleSelect sends them and refreshSwitchImages draws them.
     */
    private var chineseSelected: Boolean = false
    private var meanSelected: Boolean = false
    private var spellingSelected: Boolean = false
    /**
     * Holds the subscription of the latest save request; toggleSelect replaces it each time it
     * sends one.
     */
    private var requestDispose: Disposable? = null

    override fun onVisible() {
        super.onVisible()
        refreshSwitchImages()
    }

    override fun initViews() {
        binding.headerView.setListener(this)
        binding.clMeanSelect.setOnClickListener(this)
        binding.clWordSelect.setOnClickListener(this)
        binding.clWordSpelling.setOnClickListener(this)

        // Only a value equal to 1 turns a switch on; for example, CHINESE_SELECT 2 starts
        // chineseSelected as false.
        chineseSelected = chineseSelect == 1
        meanSelected = learnSelect == 1
        spellingSelected = spellingSelect == 1
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Each row negates one flag and passes the other two unchanged, so toggleSelect always
            // receives the complete desired state.
            R.id.cl_mean_select -> toggleSelect(chineseSelected, !meanSelected, spellingSelected)
            R.id.cl_word_select -> toggleSelect(!chineseSelected, meanSelected, spellingSelected)
            R.id.cl_word_spelling -> toggleSelect(chineseSelected, meanSelected, !spellingSelected)
            R.id.iv_back -> pop()
        }
    }

    private fun toggleSelect(chinese: Boolean, mean: Boolean, spelling: Boolean) {
        // Ignore clicks while a previous request is still running
        if (DisposableExt.isRunning(requestDispose)) return
        // The flags change before the request starts, so after a failure they hold the new state
        // while the icons still show the old one.
        chineseSelected = chinese
        meanSelected = mean
        spellingSelected = spelling
        // Each flag becomes 1 or 0; for example, chinese on, mean off and spelling on gives 1, 0,
        // 1.
        var chineseSelect = 0
        var learnSelect = 0
        var spellingSelect = 0
        if (chineseSelected) {
            chineseSelect = 1
        }
        if (meanSelected) {
            learnSelect = 1
        }
        if (spellingSelected) {
            spellingSelect = 1
        }
        // All three values go with every request, not only the one that changed.
        val api = MkHttp.get(WordWebPath.saveQuesSelectUrl())
            .add("studentId", StuUserHelper.getStudentId())
            .add("chineseWordSel", chineseSelect)
            .add("listenMeaningSel", learnSelect)
            .add("completeWrite", spellingSelect)
            .asObservable(Any::class.java)
            .compose(RxSchedulers.switchSchedulers())
        // Success redraws the icons and shows a confirmation toast; failure only shows the error
        // and leaves the icons as they were.
        requestDispose = c_2.c(api, this).b({
            refreshSwitchImages()
            ToastUtils.show("设置成功")
        }, {
            ErrorToast.show(it)
        })
    }


    /**
     * Icon mapping: chineseSelected drives wordSelectIcon, meanSelected drives meanSelectIcon, and
     * spellingSelected drives wordSpellingIcon.
     */
    private fun refreshSwitchImages() {
        if (chineseSelected) {
            binding.wordSelectIcon.setImageResource(R.drawable.on)

        } else {
            binding.wordSelectIcon.setImageResource(R.drawable.off)
        }
        if (meanSelected) {
            binding.meanSelectIcon.setImageResource(R.drawable.on)
        } else {
            binding.meanSelectIcon.setImageResource(R.drawable.off)
        }
        if (spellingSelected) {
            binding.wordSpellingIcon.setImageResource(R.drawable.on)
        } else {
            binding.wordSpellingIcon.setImageResource(R.drawable.off)
        }

    }

}
