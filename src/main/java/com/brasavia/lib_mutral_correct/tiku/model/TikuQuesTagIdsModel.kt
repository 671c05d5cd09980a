package com.brasavia.lib_mutral_correct.tiku.model

/**
 * The knowledge points handed to the question page: the question's own (tag_ids), or those of its
 * small questions, one list each (tag_ids_s).
 */
class TikuQuesTagIdsModel {
    var tag_ids: MutableList<TikuTagBean> = mutableListOf()
    var tag_ids_s: MutableList<List<TikuTagBean>> = mutableListOf()

    fun addTags(tags: List<TikuTagBean>) {
        tag_ids.addAll(tags)
    }

    fun addSmallTags(tags: List<TikuTagBean>) {
        tag_ids_s.add(tags)
    }
}
