/*
 * Holds a theme section's id, name, apps, banners and child sections, and derives a list item type
 * from the id for a multi-type list adapter.
 */
package com.brasavia.student.themeapp.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brasavia.student.themeapp.ThemeItemEntityType
import com.brasavia.student.themeapp.ThemeSectionId

class ThemeSectionModel : MultiItemEntity {
    var sectionId: String = ""                //版块id
    var sectionName: String = ""              //版块名称
    var apps: List<ThemeAppModel> = emptyList()       //版块应用
    var sections: List<ThemeSectionModel> = emptyList() //子版块
    var banners: List<ThemeAppModel> = emptyList()    //banners

    override val itemType: Int get() {
        // Checked in order: the homebanner id gives Banner, the msg or classroom ids give None,
        // and any other id gives SectionTitle.
        return if (sectionId == ThemeSectionId.homebanner.id ) {
            ThemeItemEntityType.Banner.ordinal
        } else if (sectionId == ThemeSectionId.msg.id || sectionId == ThemeSectionId.classroom.id) {
            ThemeItemEntityType.None.ordinal
        } else {
            ThemeItemEntityType.SectionTitle.ordinal
        }
    }

    /**
     * Returns the same list reference as banners.
     */
    val bannerList: List<ThemeAppModel>
        get() = banners
}
