/*
 * Stores theme JSON text and parses it into a ThemeModel with GsonUtil each time getThemeModel is
 * called.
 */
package com.brasavia.student.api.model

import com.brasavia.student.themeapp.model.ThemeModel
import com.drabelia.mkbase.utils.GsonUtil

class ThemeJsonModel{
    var json: String = ""

    fun getThemeModel(): ThemeModel? {
        return GsonUtil.fromJson(json, ThemeModel::class.java)
    }
}
