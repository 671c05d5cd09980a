/*
 * Collects a question's tag lists and a difficulty label, which createYiQiTag turns into JSON.
 */
package com.brasavia.lib_wrongbook.analogy.model

import com.brasavia.lib_wrongbook.list.bean.TiKuQuesModel
import com.brasavia.lib_wrongbook.list.bean.TiKuSmallQuesBean

class TikuQuesTagIdsModel {

    var tag_ids: List<TikuQuesTagIdsBean>?
    private var tag_ids_s: List<List<TikuQuesTagIdsBean>>
    private var difficulty: String // 1：容易，2:较易，3：中等，4：较难，5：困难

    constructor(model: TiKuQuesModel?) {
        tag_ids = listOf()
        tag_ids_s = listOf()
        difficulty = "容易"
        model ?: return
        this.tag_ids = model.tag_ids
        tag_ids_s = mutableListOf()
        // Levels 1 to 5 map to labels; any other value, such as 0, gets the level 1 label.
        difficulty = when (model.difficulty) {
            1 -> "容易"
            2 -> "较易"
            3 -> "中等"
            4 -> "较难"
            5 -> "困难"
            else -> "容易"
        }
        // Only a question with no tags of its own gathers the tags of each small question, one
        // list per entry in qs.
        if (model.tag_ids.isEmpty()) {
            this.tag_ids_s = model.qs.map {
                it.tag_ids
            }
        }
    }

    /**
     * Only tag_ids is copied; tag_ids_s stays empty and difficulty keeps the level 1 label.
     */
    constructor(tiKuSmallQuesBean: TiKuSmallQuesBean) {
        tag_ids = listOf()
        tag_ids_s = listOf()
        difficulty = "容易"
        this.tag_ids = tiKuSmallQuesBean.tag_ids

    }
}
