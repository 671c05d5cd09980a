/*
 * Wraps a similar-question submit result in a nullable data field.
 */
package com.brasavia.lib_wrongbook.analogy.response

import com.brasavia.lib_wrongbook.analogy.model.TikuSimilarSubmitResult

class SubmitTikuSimilarResponse {
    var data: TikuSimilarSubmitResult? = null
}
