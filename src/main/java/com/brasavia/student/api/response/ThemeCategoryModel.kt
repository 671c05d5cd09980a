/*
 * Groups the CategoryAppModel entries that belong to one component type code.
 */
package com.brasavia.student.api.response

class ThemeCategoryModel{
    var cptTypeCode: String = ""
    var appList: List<CategoryAppModel> = emptyList()
}
