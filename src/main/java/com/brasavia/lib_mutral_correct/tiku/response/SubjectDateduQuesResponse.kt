/*
 * Wraps a list of subject question records, which starts empty rather than null.
 */
package com.brasavia.lib_mutral_correct.tiku.response

class SubjectDateduQuesResponse {
    var data: List<SubjectQuesResponse> = mutableListOf()
}
