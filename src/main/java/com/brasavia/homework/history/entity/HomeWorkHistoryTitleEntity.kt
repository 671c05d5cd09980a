/*
 * Holds one heading row for a multi-type list, fixed at item type 0.
 */
package com.brasavia.homework.history.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

class HomeWorkHistoryTitleEntity(var title: String) : MultiItemEntity {
    override val itemType: Int
        get() = 0
}
