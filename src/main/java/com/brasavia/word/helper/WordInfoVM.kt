package com.brasavia.word.helper

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brasavia.word.model.BookInfoModel
import com.brasavia.word.model.BookLessonModel
import com.brasavia.word.model.BookStatisticModel

/**
 * The three lists are plain collections, so changing them notifies no observers, unlike the
 * LiveData fields.
 */
class WordInfoVM : ViewModel() {
    val bookInfo = MutableLiveData<BookInfoModel.BookBean>()
    val bookStatistic = MutableLiveData<BookStatisticModel>()
    val lesson = MutableLiveData<BookLessonModel>()
    var indexList: MutableList<Int> = ArrayList()
    var wordTexts: MutableList<String> = ArrayList()
    var sentenceTexts: MutableList<String> = ArrayList()
    var title = ""

    var isReady = false

    /**
     * The wrong-word book (false) or the favourites (true) is to be shown again with fresh data.
     */
    fun refreshWordBook(isCollect: Boolean) {
        isReady = isCollect
    }
}
