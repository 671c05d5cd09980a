/*
 * Plain holder pairing a cached list string with school and user ids.
 */
package com.brasavia.word.model

class CommonCacheModel {
    var catch_list: String? = null
    var app_type: String? = null
    var id = 0
    var school_id: String? = null
    var uid: String? = null
}
