/*
 * Inserts a listening-material anchor after the opening <q> tag; a missing id or tag returns the
 * HTML unchanged.
 */
package com.brasavia.lib_wrongbook.analogy

object ListeningHtmlUtils {
// 将 <q> 标签替换为该标签加听力材料链接
fun insertListeningLink(html: String, listeningId: String?, listeningName: String?): String {
    if (listeningId.isNullOrEmpty()) return html
    val linkHtml =
        """<a class="listening" href="$listeningId">${if (listeningName.isNullOrEmpty()) "听力材料" else listeningName}</a>"""
    val regex = "<q.*?>".toRegex()
    val qStartTag = regex.find(html)?.value ?: return html
    if (qStartTag.isNullOrEmpty()) return html
    // Every tag matching the pattern is replaced by the first match's text followed by the link.
    return html.replace(regex, "$qStartTag$linkHtml")
}
}
