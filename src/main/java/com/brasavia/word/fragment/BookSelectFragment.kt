/*
 * Shows a three-column grid of books that the user can filter by grade and publisher, and saves
 * the book the user taps. View setup loads grade and publisher data, builds both filter lists and
 * then loads the first page of books. Each selection in a popup updates bookFilter, cancels any
 * book request still running and reloads. A tapped book is posted to the server; on success it
 * goes into the activity-scoped WordInfoVM and the fragment pops. The two coroutine jobs and the
 * save Disposable each drop a new request of their kind while one is still running.
 */
package com.brasavia.word.fragment

import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.word.api.ApiUrls
import app.word.api.WordApi
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.word.R
import com.brasavia.word.adapter.BookSelectAdapter
import com.brasavia.word.databinding.FragmentBookSelectBinding
import com.brasavia.word.helper.WordInfoVM
import com.brasavia.word.helper.WordPrefs
import com.brasavia.word.model.BookFileter
import com.brasavia.word.model.BookInfoModel
import com.brasavia.word.model.CommonModel
import com.brasavia.word.model.PublishModel
import com.brasavia.word.view.tagSelectPopup.TagSelectPopupView
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.DimenExt
import com.drabelia.mkbase.ext.DisposableGuard
import com.drabelia.mkbase.ext.ErrorToast
import com.drabelia.mkbase.ext.JsonHelper
import com.drabelia.mkbase.ext.RequestGuard
import com.drabelia.mkbase.ext.launchSafely
import com.drabelia.mkbase.http.MkHttp
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Job
import popup.PopupItem
import razerdp.basepopup.BasePopupWindow
import viewbinding.ViewBindingDelegate

class BookSelectFragment : BaseFragment(R.layout.fragment_book_select), View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener {
    private val binding by ViewBindingDelegate(FragmentBookSelectBinding::class.java, this)
    private lateinit var adapter: BookSelectAdapter
    private var gradePopup: TagSelectPopupView? = null
    private var pressPopup: TagSelectPopupView? = null
    private var saveDisposable: Disposable? = null
    private var selectedPosition = 0
    /**
     * Name/code pairs that feed the grade popup; once loaded, index 0 is the entry with an empty
     * code.
     */
    private var clazzLevelList: MutableList<CommonModel> = mutableListOf()
    private var publisherList: MutableList<CommonModel> = mutableListOf()
    private var publishModel = PublishModel()
    /**
     * The current query. An empty clazzLevel means any grade when publishers are filtered, and an
     * empty publisherId comes from the leading entry of the publisher list.
     */
    private var bookFilter = BookFileter()
    private var allPublishList: MutableList<PublishModel.AllPublishListBean> = mutableListOf()
    private var bookInfoJob: Job? = null
    private var publishInfoJob: Job? = null
    private val wordInfoViewModel by activityViewModels<WordInfoVM>()

    private fun getBookInfo() {
        // A call made while a load is running is dropped, not queued. A filter change must
        // therefore cancel bookInfoJob first, as both popup listeners do, or the new filter would
        // never be loaded.
        if (RequestGuard.isRunning(bookInfoJob)) {
            return
        }
        // Runs in the view lifecycle scope, so the job is cancelled when the view is destroyed.
        bookInfoJob = viewLifecycleOwner.lifecycleScope.launchSafely(
            block = {
                val data = WordApi.getBookInfo(bookFilter.clazzLevel, "03", bookFilter.publisherId)
                val list = mutableListOf<BookInfoModel.BookBean>()
                data.book_list.forEach { book ->
                    list.addAll(book.books)
                }
                adapter.replaceData(list)
                if (list.isNotEmpty()) {
                    binding.clEmpty.visibility = View.GONE
                } else {
                    binding.clEmpty.visibility = View.VISIBLE
                }
            },
            onError = { ErrorToast.show(it) },
            onComplete = {},
        )
    }

    private fun getPublishInfo() {
        if (RequestGuard.isRunning(publishInfoJob)) {
            return
        }
        // Nothing loads books until this succeeds, because its success path is what triggers the
        // first onRefresh.
        publishInfoJob = viewLifecycleOwner.lifecycleScope.launchSafely(
            block = {
                val data = WordApi.getPublishInfo(StuUserHelper.getPhase())
                clazzLevelList.clear()
                val clazzLevelListBean = PublishModel.ClazzLevelListBean().apply {
                    this.name = "全部年级"
                    this.clazz_level = ""
                }
                data.clazz_level_list.add(0, clazzLevelListBean)
                data.clazz_level_list.forEach { clazz ->
                    val gradeItem = CommonModel().apply {
                        this.name = clazz.name
                        this.code = clazz.clazz_level
                    }
                    clazzLevelList.add(gradeItem)
                }
                publishModel = data
                filterPublishers("")
                onRefresh()
            },
            onError = { ErrorToast.show(it) },
            onComplete = {},
        )
    }

    /**
     * Rebuilds publisherList from the full publisher list using bookFilter. The clazzLevel
     * argument is used only as the grade of the prepended entry. For example, with an empty grade
     * and subject "03", every publisher whose subject is "03" is kept.
     */
    private fun filterPublishers(clazzLevel: String?) {
        publisherList.clear()
        // Without a selected grade, only the subject has to match
        val clazzLevelPublishers = publishModel.all_publisher_list.filter { 
            if (bookFilter.clazzLevel.isEmpty()) {
                it.subject == bookFilter.subjectId
            } else {
                it.clazzType == bookFilter.clazzLevel && it.subject == bookFilter.subjectId
            }
        }
        allPublishList = clazzLevelPublishers.toMutableList()
        // Deduplication runs before the synthetic entry is prepended, so that entry always stays
        // at index 0.
        dedupePublishers()
        val allPublishItem = PublishModel.AllPublishListBean().apply {
            this.publisher_id = ""
            this.clazzType = bookFilter.clazzLevel
            this.publisher_name = "全部出版社"
            this.subject = bookFilter.subjectId
            this.grade = clazzLevel ?: ""
        }
        allPublishList.add(0, allPublishItem)
        allPublishList.forEach { 
            val publisher = CommonModel().apply {
                this.name = it.publisher_name
                this.code = it.publisher_id
            }
            publisherList.add(publisher)
        }
    }

    // Keeps one entry per publisher id (the last one seen), in first-seen order
    private fun dedupePublishers() {
        val distinctMap = LinkedHashMap<String, PublishModel.AllPublishListBean>()
        // For ids A, B, A the map ends as [A (second record), B].
        allPublishList.forEach { publisher ->
            distinctMap[publisher.publisher_id] = publisher
        }
        allPublishList.clear()

        for (entry in distinctMap) {
            allPublishList.add(entry.value)
        }
    }

    /**
     * Creates a new popup on each call and carries the old popup's selection into it. Before any
     * popup exists, the selection starts at 0.
     */
    private fun showGradePopup(needClick: Boolean) {
        val dataList = mutableListOf<PopupItem>()
        clazzLevelList.forEach {
            val popupItem = PopupItem(it.name, it.code)
            dataList.add(popupItem)
        }
        val selectedIndex = gradePopup?.indexOfSelected(dataList) ?: 0
        gradePopup = TagSelectPopupView(this, dataList, selectedIndex, false).apply {
            setOnItemClickListener { adapter, view, position ->
                binding.llGrade.tagText = dataList[position].itemName
                // A grade change resets the publisher to the leading entry and the subject to
                // "03". The previous publisher may not be in the new grade's list.
                bookFilter.clazzLevel = dataList[position].itemValue as String
                bookFilter.publisherId = ""
                bookFilter.subjectId = "03"
                binding.llPress.tagText = "全部出版社"
                filterPublishers(dataList[position].itemName)
                // The press popup is moved back to index 0 so that its selection matches the reset
                // publisherId.
                pressPopup?.setSelectedPosition(0)
                this.e()
                // The running load is cancelled here; otherwise the guard in getBookInfo would
                // drop the reload.
                bookInfoJob?.cancel()
                selectedPosition = -1
                onRefresh()
            }
            setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                override fun onDismiss() {
                    binding.llGrade.tagImgRotation = 0f
                }
            })
        }
        // dataList is indexed here, which is why onClick refuses to open a popup while the list is
        // empty.
        binding.llGrade.tagText = dataList[selectedIndex].itemName
        if (needClick) {
            binding.llGrade.performClick()
        }
    }

    /**
     * Called on every press click, so the popup always reflects the publisherList of the current
     * grade.
     */
    private fun showPressPopup(needClick: Boolean) {
        val dataList = mutableListOf<PopupItem>()
        publisherList.forEach {
            val item = PopupItem(it.name, it.code)
            dataList.add(item)
        }

        // A negative result from indexOfSelected means the old selection is not in the new list,
        // so the selection falls back to the leading entry.
        var selectedIndex = pressPopup?.indexOfSelected(dataList) ?: 0
        if (selectedIndex < 0) {
            pressPopup?.setSelectedPosition(0)
            selectedIndex = 0
        }
        pressPopup = TagSelectPopupView(this, dataList, selectedIndex, false).apply {
            setOnItemClickListener { adapter, view, position ->
                selectedPosition = position
                binding.llPress.tagText = dataList[position].itemName
                // itemValue is cast to String; it holds a code from publisherList.
                bookFilter.publisherId = dataList[position].itemValue as String
                this.e()
                bookInfoJob?.cancel()
                onRefresh()
            }
            setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                override fun onDismiss() {
                    binding.llPress.tagImgRotation = 0f
                }
            })
        }
        binding.llPress.tagText = dataList[selectedIndex].itemName
        if (needClick) {
            pressPopup?.j0(binding.llPress)
        }
    }

    /**
     * Books reload each time the fragment becomes visible; the guard drops this call if a load is
     * already running.
     */
    override fun onVisible() {
        super.onVisible()
        getBookInfo()
    }

    override fun initViews() {
        // Paired with the call in onDestroy, which passes the header colour.
        WordPrefs.updateProgress(-1)
        binding.headerView.setListener(this)
        binding.llGrade.setOnClickListener(this)
        binding.llPress.setOnClickListener(this)
        binding.swipeRefreshLayout.setOnRefreshListener(this)
        bookFilter.publisherId = ""
        bookFilter.clazzLevel = ""
        bookFilter.subjectId = "03"
        adapter = BookSelectAdapter().apply {
            setOnItemClickListener { adapter, view, position ->
                val item = getItem(position) ?: return@setOnItemClickListener
                saveCommonCatch(item)
            }
        }
        binding.refreshView.adapter = adapter
        binding.refreshView.layoutManager = GridLayoutManager(context, 3)
        // Called last because its success path reaches adapter.replaceData, and the lateinit
        // adapter must be assigned before then.
        getPublishInfo()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                pop()
            }
            R.id.ll_grade -> {
                if (clazzLevelList.isEmpty()) {
                    return
                }
                // The grade popup is reused once it exists, because the grade list does not change
                // after loading. The press popup, by contrast, is rebuilt on every click.
                if (gradePopup != null) {
                    gradePopup!!.j0(binding.llGrade)
                    binding.llGrade.tagImgRotation = 180f
                } else {
                    showGradePopup(true)
                }
            }
            R.id.ll_press -> {
                if (publisherList.isEmpty()) {
                    return
                }
                showPressPopup(true)
            }
        }
    }

    override fun onDestroy() {
        // The Disposable is disposed before super.onDestroy(), so a pending save cannot call pop()
        // on a destroyed fragment.
        saveDisposable?.dispose()
        super.onDestroy()
        WordPrefs.updateProgress(DimenExt.getColor(R.color.header_color))
    }

    private fun saveCommonCatch(item: BookInfoModel.BookBean) {
        // Taps made while a save is in flight are ignored.
        if (DisposableGuard.isRunning(saveDisposable)) {
            return
        }
        saveDisposable = MkHttp.request(ApiUrls.saveCommonCatchUrl())
            .add("uId", StuUserHelper.getUserId())
            .add("appType", "601")
            .add("catchList", JsonHelper.toJson(item))
            .toObservable(Any::class.java)
            .subscribe(
                { onSaveSuccess(item, it) },
                { ErrorToast.show(it) },
            )
    }

    private fun onSaveSuccess(
        saveBean: BookInfoModel.BookBean,
        it: Any?,
    ) {
        // Uses the activity-scoped view model so the screen shown after pop() can read the chosen
        // book.
        wordInfoViewModel.bookInfo.value = saveBean
        pop()
    }

    /**
     * Used for swipe-to-refresh and by the code after each filter change. The spinner is cleared
     * as soon as the request starts, not when it finishes.
     */
    override fun onRefresh() {
        getBookInfo()
        binding.swipeRefreshLayout.setRefreshing(false)
    }

    companion object {
        fun newInstance() = BookSelectFragment()
    }
}
