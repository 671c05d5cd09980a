package v1

import api.UrlHelper

/**
 * 问老师的接口地址。
 */
object ApiUrls {

    /** 保存一条问老师消息：teaId、schoolId、teaName、stuId、stuName、type、content、role、timeLength */
    @JvmStatic
    fun saveInteractContent(): String = UrlHelper.getBaseUrl() + "/interact/stuinteract/saveInteractContent"

    /** 学生与本班老师的问老师消息：stuId；回答 {teaId, teaName, rows} */
    @JvmStatic
    fun getStuInteractList(): String = UrlHelper.getBaseUrl() + "/interact/stuinteract/getStuInteractList"
}
