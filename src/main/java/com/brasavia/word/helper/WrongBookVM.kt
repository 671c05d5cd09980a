/*
 * LiveData holding mode and sort strings, starting at "2" and "0".
 */
package com.brasavia.word.helper

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class WrongBookVM : ViewModel() {
    val mode = MutableLiveData("2")
    val sort = MutableLiveData("0")
}
