/*
 * Wraps a school-bank question in a data field that stays null until it is set.
 */
package com.brasavia.lib_wrongbook.analogy.response

import com.brasavia.lib_wrongbook.list.bean.JYTiKuQuesModel

class JYTiKuQuesModelResponse {
    var data: JYTiKuQuesModel? = null
}
