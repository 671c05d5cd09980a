package webpath

import api.UrlHelper

/**
 * 单词题型设置的接口地址
 */
object WordWebPath {

    /** 保存题型选择 */
    @JvmStatic
    fun saveQuesSelectUrl(): String = UrlHelper.getBaseUrl() + "/word/setting/saveQuesSelect"
}
