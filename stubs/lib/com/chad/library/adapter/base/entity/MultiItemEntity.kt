// A stand-in for BaseRecyclerViewAdapterHelper 2.x (MultiItemEntity), which no registry here serves.
package com.chad.library.adapter.base.entity

/** An item whose type picks its layout in a multi-item adapter (Java implements getItemType()). */
interface MultiItemEntity {
    val itemType: Int
}
