/*
 * Holds one tag's name and id, both nullable, as used by TikuQuesTagIdsModel.
 */
package com.brasavia.lib_wrongbook.analogy.model

class TikuQuesTagIdsBean {
    var name: String? = null
    var _id: String? = null
}
