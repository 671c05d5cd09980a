package com.drabelia.paperpen.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brasavia.common.user.UserManager
import com.drabelia.mkbase.ext.launchSafe
import com.drabelia.mkbase.http.ApiException
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.paperpen.data.PaperPenHelper
import com.drabelia.paperpen.data.PenUrls
import com.drabelia.paperpen.model.CorrectStudent
import com.drabelia.paperpen.model.Paper
import com.drabelia.paperpen.model.PenCloudDevice
import com.drabelia.paperpen.model.PenModel
import com.tqltech.tqlpencomm.bean.Dot
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The smart pen of the account: the pen bound on the server, binding and unbinding, connecting
 * to it, and what the pages and student cards it writes on are (asked once, then kept).
 */
class PaperPenVM : ViewModel() {

    companion object {
        /** The pen bound to the account (null: none). */
        @JvmStatic
        val cloudDeviceLiveData = MutableLiveData<PenCloudDevice?>()

        /** The pen's live dots. */
        @JvmStatic
        val realTimeDotFlow = MutableSharedFlow<Dot>(extraBufferCapacity = Int.MAX_VALUE)

        /** The page written on last. */
        @JvmStatic
        var currentPaper: Paper? = null

        private val papers = HashMap<String, Paper>()
        private val students = HashMap<String, CorrectStudent>()

        private fun paperKey(codeKey: String, tchUserId: String?, stuUserId: String?, classId: String?) =
            listOf(codeKey, tchUserId ?: "", stuUserId ?: "", classId ?: "").joinToString("|")

        /** Asks the server for the account's pen (none when it has none). */
        @JvmStatic
        suspend fun queryUserPenByUserId() {
            val device = try {
                MkHttp.postForm(PenUrls.queryUserPenByUserId())
                    .add("userId", UserManager.getUserId())
                    .toAwait<PenCloudDevice>(PenCloudDevice::class.java)
                    .await()
            } catch (e: CancellationException) {
                throw e
            } catch (e: ApiException) {
                null // the server's answer when the account has no pen
            } catch (e: Exception) {
                com.drabelia.mkbase.ext.ErrorToast.show(e)
                return
            }
            cloudDeviceLiveData.value = device?.takeIf { it.mac.isNotEmpty() }
        }

        /** Forgets a page once its writing was uploaded, so the next writing asks again. */
        @JvmStatic
        fun removePaper(codeKey: String, tchUserId: String?, stuUserId: String?, classId: String?) {
            papers.remove(paperKey(codeKey, tchUserId, stuUserId, classId))
            if (currentPaper?.codeKey == codeKey) currentPaper = null
        }
    }

    /** Connects to [device], the bound pen. */
    fun autoConnect(device: PenCloudDevice) {
        PaperPenHelper.connect(device.mac)
    }

    /** Connects to the bound pen again, if there is one. */
    fun autoConnect() {
        cloudDeviceLiveData.value?.let { autoConnect(it) }
    }

    /** Binds [pen] to the account; [onDone] tells whether it worked. */
    fun bindPen(pen: PenModel, onError: (Throwable) -> Unit, onDone: () -> Unit) {
        viewModelScope.launchSafe({
            val device = MkHttp.postForm(PenUrls.bindPen())
                .add("userId", UserManager.getUserId())
                .add("mac", pen.bluetooth.address)
                .add("name", pen.bluetooth.name ?: "")
                .toAwait<PenCloudDevice>(PenCloudDevice::class.java)
                .await()
            cloudDeviceLiveData.value = device
            onDone()
        }, onError)
    }

    /** Unbinds [device] from the account and lets the pen go. */
    fun unbindPen(device: PenCloudDevice) {
        viewModelScope.launchSafe({
            MkHttp.postForm(PenUrls.unbindPen())
                .add("userId", device.userId.ifEmpty { UserManager.getUserId() })
                .add("mac", device.mac)
                .toAwait<Any>(Any::class.java)
                .await()
            PaperPenHelper.disconnect()
            cloudDeviceLiveData.value = null
        }, { com.drabelia.mkbase.ext.ErrorToast.show(it) })
    }

    /** The page with the code [codeKey] (asked once for these teacher, student and class). */
    suspend fun getOrPutPaper(
        codeKey: String,
        tchUserId: String?,
        stuUserId: String?,
        classId: String?,
        showError: (Throwable) -> Unit,
    ): Paper? {
        val key = paperKey(codeKey, tchUserId, stuUserId, classId)
        papers[key]?.let { return it }
        return try {
            val paper = MkHttp.postForm(PenUrls.getPaperByCodeKey())
                .add("codeKey", codeKey)
                .toAwait<Paper>(Paper::class.java)
                .await()
            papers[key] = paper
            paper
        } catch (e: Exception) {
            showError(e)
            null
        }
    }

    /** The student of the card with the code [codeKey] (asked once). */
    suspend fun getOrPutStudent(codeKey: String, showError: (Throwable) -> Unit): CorrectStudent? {
        students[codeKey]?.let { return it }
        return try {
            val student = MkHttp.postForm(PenUrls.getStudentByCodeKey())
                .add("codeKey", codeKey)
                .toAwait<CorrectStudent>(CorrectStudent::class.java)
                .await()
            student.codeKey = codeKey
            students[codeKey] = student
            student
        } catch (e: Exception) {
            showError(e)
            null
        }
    }
}
