/*
 * Lets the user report what is wrong with a word. The word, word id and question id come from the
 * arguments set by newInstance. Each time the fragment becomes visible, the list is refilled with
 * five fixed error types, all unselected. Tapping a row toggles its selection. On submit, the ids
 * of the selected types are joined with commas and sent to WordApi together with the three
 * argument values. The reportJob field holds the last submission so that a second one is not
 * started while the first is still running.
 */
package com.brasavia.word.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brasavia.word.R
import com.brasavia.word.adapter.WordErrorAdapter
import com.brasavia.word.databinding.FragmentWordErrorReportBinding
import com.brasavia.word.model.ErrorTypeModel
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.ErrorToast
import com.drabelia.mkbase.ext.isRunning
import com.drabelia.mkbase.ext.launchCatching
import com.drabelia.mkbase.utils.ToastUtils
import app.word.api.WordApi
import kotlinx.coroutines.Job
import viewbinding.ViewBindingDelegate

class WordErrorReportFragment : BaseFragment(R.layout.fragment_word_error_report),
    View.OnClickListener {
    /**
     * Read lazily from the arguments: a missing key or a non-String value becomes "", so the
     * report is still sent, with an empty field.
     */
    private val word: String by lazy { arguments?.get(ERROR_WORD) as? String ?: "" }
    private val wordId: String by lazy { arguments?.get(ERROR_WORD_ID) as? String ?: "" }
    private val questionId: String by lazy { arguments?.get(ERROR_QUESTION_ID) as? String ?: "" }
    private val binding by ViewBindingDelegate(FragmentWordErrorReportBinding::class.java, this)
    private lateinit var mAdapter: WordErrorAdapter
    /**
     * Refilling here clears any selections each time the fragment becomes visible again; it needs
     * mAdapter to have been created in initViews.
     */
    override fun onVisible() {
        super.onVisible()
        fillErrorTypes()
    }

    override fun initViews() {
        binding.wordHeaderView.setListener(this)
        // 展示数据
        binding.tvWrongWord.text = word
        binding.tvErrorSubmit.setOnClickListener(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        mAdapter = WordErrorAdapter()
        // The item click passes the adapter to toggleSelect. Selection state lives on each
        // ErrorTypeModel, not in the adapter.
        mAdapter.setOnItemClickListener { quickAdapter, view, position ->
            toggleSelect(mAdapter, quickAdapter, view, position)
        }
        binding.recyclerView.adapter = mAdapter
    }

    private fun fillErrorTypes() {
        // The ids "1" to "5" are what gets sent to the server; the labels are only shown in the
        // list.
        val errorList = ArrayList<ErrorTypeModel>()
        errorList.add(ErrorTypeModel("1", "单词错误", false))
        errorList.add(ErrorTypeModel("2", "词意错误", false))
        errorList.add(ErrorTypeModel("3", "音频错误", false))
        errorList.add(ErrorTypeModel("4", "音标错误", false))
        errorList.add(ErrorTypeModel("5", "选项错误", false))
        mAdapter.replaceData(errorList)
    }

    private fun toggleSelect(
        adapter: WordErrorAdapter,
        quickAdapter: BaseQuickAdapter<*, *>,
        view: View?,
        position: Int
    ) {
        // An invalid position gives a null item, and the tap is ignored.
        val item = adapter.getItem(position) ?: return
        item.isSelect = !item.isSelect
        // Redraws every row so the changed isSelect flag is shown.
        adapter.notifyDataSetChanged()
    }

    /**
     * Stays set after completion; isRunning is what decides whether a new submission may start.
     */
    private var reportJob: Job? = null
    private fun submitReport(wrongType: String) {
        if (reportJob.isRunning()) {
            return
        }
        // Launched in the view lifecycle scope, so the request is cancelled if the view is
        // destroyed before it finishes.
        reportJob = viewLifecycleOwner.lifecycleScope.launchCatching({
            WordApi
                .reportWrongWord(word, wordId, questionId, wrongType)
            ToastUtils.show("提交成功")
            _mActivity.a()
        }, {
            // A failure only shows an error toast and does not call _mActivity.a(), so the user
            // stays on the screen.
            ErrorToast.show(it)
        }, onFinally = {

        })
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                _mActivity.a()
            }
            R.id.tv_error_submit -> {
                val list = mAdapter.data
                val select = ArrayList<String>()
                // The order follows the list, not the order of taps: selecting type 3, then type
                // 1, still gives "1,3".
                list.forEach {
                    if (it.isSelect) {
                        select.add(it.typeId)
                    }
                }
                // With nothing selected, no request is made.
                if (select.isEmpty()) {
                    ToastUtils.show("请先选择错误类型")
                    return
                }
                val join = TextUtils.join(",", select)
                submitReport(join)
            }
        }
    }

    /**
     * The keys must match the ones read by the lazy properties above.
     */
    companion object FACTORY {
        private const val ERROR_WORD = "ERROR_WORD"
        private const val ERROR_WORD_ID = "ERROR_WORD_ID"
        private const val ERROR_QUESTION_ID = "ERROR_QUESTION_ID"
        fun newInstance(word: String, wordId: String, questionId: String): WordErrorReportFragment {
            val fragment = WordErrorReportFragment()
            val bundle = Bundle()
            bundle.putString(ERROR_WORD, word)
            bundle.putString(ERROR_WORD_ID, wordId)
            bundle.putString(ERROR_QUESTION_ID, questionId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
