/*
 * Wraps the list of similar questions, which is empty until it is set.
 */
package com.brasavia.lib_wrongbook.analogy.response

import com.brasavia.lib_wrongbook.analogy.model.TiKuSimilarQuesItemModel

class TiKuSimilarQuesModelResponse {
    var data: List<TiKuSimilarQuesItemModel> = emptyList()
}
