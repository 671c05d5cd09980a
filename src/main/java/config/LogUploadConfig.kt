package config

import com.brasavia.common.user.stuuser.StuUserHelper

/**
 * Who a log upload is for: the logged-in student's account, name and id, written into the log so
 * that the uploaded file can be found by any of them.
 */
class LogUploadConfig private constructor() {

    fun getUploadInfo(): String =
        "${StuUserHelper.getUserName()}_${StuUserHelper.getRealname()}_${StuUserHelper.getUserId()}"

    companion object {
        private val instance = LogUploadConfig()

        @JvmStatic
        fun getInstance(): LogUploadConfig = instance
    }
}
