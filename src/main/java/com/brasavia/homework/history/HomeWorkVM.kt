/*
 * Holds the resource list shared by the fragments of one activity, and can be replaced as a whole.
 */
package com.brasavia.homework.history

import androidx.lifecycle.ViewModel
import com.brasavia.homework.history.entity.HomeWorkStudentResourceEntity

class HomeWorkVM : ViewModel() {
    var resources: ArrayList<HomeWorkStudentResourceEntity> = arrayListOf()
}
