/*
 * Wraps a list of SubjectPieceBean under data, which defaults to an empty list instead of null.
 */
package com.brasavia.lib_wrongbook.main.response

import com.brasavia.lib_wrongbook.main.bean.SubjectPieceBean

class SubjectPieceResponse {
    var data: List<SubjectPieceBean> = emptyList()
}
