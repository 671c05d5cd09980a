/*
 * Shows a paged, swipe-refreshable list of mastered words (the list request sends master=1) and
 * plays word audio on demand. Sort taps, refreshes and load-more events all go through loadData,
 * which builds the query from the view model's sort and mode values and the keyword. The request
 * feeds the shared adapter and page counter. Only one request is live at a time, because each call
 * disposes the previous one. The view model's sort and mode values drive both the query order and
 * the sort-arrow states.
 */
package com.brasavia.word.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.word.api.ApiUrls
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brasavia.common.audio.play.AudioPlayManager
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.common.view.CommonEmptyView
import com.brasavia.word.adapter.WrongWordBookAdapter
import com.brasavia.word.databinding.FragmentLearnedWordBinding
import com.brasavia.word.helper.WrongBookVM
import com.brasavia.word.model.WrongWordBookModel
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.ErrorToast
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.http.PageList
import com.drabelia.mkbase.utils.RxSchedulers
import com.drabelia.mkbase.utils.ToastUtils
import io.reactivex.disposables.Disposable
import app.res.Id
import app.res.Layout
import app.res.Mipmap
import rx.HomeWorkSingle
import viewbinding.ViewBindingDelegate

/**
 *
 * @description
 * 掌握的词汇
 */
class LearnedWordFragment : BaseFragment(Layout.fragment_learned_word), View.OnClickListener
    , SwipeRefreshLayout.OnRefreshListener {
    // The sort and mode strings here are read by loadData to build the query and written by
    // onClick; initViews observes them to update the arrows.
    private val viewModel by viewModels<WrongBookVM>()

    //页码
    private var page: Int = 1

    //Adapter
    private lateinit var wordBookAdapter: WrongWordBookAdapter

    //网络请求
    private var requestDisposable: Disposable? = null

    private val binding: FragmentLearnedWordBinding by ViewBindingDelegate(FragmentLearnedWordBinding::class.java, this)

    // Created lazily and reused; getEmptyView refreshes its text on every call so it matches
    // whether a keyword is set.
    private var emptyView: CommonEmptyView? = null
    private fun getEmptyView(): CommonEmptyView {
        if (emptyView == null) {
            emptyView = CommonEmptyView(requireContext())
        }
        emptyView?.apply {
            if (keyword.isNotEmpty()) {
                setTextAndImage("未搜索到相关单词", Mipmap.icon_no_data)
            } else {
                setTextAndImage("暂无已掌握单词", Mipmap.icon_no_data)
            }
        }
        return emptyView!!
    }

    companion object {
        fun newInstance(): LearnedWordFragment {
            val args = Bundle()
            val fragment = LearnedWordFragment()
            fragment.arguments = args
            return fragment
        }
    }

    //关键字
    private var keyword = ""
    // Also the threshold for end of list: a response with fewer rows than this means there are no
    // more pages.
    private val pageSize = 10
    private fun loadData(isRefresh: Boolean) {
        // Disposing a running request fires its doFinally, which clears the spinner, so the flag
        // is saved before and restored after.
        val refreshing = binding.swipeRefreshLayout.isRefreshing
        requestDisposable?.dispose()
        binding.swipeRefreshLayout.isRefreshing = refreshing
        // Set after the dispose because the dispose's doFinally installs the real empty view; the
        // blank placeholder stops an empty message from flashing during loading.
        wordBookAdapter.emptyView = View(requireContext()) //先不显示空布局
        if (isRefresh) {
            wordBookAdapter.setEnableLoadMore(false)
            page = 1
            // Clearing the list here stops stale rows from a previous keyword from showing while
            // the search runs.
            if (keyword.isNotEmpty()) { //有关键字的搜索先清空列表
                wordBookAdapter.replaceData(arrayListOf())
            }
        }
        var sortType = 1
        var order = "asc"
        // sort "0" means time order, with mode choosing the direction; any other sort value means
        // letter order. Example: sort "0", mode "2" gives sortType 1 and "desc"; sort "2" gives
        // sortType 2 and "desc".
        if (viewModel.sort.value == "0") { //按时间排
            sortType = 1
            order = if (viewModel.mode.value == "1") "asc" else "desc"
        } else { //按字母排
            sortType = 2
            order = if (viewModel.sort.value == "1") "asc" else "desc"
        }
        // page is advanced only inside flatMap on success, so a failed load-more retries the same
        // page.
        requestDisposable = MkHttp.with(ApiUrls.wrongWordBookList())
            .addParam("studentId", StuUserHelper.getStudentId())
            .addParam("page", page.toString())
            .addParam("limit", pageSize.toString())
            .addParam("sortType", sortType)
            .addParam("order", order)
            .addParam("keyWord", keyword)
            .addParam("master", 1)
            .getPage(WrongWordBookModel::class.java)
            .compose(RxSchedulers.applySchedulers())
            .flatMap { pageList: PageList<WrongWordBookModel> ->
                page++
                HomeWorkSingle.just(pageList.rows)
            }
            .compose(RxSchedulers.applySchedulers())
            .doFinally {
                binding.swipeRefreshLayout.isRefreshing = false
                // Runs on success, error and dispose, so load-more is re-enabled and the real
                // empty view returns in every case.
                wordBookAdapter.emptyView = getEmptyView() //请求结束后显示空布局
                wordBookAdapter.setEnableLoadMore(true)
            }
            .subscribe({ beans ->
                val size = beans.size
                // Passing isRefresh hides the no-more-data footer when the first page is already
                // short.
                if (size < pageSize) wordBookAdapter.loadMoreEnd(isRefresh)//第一页如果不够一页就不显示没有更多数据布局
                else wordBookAdapter.loadMoreComplete()
                if (isRefresh) {
                    // On refresh, the first word starts expanded.
                    if (beans.isNotEmpty()) beans[0].isExpand = true
                    wordBookAdapter.setNewData(beans)
                } else {
                    wordBookAdapter.addData(beans)
                }
            }) { e ->
                wordBookAdapter.loadMoreFail()
                ErrorToast.show(e)
            }
    }


    // The adapter's playback is stopped first. If the shared player is still playing, the tap only
    // stops it; otherwise it plays the item, or shows a toast if there is no audio URL.
    private fun playAudio(model: WrongWordBookModel) {
        wordBookAdapter.stopPlayback()
        val audioPlayManager = AudioPlayManager
        if (audioPlayManager.isPlaying()) {
            audioPlayManager.stop()
        } else {
            if (TextUtils.isEmpty(model.wordAudioUrl)) {
                ToastUtils.show("无法获取音频")
            } else {
                wordBookAdapter.playAudio(model)
            }
        }
    }

    override fun onInitData() {
        super.onInitData()
        binding.swipeRefreshLayout.isRefreshing = true
        loadData(true)
    }

    override fun initViews() {
        binding.wordHeaderView.setListener(this)
        binding.timeSortText.setOnClickListener(this)
        binding.letterSortText.setOnClickListener(this)
        binding.letterSortArrow.setOnClickListener(this)
        binding.timeSortArrow.setOnClickListener(this)
        // The !! requires both LiveData values to be set before the view is built.
        binding.timeSortArrow.setSortState(viewModel.mode.value!!)
        binding.letterSortArrow.setSortState(viewModel.sort.value!!)
        binding.swipeRefreshLayout.setOnRefreshListener(this)
        wordBookAdapter = WrongWordBookAdapter(3)
        wordBookAdapter.setOnItemChildClickListener { _, view, position ->
            val item = wordBookAdapter.getItem(position) ?: return@setOnItemChildClickListener
            val id = view.id
            if (id == Id.iv_radio) {
                AudioPlayManager.stop()
                playAudio(item)
            } else if (id == Id.cl_content) {
                // Expanding is disabled in select-all or edit mode. Audio plays only when a row
                // goes from collapsed to expanded.
                if (wordBookAdapter.isSelectAll() || wordBookAdapter.isEditMode()) return@setOnItemChildClickListener
                if (!item.isExpand) {
                    AudioPlayManager.stop()
                    playAudio(item)
                }
                item.isExpand = !item.isExpand
                wordBookAdapter.notifyItemChanged(position)
            }
        }
        // Load-more always requests the next page through loadData(false).
        wordBookAdapter.setOnLoadMoreListener(
            { loadData(false) }, binding.emRecyclerView
        )
        binding.emRecyclerView.adapter = wordBookAdapter
        binding.emRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Observers keep both arrows in sync with onClick's changes, including the reset of the
        // other sort to "0".
        viewModel.sort.observe(this) {
            binding.letterSortArrow.setSortState(it)
        }
        viewModel.mode.observe(this) {
            binding.timeSortArrow.setSortState(it)
        }
    }


    override fun onClick(v: View) {
        val id = v.id
        if (id == Id.iv_back) {
            pop()
        } else if (id == Id.tv_sort_time || id == Id.sa_sort_time) { //按时间排序
            // Toggles time direction between "1" and "2"; any other value, such as "0" after a
            // letter sort, starts at "2". It then forces sort to "0" so loadData picks time
            // ordering.
            if (viewModel.mode.value == "2") {
                viewModel.mode.value = "1"
            } else if (viewModel.mode.value == "1") {
                viewModel.mode.value = "2"
            } else {
                viewModel.mode.value = "2"
            }
            if (viewModel.sort.value != "0") {
                viewModel.sort.value = "0"
            }
            onRefresh()
        } else if (id == Id.tv_letter_sort || id == Id.sa_letter_sort) {
            // Toggles letter direction between "1" and "2", starting at "1" from any other value.
            // It sets mode to "0", which resets the time arrow; sort being non-"0" is what selects
            // letter ordering.
            if (viewModel.sort.value == "2") {
                viewModel.sort.value = "1"
            } else if (viewModel.sort.value == "1") {
                viewModel.sort.value = "2"
            } else {
                viewModel.sort.value = "1"
            }
            if (viewModel.mode.value != "0") {
                viewModel.mode.value = "0"
            }
            onRefresh()
        }
    }

    // Disposed before super so that the doFinally it triggers still finds a valid binding.
    override fun onDestroyView() {
        requestDisposable?.dispose()
        super.onDestroyView()
    }

    // Stops the shared player so audio does not keep playing after the fragment is gone.
    override fun onDestroy() {
        super.onDestroy()
        AudioPlayManager.stop()
    }

    // Swipe and sort taps both restart from page 1.
    override fun onRefresh() {
        loadData(true)
    }


}
