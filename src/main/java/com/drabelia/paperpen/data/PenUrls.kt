/*
 * Builds each pen endpoint by appending a fixed path to the base URL, read afresh on every call,
 * so a change of base URL applies to the next request.
 */
package com.drabelia.paperpen.data

import api.UrlHelper

/** The server paths of the smart pen. */
object PenUrls {
    @JvmStatic fun queryUserPenByUserId() = UrlHelper.getBaseUrl() + "/pen/device/queryUserPenByUserId"
    @JvmStatic fun bindPen() = UrlHelper.getBaseUrl() + "/pen/device/bindPen"
    @JvmStatic fun unbindPen() = UrlHelper.getBaseUrl() + "/pen/device/unbindPen"
    @JvmStatic fun getPaperByCodeKey() = UrlHelper.getBaseUrl() + "/pen/paper/getPaperByCodeKey"
    @JvmStatic fun getStudentByCodeKey() = UrlHelper.getBaseUrl() + "/pen/card/getStudentByCodeKey"
    @JvmStatic fun submitPenData() = UrlHelper.getBaseUrl() + "/pen/correct/submitPenData"
}
