/*
 * Buffers analytics points in a local database and uploads them to a logging service in batches.
 * trackPoint turns a BasePoint into JSON, wraps it in a PointRecord with a new id and the given
 * type, and inserts it. startDbListeners subscribes to one database query per type, 1 and 2, each
 * sampled every ten seconds. A non-empty batch is decoded back into its model class and posted
 * with device info, and the returned records are then deleted. Each call to startDbListeners adds
 * another pair of subscriptions.
 */
package com.drabelia.mkbase.pointreport

import android.os.Looper
import android.util.Log
import app.env.EnvironmentSwitcher
import com.drabelia.mkbase.ext.JsonHelper
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.pointreport.data.PointDatabase
import com.drabelia.mkbase.pointreport.model.BasePoint
import com.drabelia.mkbase.pointreport.model.PointDeviceInfo
import com.drabelia.mkbase.pointreport.model.PointNormal
import com.drabelia.mkbase.pointreport.model.PointWork
import com.drabelia.mkbase.utils.AppUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.Md5Utils
import entity.PointRecord
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

object PointManager {

    /**
     * The host is chosen again on each URL access, so switching environments affects the next
     * upload without restarting the listeners.
     */
    private fun getBaseUrl(): String {
        return if (EnvironmentSwitcher.isTestHost()) {
            "https://log-test.example"
        } else {
            "https://log.example"
        }
    }

    private val normalPointUrl: String
        get() {
            return getBaseUrl() + "/log/log_service/burying_point"
        }

    private val interactPointUrl: String
        get() {
            return getBaseUrl() + "/log/log_service/interact_burying_point"
        }


    /**
     * SupervisorJob keeps one failed insert from cancelling the scope for later inserts, and
     * Dispatchers.IO keeps those writes off the main thread.
     */
    private val scope by lazy {
        CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }

    fun startDbListeners() {
        // Type 1 records go to the interact endpoint as PointWork under "data". sample passes on
        // at most one query result per ten-second window, the latest one.
        PointDatabase.getInstance().pointDao().queryByType(1)
            .sample(10L, TimeUnit.SECONDS)
            .filter { list ->
                list.isNotEmpty()
            }
            // upload the batch; on failure nothing is passed on, so nothing is deleted
            .flatMapSingle { data ->
                Log.i("POINT_TYPE_WORK", JsonHelper.toJson(data))
                MkHttp.create(interactPointUrl)
                    .addParam("deviceInfo", JsonHelper.toJson(PointDeviceInfo()))
                    .addParam("data", JsonHelper.toJson(data.map { record ->
                        GsonUtil.fromJson<PointWork>(record.content, PointWork::class.java)
                    }))
                    .showError(false)
                    .printLog(AppUtils.isAppDebug())
                    .request(Any::class.java)
                    .map {
                        // Passing the original records on lets the next step delete exactly the
                        // rows that were sent.
                        data
                    }.onErrorReturn {
                        emptyList<PointRecord>()
                    }
            }
            .observeOn(Schedulers.io())
            .doOnNext {
                // observeOn(Schedulers.io()) puts this delete on an io thread.
                PointDatabase.getInstance().pointDao().delete(*it.toTypedArray())
                if (AppUtils.isAppDebug()) {
                    LogUtils.d("PointManager", "上传成功 count = ${it.size}")
                }
            }
            .subscribe()

        // Same pipeline for type 2 records, posted to the normal endpoint as PointNormal under
        // "events".
        PointDatabase.getInstance().pointDao().queryByType(2)
            .sample(10L, TimeUnit.SECONDS)
            .filter { list ->
                list.isNotEmpty()
            }
            // upload the batch; on failure nothing is passed on, so nothing is deleted
            .flatMapSingle { data ->
                Log.i("POINT_TYPE_NORMAL", JsonHelper.toJson(data))
                MkHttp.create(normalPointUrl)
                    .addParam("deviceInfo", JsonHelper.toJson(PointDeviceInfo()))
                    .addParam("events", JsonHelper.toJson(data.map { record ->
                        GsonUtil.fromJson<PointNormal>(record.content, PointNormal::class.java)
                    }))
                    .showError(false)
                    .printLog(AppUtils.isAppDebug())
                    .request(Any::class.java)
                    .map {
                        data
                    }.onErrorReturn {
                        emptyList<PointRecord>()
                    }
            }
            .observeOn(Schedulers.io())
            .doOnNext {
                PointDatabase.getInstance().pointDao().delete(*it.toTypedArray())
                if (AppUtils.isAppDebug()) {
                    LogUtils.d("PointManager", "上传成功 count = ${it.size}")
                }
            }
            .subscribe()
    }

    fun trackPoint(
        type: Int,
        point: BasePoint
    ) {
        // Any type other than 1 is logged as normal, but the raw value is stored, so only records
        // with type 1 or 2 are picked up by startDbListeners.
        if (type == 1) {
            LogUtils.i("PointManager", "互动埋点  $point")
        } else {
            LogUtils.i("PointManager", "普通埋点  $point")
        }
        val id = Md5Utils.getUUID()
        // The stored JSON is later decoded as PointWork or PointNormal by type, so the point's
        // fields must fit the class chosen for its type.
        val data = JsonHelper.toJson(point)
        insertRecord(PointRecord(id, type, data))
    }

    private fun insertRecord(buriedPoint: PointRecord) {
        // Comparing loopers detects the main thread. There the insert is launched on the IO scope,
        // and elsewhere it runs synchronously on the caller's thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            scope.launch {
                PointDatabase.getInstance().pointDao().insert(buriedPoint)
            }
        } else {
            PointDatabase.getInstance().pointDao().insert(buriedPoint)
        }
    }
}
