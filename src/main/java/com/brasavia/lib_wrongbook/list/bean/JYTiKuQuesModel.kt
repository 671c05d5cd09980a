/*
 * Holds one school-bank question as plain mutable fields: its content, solution texts, option
 * strings, answers, knowledge points and numeric type id.
 */
package com.brasavia.lib_wrongbook.list.bean

import android.text.TextUtils
import com.brasavia.lib_wrongbook.analogy.AnalogyHelper

class JYTiKuQuesModel {
    var PaperCount = 0

    var ViewCount = 0

    var DownCount = 0

    var FavTime = 0

    var Subject = 0

    var Cate = 0

    var Degree = 0.0

    var Content = ""

    var Method = ""

    var Analyse = ""

    var Discuss = ""

    var RealCount = 0

    var Seq = 0

    var Label = ""

    var LabelReportID = ""

    var Teacher = ""

    var CateName = ""

    var ID = ""

    var Score = ""

    var ParentID = ""

    var ParentContent = ""

    var typeId = 0
    var Points = emptyList<PointsBean>()
    var Options = emptyList<String>()

    var Answers: List<String> = emptyList()

    class PointsBean {
        var Key = ""

        var Value = ""
    }

    // falls back to the name derived from typeId when not set
    var typename = ""
        get() {
            // The derived name is stored in the backing field, so changing typeId afterwards does
            // not update it. If the derived name is empty, it is recomputed on every read.
            if (TextUtils.isEmpty(field)) {
                field = AnalogyHelper.getQuestionTypeName(typeId)
            }
            return field
        }
}
