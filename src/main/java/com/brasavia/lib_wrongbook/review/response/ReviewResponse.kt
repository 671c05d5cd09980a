/*
 * Wraps an optional ReviewModel under data, which stays null until assigned, so readers must check
 * it.
 */
package com.brasavia.lib_wrongbook.review.response

import com.brasavia.lib_wrongbook.review.bean.ReviewModel

class ReviewResponse {
    var data: ReviewModel? = null
}
