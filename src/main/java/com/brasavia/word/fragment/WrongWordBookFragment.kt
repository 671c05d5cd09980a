/*
 * Shows a student's wrong-word list or favorite-word list in a paged, pull-to-refresh list.
 * `wordInfoVm.isReady` picks which list is shown. `loadData` builds one HTTP page request from
 * `pageIndex`, the sort state held as LiveData in `WrongBookVM` and the search keyword `mFilter`.
 * The response either replaces or extends the adapter's rows. Clicks switch between a browsing
 * layout and a selection layout, which is used either to delete words or to start learning them.
 * The shared counters `mCount` and `isAll` track the selection, which is capped at 50 items.
 * External "deleteWord"/"refreshData" events reset the selection and search, then reload from page
 * 1.
 */
package com.brasavia.word.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.word.api.ApiUrls
import app.word.api.WordApi
import com.brasavia.common.audio.play.AudioPlayManager
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.common.view.CommonEmptyView
import com.brasavia.word.R
import com.brasavia.word.adapter.WrongWordBookAdapter
import com.brasavia.word.databinding.FragmentWrongWordBookBinding
import com.brasavia.word.helper.WordEventManager
import com.brasavia.word.helper.WordInfoVM
import com.brasavia.word.helper.WrongBookVM
import com.brasavia.word.model.WrongWordBookModel
import com.brasavia.word.pop.WordDeleteDialog
import com.brasavia.word.pop.WrongBookDialog
import com.brasavia.word.view.WordSearchView
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.colorOf
import com.drabelia.mkbase.ext.gone
import com.drabelia.mkbase.ext.isBusy
import com.drabelia.mkbase.ext.launchCancelAble
import com.drabelia.mkbase.ext.toastError
import com.drabelia.mkbase.ext.visible
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.utils.RxSchedulers
import com.drabelia.mkbase.utils.ToastUtils
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Job
import io.reactivex.Single
import viewbinding.ViewBindingDelegate

/**
 * 我的错词/收藏
 */
class WrongWordBookFragment : BaseFragment(R.layout.fragment_wrong_word_book), View.OnClickListener,
    WordSearchView.OnSearchListener, SwipeRefreshLayout.OnRefreshListener {
    private val binding by ViewBindingDelegate(FragmentWrongWordBookBinding::class.java, this)
    /**
     * `wrongBookVm` is scoped to this fragment and holds the time order (`mode`) and letter order
     * (`sort`) as the strings "0", "1" or "2". `wordInfoVm` is shared with the activity.
     */
    private val wrongBookVm by viewModels<WrongBookVM>()
    private val wordInfoVm by activityViewModels<WordInfoVM>()
    private lateinit var mAdapter: WrongWordBookAdapter
    /**
     * Holds the most recent page request so `onDestroyView` can dispose it.
     */
    private var requestDisposable: Disposable? = null
    private var emptyView: CommonEmptyView? = null
    private var isAll = false//是否全部选中
    private var deleteJob: Job? = null
    private var isFavorite = false //是否是收藏
    /**
     * Kept in step with the items' `isSelect` flags by the click handlers and capped at 50. It
     * drives the label count and the grey/green label color.
     */
    private var mCount = 0//统计每次选中的个数
    /**
     * Sent as `keyWord`. An empty value means no filter, and whether it is empty also picks the
     * empty-view text.
     */
    private var mFilter: String = ""
    private val pageSize = 10
    /**
     * Page numbers start at 1, are reset on refresh and advance only after a page arrives. A page
     * shorter than `pageSize` ends load-more.
     */
    private var pageIndex = 1

    companion object {
        fun newInstance(): WrongWordBookFragment {
            val args = Bundle()
            val fragment = WrongWordBookFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun F() {
        super.F()
        binding.swipeRefreshLayout.isRefreshing = true
        loadData(true)
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // Read once here. The adapter type below is 2 for favorites and 1 for wrong words.
        isFavorite = wordInfoVm.isReady
        binding.wordHeaderView.setListener(this)
        binding.editText.setOnClickListener(this)
        binding.learningText.setOnClickListener(this)
        binding.clSelectAll.setOnClickListener(this)
        binding.deleteWordText.setOnClickListener(this)
        binding.sortTimeText.setOnClickListener(this)
        binding.letterSortText.setOnClickListener(this)
        binding.sortLetterArrow.setOnClickListener(this)
        binding.sortTimeArrow.setOnClickListener(this)
        binding.learnedWordText.setOnClickListener(this)
        binding.newLearningText.setOnClickListener(this)
        // The `!!` requires both LiveData values to already be set when the view model is created.
        binding.sortTimeArrow.setSortState(wrongBookVm.mode.value!!)
        binding.sortLetterArrow.setSortState(wrongBookVm.sort.value!!)
        binding.ivSearch.setOnClickListener(this)
        binding.searchBar.setSearchListener(this)
        binding.swipeRefreshLayout.setOnRefreshListener(this)
        if (isFavorite) {
            binding.wordHeaderView.setTitle("我的收藏")
        } else {
            binding.wordHeaderView.setTitle("错词本")
        }
        mAdapter = WrongWordBookAdapter(if (isFavorite) 2 else 1)
        mAdapter.setOnItemChildClickListener { _, view, position ->
            val wrongBook = mAdapter.getItem(position) ?: return@setOnItemChildClickListener
            when (view.id) {
                R.id.cl_word -> {
                    // The count is adjusted before the item is toggled. Example: with 50 selected,
                    // tapping a 51st item makes `mCount` 51, so it is stepped back to 50, the item
                    // stays unselected and only a toast appears.
                    mCount = if (!wrongBook.isSelect) mCount + 1 else mCount - 1
                    if (mCount > 50) {
                        isAll = true
                        updateSelectAllIcon(false)
                        mCount--
                        ToastUtils.showShort("每次最多支持选择50个哦！")
                    } else {
                        wrongBook.isSelect = !wrongBook.isSelect
                        mAdapter.notifyItemChanged(position)
                        // The all-selected icon lights only when the whole list (50 rows or fewer)
                        // is selected. With more than 50 rows, selecting all is impossible, so the
                        // icon stays off.
                        if (mAdapter.data.size <= 50) {
                            if (mCount == mAdapter.data.size) {
                                isAll = true
                                updateSelectAllIcon(true)
                            } else {
                                isAll = false
                                updateSelectAllIcon(false)
                            }
                        } else {
                            isAll = false
                            updateSelectAllIcon(false)
                        }
                    }
                    updateSelectionCount(mCount)
                }
                R.id.iv_radio -> {
                    AudioPlayManager.stop()
                    playWordAudio(wrongBook)
                }
                // Rows expand or collapse only in the browsing layout. Expanding a row also plays
                // its word audio.
                R.id.cl_content -> {
                    if (!mAdapter.isSelectAll() && !mAdapter.isEditMode()) {
                        if (!wrongBook.isExpand) {
                            AudioPlayManager.stop()
                            playWordAudio(wrongBook)
                        }
                        wrongBook.isExpand = !wrongBook.isExpand
                        mAdapter.notifyItemChanged(position)
                    }

                }
            }
        }
        // Each scroll-to-end loads the next page and appends it.
        mAdapter.setOnLoadMoreListener({ loadData(false) }, binding.recyclerView)
        mAdapter.setOnDeleteListener(object : WrongWordBookAdapter.OnDeleteListener {
            override fun onDelete(wordId: String?, position: Int) {
                // A null word id is ignored, and the row is not removed.
                deleteWord(wordId ?: return, position)
            }
        })
        binding.recyclerView.adapter = mAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        wrongBookVm.sort.observe(
            this
        ) {
            binding.sortLetterArrow.setSortState(it)
        }
        wrongBookVm.mode.observe(this
        ) {
            binding.sortTimeArrow.setSortState(it)
        }
        // LiveData redelivers its latest value to new observers. Sending "" after handling an
        // event keeps the same event from firing again when the view is recreated.
        WordEventManager.event.observe(
            viewLifecycleOwner
        ) {
            if ("deleteWord" == it || "refreshData" == it) {
                isAll = false
                mCount = 0
                updateSelectAllIcon(selected = false)
                binding.searchBar.gone()
                binding.searchBar.edtInput.setText("")
                mFilter = ""
                WordEventManager.sendEvent("")
                onRefresh()
            }
        }
    }

    //显示选中个数
    @SuppressLint("SetTextI18n")
    private fun updateSelectionCount(count: Int) {
        // The label text follows the adapter's edit mode ("start learning" vs "delete") and the
        // passed count. The color uses `mCount`: grey at 0, green otherwise.
        binding.deleteWordText.text = "${if (mAdapter.isEditMode()) "开始学习（" else "删除（"}${count}）"
        binding.deleteWordText.setTextColor(
            colorOf(
                if (mCount == 0) "#999999" else "#27ceb7"
            )
        )
    }

    /**
     * `applySearchKeyword` reloads from page 1 before `E()` is called.
     */
    override fun onSearch(search: String) {
        applySearchKeyword(search)
        E()
    }

    /**
     * Clears the keyword, which reloads the unfiltered list, then hides and empties the search
     * bar.
     */
    override fun onCancel() {
        applySearchKeyword("")
        binding.searchBar.gone()
        binding.searchBar.edtInput.setText("")
        E()
    }

    /**
     * Created once and reused. Its text is refreshed on each call, so it matches the current
     * filter and list type.
     */
    private fun getOrCreateEmptyView(): CommonEmptyView {
        if (emptyView == null) {
            emptyView = CommonEmptyView(requireContext())
        }
        emptyView?.let {
            if (mFilter.isNotEmpty()) {
                it.setTextAndImage("未搜索到相关单词", R.mipmap.icon_no_data)
            } else {
                it.setTextAndImage(
                    if (isFavorite) "暂无收藏" else "暂无错词",
                    R.mipmap.icon_no_data
                )
            }
        }
        return emptyView!!
    }

    //播放音频
    private fun playWordAudio(model: WrongWordBookModel) {
        // Acts as a toggle: if audio is playing, the call only stops it. Otherwise it plays the
        // word, or shows a toast when the word has no audio URL.
        mAdapter.stopPlayback()
        if (AudioPlayManager.isPlaying()) {
            AudioPlayManager.stop()
        } else {
            if (TextUtils.isEmpty(model.wordAudioUrl)) {
                ToastUtils.showShort("无法获取音频")
            } else {
                mAdapter.playAudio(model)
            }
        }
    }

    /**
     * `editMode = true` shows the browsing layout (refresh, search, sort bars), and `false` shows
     * the selection bar. `isStartLearning` is passed to the adapter as its edit mode, which
     * `updateSelectionCount` and the delete button later read through `isEditMode()`.
     */
    private fun setEditMode(
        editMode: Boolean,
        isStartLearning: Boolean
    ) {
        if (editMode) {
            binding.swipeRefreshLayout.isEnabled = true
            binding.ivSearch.visibility = View.VISIBLE
            binding.editText.text = "编辑"
            binding.groupFirst.visibility = View.VISIBLE
            binding.groupSecond.visibility = View.VISIBLE
            binding.clSelectAll.visibility = View.GONE
            // Favorites show the "add to learning" entry, while the wrong-word list shows the
            // learned-words entry instead.
            if (isFavorite) {
                binding.learningText.visibility = View.VISIBLE
                binding.clLearned.visibility = View.GONE
            } else {
                binding.learningText.visibility = View.GONE
                binding.clLearned.visibility = View.VISIBLE
            }
            binding.deleteWordText.visibility = View.GONE
            mAdapter.setMode2(
                selectAll = false,
                editMode = isStartLearning
            )
        } else {
            // Disabling pull-to-refresh and search during selection keeps a reload from replacing
            // the rows being picked.
            binding.swipeRefreshLayout.isEnabled = false
            binding.ivSearch.visibility = View.GONE
            binding.deleteWordText.text =
                "${if (isStartLearning) "开始学习（" else "删除（"}${mCount}）"
            binding.deleteWordText.setTextColor(
                colorOf(
                    if (mCount == 0) "#999999" else "#27ceb7"
                )
            )
            binding.deleteWordText.visibility = View.VISIBLE
            binding.editText.text = if (isStartLearning) "取消" else "取消编辑"
            binding.groupFirst.visibility = View.GONE
            binding.groupSecond.visibility = View.GONE
            binding.clSelectAll.visibility = View.VISIBLE
            binding.learningText.visibility = View.GONE
            binding.clLearned.visibility = View.GONE
            mAdapter.setMode2(selectAll = true, editMode = isStartLearning)
        }
    }

    // 设置全选图标
    private fun updateSelectAllIcon(selected: Boolean) {
        if (selected) {
            binding.ivSelectAll.setImageResource(R.drawable.choose_ed)
        } else {
            binding.ivSelectAll.setImageResource(R.drawable.choose)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Time order cycles "2" → "1" → "2", and any other value starts at "2" (descending).
            // The letter order is reset to "0", so `loadData` sends `sortType` 1, with "asc" only
            // when `mode` is "1".
            R.id.tv_sort_time, R.id.sa_sort_time -> {//按时间排序
                if (wrongBookVm.mode.value == "2") {
                    wrongBookVm.mode.value = "1"
                } else if (wrongBookVm.mode.value == "1") {
                    wrongBookVm.mode.value = "2"
                } else {
                    wrongBookVm.mode.value = "2"
                }
                if (wrongBookVm.sort.value != "0") {
                    wrongBookVm.sort.value = "0"
                }
                onRefresh()
            }
            // Letter order goes "0" → "1" (asc) → "2" (desc) → "1". Time order is reset to "0", so
            // `loadData` sends `sortType` 2.
            R.id.tv_letter_sort, R.id.sa_letter_sort -> {//按字母排序
                if (wrongBookVm.sort.value == "2") {
                    wrongBookVm.sort.value = "1"
                } else if (wrongBookVm.sort.value == "1") {
                    wrongBookVm.sort.value = "2"
                } else {
                    wrongBookVm.sort.value = "1"
                }
                if (wrongBookVm.mode.value != "0") {
                    wrongBookVm.mode.value = "0"
                }
                onRefresh()
            }
            R.id.tv_edit -> {//编辑
                // The current `isSelectAll()` is passed as the `editMode` flag. A list in the
                // selection layout therefore returns to browsing, and a browsing list enters
                // delete selection. The reset below runs when `isSelectAll()` is false after that
                // switch.
                E()
                setEditMode(mAdapter.isSelectAll(), false)
                if (!mAdapter.isSelectAll()) {
                    mAdapter.data.forEach { it.isSelect = false }
                    isAll = false
                    mCount = 0
                    updateSelectAllIcon(selected = false)
                }
            }
            R.id.stv_new_learning, R.id.stv_learning -> {//加入学习
                E()
                setEditMode(editMode = false, isStartLearning = true)
            }
            R.id.stv_learned_word -> {//已学单词
                _mActivity.x(LearnedWordFragment.newInstance())
            }
            R.id.tv_delete_word -> {//开始学习或者删除
                // Collects the ids of the selected rows in list order. An empty selection stops
                // here with a toast.
                val wordIds = ArrayList<String>()
                mAdapter.data.forEach { if (it.isSelect) wordIds.add(it.wordId) }
                if (wordIds.isEmpty()) {
                    ToastUtils.showShort("请先选择哦！")
                    return
                }
                // The adapter's edit mode, set by the "add to learning" entry, chooses the
                // learning dialog. Otherwise the delete dialog receives the adapter and the ids.
                if(mAdapter.isEditMode()){
                    //开始学习
                    WrongBookDialog(requireContext(),_mActivity,isFavorite,wordIds).dismissPopup()
                }else{
                    //删除（收藏或者错词）
                    WordDeleteDialog(requireContext(), mAdapter, wordIds, isFavorite).showDialog()
                }
            }
            R.id.cl_select_all -> {//全选 或全部不选
                // 0. 无内容直接return
                if (mAdapter.data.isEmpty()) return
                // 1. 切换全选状态（仅当数据量≤50时才生效）
                if (mAdapter.data.size > 50) {
                    // With more than 50 rows, a tap when 50 are already counted only shows a
                    // toast. Otherwise the first 50 rows by index are selected and `mCount`
                    // becomes 50, while the icon stays unselected.
                    if (mCount + 1 > 50) {
                        updateSelectAllIcon(selected = false)
                        ToastUtils.showShort("每次最多支持选择50个哦！")
                        return
                    }
                    isAll = true
                    updateSelectAllIcon(selected = false)
                    ToastUtils.showShort("每次最多支持选择50个哦！")
                    mCount = 50
                } else {
                    // With 50 rows or fewer, each tap flips between all and none. Example: with 30
                    // rows, the first tap selects all 30 and sets `mCount` to 30, and the next tap
                    // clears them and sets it to 0.
                    isAll = !isAll
                    updateSelectAllIcon(isAll)
                    // 3. 同步选中数量
                    mCount = if (isAll) mAdapter.data.size else 0
                }
                // 2. 同步数据源选中状态
                mAdapter.data.forEachIndexed { index, wrongBook ->
                    if (isAll) {
                        if (index < 50) {
                            wrongBook.isSelect = true
                        }
                    } else {
                        wrongBook.isSelect = false
                    }
                }
                // 4. 更新UI显示
                updateSelectionCount(mCount)
                // A full refresh is used because any number of rows may have changed.
                mAdapter.notifyDataSetChanged()
            }
            R.id.iv_back -> _mActivity.a()
            R.id.iv_search -> {
                binding.searchBar.visible()
                R(binding.searchBar.edtInput)
            }
        }
    }

    private fun deleteWord(
        wordId: String,
        pos: Int
    ) {
        // While a delete is still running, further delete requests are ignored.
        if (deleteJob.isBusy()) {
            return
        }
        // Runs in the view lifecycle scope. The row is removed only after the call returns without
        // throwing. On failure a toast is shown and the row stays.
        deleteJob = viewLifecycleOwner.lifecycleScope.launchCancelAble({
            if (isFavorite) {//取消收藏
                WordApi.getWordDetails(wordId)
            } else {//删除错词
                WordApi.cancelCollect(wordId)
            }
            mAdapter.remove(pos)
        }, { toastError(it) })
    }

    override fun onDestroyView() {
        // Disposing the pending request stops its callbacks from touching the binding after the
        // view is gone.
        requestDisposable?.dispose()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any word audio still playing when the fragment is destroyed.
        AudioPlayManager.stop()
    }

    override  fun onRefresh() {
        loadData(true)
    }

    /**
     * Every keyword change, including clearing it, restarts paging from page 1.
     */
    private fun applySearchKeyword(keyword: String) {
        mFilter = keyword
        onRefresh()
    }

    private fun loadData(isRefresh: Boolean) {
        // A blank placeholder hides the "no data" message while loading. `onLoadFinished` puts the
        // real empty view back.
        mAdapter.setEmptyView(View(requireContext()))
        if (isRefresh) {
            mAdapter.setEnableLoadMore(false)
            pageIndex = 1
            if (mFilter.isNotEmpty()) {
                // With a keyword set, old rows are cleared at once. Without one, they stay until
                // the new page replaces them.
                mAdapter.replaceData(mutableListOf())
            }
        }
        val sortType: Int
        val order: String
        // Example: `sort` "0" and `mode` "1" give `sortType` 1 "asc", while `sort` "2" gives
        // `sortType` 2 "desc".
        if (wrongBookVm.sort.value == "0") {
            sortType = 1
            order = if (wrongBookVm.mode.value == "1") {
                "asc"
            } else {
                "desc"
            }
        } else {
            sortType = 2
            order = if (wrongBookVm.sort.value == "1") {
                "asc"
            } else {
                "desc"
            }
        }
        val request = MkHttp.create(
            if (isFavorite) ApiUrls.collectWordListUrl() else ApiUrls.wrongWordListUrl()
        )
            .add("studentId", StuUserHelper.getStudentId())
            .add("page", "${pageIndex}")
            .add("limit", "${pageSize}")
            .add("sortType", sortType)
            .add("order", order)
            .add("keyWord", mFilter)
        // Only the wrong-word request sends `master` = 0.
        if (!isFavorite) {
            request.add("master", 0)
        }
        requestDisposable = request.toPageList(WrongWordBookModel::class.java)
            .compose(RxSchedulers.ioToMain())
            .flatMap {
                // `pageIndex` advances only on a successful response, before the subscriber runs.
                // A failed page is therefore requested again with the same index.
                pageIndex++
                Single.just(it.rows)
            }.compose(RxSchedulers.ioToMain()).doFinally {
                // Runs on both success and error, so the spinner, empty view and load-more are
                // always restored.
                onLoadFinished()
            }.subscribe({
                val size = it.size
                // Example: 7 rows with a `pageSize` of 10 ends load-more, while exactly 10 rows
                // allows another page.
                if (size < pageSize) {
                    mAdapter.loadMoreEnd(isRefresh)
                } else {
                    mAdapter.loadMoreComplete()
                }
                // A refresh expands the first row, returns to the browsing layout and replaces all
                // rows.
                if (isRefresh) {
                    if (it.isNotEmpty()) {
                        it[0].isExpand=true
                    }
                    setEditMode(true, false)
                    mAdapter.setNewData(it)
                } else {
                    mAdapter.addData(it)
                    // Appended rows arrive unselected, so the all-selected state and icon are
                    // cleared.
                    isAll = false
                    updateSelectAllIcon(selected = false)
                }
            }) {
                onLoadError()
                toastError(it)
            }
    }

    private fun onLoadFinished() {
        binding.swipeRefreshLayout.isRefreshing = false
        mAdapter.setEmptyView(getOrCreateEmptyView())
        mAdapter.setEnableLoadMore(true)
    }

    private fun onLoadError() {
        // Marks load-more as failed so the adapter can retry the same page.
        mAdapter.loadMoreFail()
    }
}
