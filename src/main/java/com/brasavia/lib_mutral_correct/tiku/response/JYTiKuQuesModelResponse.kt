/*
 * Wraps one question model; its data setter is private to this class.
 */
package com.brasavia.lib_mutral_correct.tiku.response

import com.brasavia.lib_mutral_correct.tiku.model.JYTiKuQuesModel

class JYTiKuQuesModelResponse {
    var data: JYTiKuQuesModel? = null
        private set
}
