/*
 * Gives student history chapters a heading row at list item type 0.
 */
package com.brasavia.homework.history.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Describe 学生作业历史章节
 */
class HwHistoryTitleEntity(var title: String) : MultiItemEntity {
    override val itemType: Int get() = 0
}
