/*
 * Holds the orientation lock as LiveData, persists it in CacheStore under TAG and applies it to an
 * activity. Locked means landscape and unlocked means portrait.
 */
package app.orientation

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.lifecycle.MutableLiveData
import com.drabelia.mkbase.utils.CacheStore
import com.drabelia.mkbase.utils.DeviceUtils
import com.drabelia.mkbase.utils.LogUtils

object ScreenOrientationManager {
    private const val TAG = "ScreenOrientation"
    private var orientationLiveData: MutableLiveData<String> = MutableLiveData<String>()

    /**
     * Initialized once from storage when the object is first used.
     */
    @JvmField
    var lockedState: MutableLiveData<Boolean> = MutableLiveData(readSavedLock())

    @JvmStatic
    fun readSavedLock(): Boolean {
        // With nothing saved, tablets start locked and other devices start unlocked.
        val defaultValue = DeviceUtils.isTablet()
        return CacheStore.getInstance(TAG).getBoolean(TAG, defaultValue)
    }

    @JvmStatic
    fun saveLock(value: Boolean) {
        // postValue updates value later on the main thread, so applyOrientation called straight
        // after this may still read the old state.
        lockedState.postValue(value)
        CacheStore.getInstance(TAG).put(TAG, value)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @JvmStatic
    fun applyOrientation(activity: Activity) {
        LogUtils.debug("SourceLockedOrientationActivity", lockedState.value)
        if (lockedState.value == true) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
}
