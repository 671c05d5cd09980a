/*
 * Wraps the homework detail model in data, defaulting to an empty model.
 */
package com.brasavia.homework.dohomework.model

class HomeWorkDetailResponse {
    var data: HomeWorkDetailModel = HomeWorkDetailModel()
}
