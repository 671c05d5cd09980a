/*
 * Asks the user to confirm deleting words and, on confirm, sends one request that removes them.
 * deleteAll chooses both the title text and the endpoint, and the ids in wordList are sent joined
 * with commas. On success it posts a "deleteWord" message through WordPrefs and closes. On failure
 * it shows an error toast and stays open, so the user can confirm again or cancel.
 */
package com.brasavia.word.pop

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import app.word.api.ApiUrls
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.word.adapter.WrongWordBookAdapter
import com.brasavia.word.helper.WordPrefs
import com.drabelia.mkbase.ext.ErrorToast
import com.drabelia.mkbase.ext.RequestGuard
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.utils.RxSchedulers
import io.reactivex.disposables.Disposable
import razerdp.basepopup.BasePopupWindow
import app.res.Id
import app.res.Layout
import rx.RxTransformers

/**
 * 说明：单词删除
 */
@SuppressLint("SetTextI18n")
class WordDeleteDialog(
    context: Context,
    private val mAdapter: WrongWordBookAdapter,
    private val wordList: ArrayList<String>,
    private val deleteAll: Boolean
) : BasePopupWindow(context), View.OnClickListener {

    private var disposable: Disposable? = null

    init {
        e0(Gravity.CENTER)
        findViewById<TextView>(Id.tv_cancle).setOnClickListener(this)
        findViewById<TextView>(Id.tv_sure).setOnClickListener(this)
        val tvTitle = findViewById<TextView>(Id.tv_delete_title)
        if (deleteAll) {
            tvTitle.text = "确定删除选中的单词吗？"
        } else {
            tvTitle.text = "确定删除选中的错词吗？"
        }
    }


    private fun deleteWord() {
        // Ignores further taps on confirm while the previous request is still in flight.
        if (RequestGuard.isRunning(disposable)) {
            return
        }
        // For wordList ["3", "7"] the request carries wordIds=3,7.
        disposable = MkHttp.get(
            if (deleteAll) ApiUrls.deleteWords() else ApiUrls.deleteWrongWords()
        )
            .addParam("studentId", StuUserHelper.studentId())
            .addParam("wordIds", TextUtils.join(",", wordList))
            .asResponse<Any>(Any::class.java)
            .compose(RxSchedulers.applySchedulers())
            .observeOn(RxTransformers.transformer())
            .subscribe({
                // The message is posted and the dialog closed only after the server answered
                // successfully.
                WordPrefs.postMessage("deleteWord")
                dismiss()
            }) {
                ErrorToast.show(it)
            }
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == Id.tv_sure) {
           deleteWord()
        } else if (id == Id.tv_cancle) {
            dismiss()
        }
    }

    fun showDialog() {
        super.showPopupWindow()
    }

    override fun onCreateContentView(): View {
        return createPopupById(Layout.dialog_delete_word)
    }
}
