/*
 * Wraps one pen SDK agent, created on first use with the signal listener attached, and turns its
 * callbacks into LiveData and flows. Callers search first and then connect to a MAC. The agent
 * answers through signal, which sets connectStateLiveData and fills the settings LiveData after
 * the PenController requests. Signal also forwards each live dot to PaperPenVM.realTimeDotFlow and
 * each stored dot to PenOfflineDataVM.penDataFlow. The address field and connectStateLiveData are
 * the state shared across calls, and release stops any search and disconnects.
 */
package com.drabelia.paperpen.data

import android.bluetooth.BluetoothDevice
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.paperpen.model.UploadState
import com.drabelia.paperpen.viewmodel.PaperPenVM
import com.drabelia.paperpen.viewmodel.PenOfflineDataVM
import com.tqltech.tqlpencomm.PenCommAgent
import com.tqltech.tqlpencomm.TQLPenSignal
import com.tqltech.tqlpencomm.bean.Dot
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The one link to the smart pen (through the pen SDK): connecting, the pen's state as LiveData,
 * its settings ([getPenController]) and its stored writing ([getPenClient]). Live dots go to
 * [PaperPenVM.realTimeDotFlow], stored ones to [PenOfflineDataVM.penDataFlow].
 */
object PaperPenHelper {

    /**
     * Because this is lazy, signal, which is declared further down, is already set when the agent
     * is created and given its listener.
     */
    private val agent: PenCommAgent by lazy {
        PenCommAgent.GetInstance(AppContext.getApp()).also { it.setTQLPenSignalListener(signal) }
    }

    /**
     * Every write in this object uses the value setter, which LiveData allows only on the main
     * thread; that rule covers the SDK callbacks below too.
     */
    @JvmStatic
    val connectStateLiveData = MutableLiveData<ConnectState>(Offline)

    /** Battery level in percent. */
    @JvmStatic
    val batteryLiveData = MutableLiveData<Int>()

    /**
     * These holders are written only by signal, and callers read them through the read-only
     * getters below.
     */
    private val powerValue = MutableLiveData<String>()
    private val flashUsage = MutableLiveData<String>()
    private val toneMode = MutableLiveData<String>()
    private val memoryPercent = MutableLiveData<Int>()
    private val memorySize = MutableLiveData<Long>()
    private val shutDownTime = MutableLiveData<Int>()
    private val penTime = MutableLiveData<String>()
    private val offlineDataSize = MutableLiveData<Long>()

    /** The address of the pen being connected or connected. */
    private var address: String? = null

    /**
     * Expose the mutable holders as LiveData, so observers can read them but not write them.
     */
    @JvmStatic fun getConnectState(): LiveData<ConnectState> = connectStateLiveData
    @JvmStatic fun getPowerValue(): LiveData<String> = powerValue
    @JvmStatic fun getFlashUsage(): LiveData<String> = flashUsage
    @JvmStatic fun getToneMode(): LiveData<String> = toneMode
    @JvmStatic fun getMemoryPercent(): LiveData<Int> = memoryPercent
    @JvmStatic fun getMemorySize(): LiveData<Long> = memorySize
    @JvmStatic fun getShutDownTime(): LiveData<Int> = shutDownTime
    @JvmStatic fun getPenTime(): LiveData<String> = penTime
    @JvmStatic fun getOfflineDataSize(): LiveData<Long> = offlineDataSize

    /**
     * True only in the Connected state; Searching, Connecting and the failed states all count as
     * not connected.
     */
    @JvmStatic
    fun isConnected(): Boolean = connectStateLiveData.value is Connected

    /** Looks for pens in range; [onFound] gets each, [onFinished] when the search ends. */
    @JvmStatic
    fun search(onFound: (BluetoothDevice) -> Unit, onFinished: () -> Unit) {
        // A search never hides a live connection: the state moves to Searching only when it is not
        // Connected.
        if (!isConnected()) connectStateLiveData.value = Searching
        agent.FindAllDevices(object : PenCommAgent.ScanListener {
            override fun onPenFound(device: BluetoothDevice) = onFound(device)

            override fun onScanFinished() {
                // Goes back to Offline only if Searching is still the state, so a Connecting set
                // in the meantime is kept.
                if (connectStateLiveData.value is Searching) connectStateLiveData.value = Offline
                onFinished()
            }
        })
    }

    @JvmStatic
    fun stopSearch() {
        agent.stopFindAllDevices()
        // Uses the same guard as the scan end, so any state other than Searching is left alone.
        if (connectStateLiveData.value is Searching) connectStateLiveData.value = Offline
    }

    /** Connects to the pen at [mac] (nothing happens when it is already connected). */
    @JvmStatic
    fun connect(mac: String) {
        // Returns early only when this MAC, compared ignoring case, is the agent's connected pen
        // and the state is Connected; a different MAC starts a new connection.
        if (mac.equals(agent.getConnectedAddress(), ignoreCase = true) && isConnected()) return
        // Remembered so that disconnect can still reach a pen whose connection is pending.
        address = mac
        connectStateLiveData.value = Connecting
        // Without Bluetooth support the state goes from Connecting straight to ConnectError, and
        // no connection is tried.
        if (!agent.isSupportBluetooth()) {
            connectStateLiveData.value = ConnectError
            return
        }
        agent.connect(mac)
    }

    @JvmStatic
    fun disconnect() {
        // Prefers the agent's connected address and falls back to the pending one; with neither,
        // only the state is reset.
        val mac = agent.getConnectedAddress() ?: address
        address = null
        if (mac != null) agent.disconnect(mac)
        // Set directly, so observers see Offline even when there was no pen to disconnect.
        connectStateLiveData.value = Offline
    }

    /** Lets the pen go when the pen screens close. */
    @JvmStatic
    fun release() {
        // Stopping the search and then disconnecting leaves the state Offline, whatever it was
        // before.
        agent.stopFindAllDevices()
        disconnect()
    }

    @JvmStatic
    fun getPenController(): PenController = PenController

    @JvmStatic
    fun getPenClient(): PenClient = PenClient

    /** The pen's settings and state, answered through the LiveData above. */
    object PenController {
        /**
         * Each request only asks the pen. The answer arrives later through the matching signal
         * callback; for example, requestPowerValue is answered through onReceivePenBattery, which
         * fills powerValue and batteryLiveData.
         */
        fun requestPowerValue() = agent.getPenPowerStatus()
        fun requestFlashUsage() = agent.getPenFlashUsage()
        fun requestToneMode() = agent.getPenBeepMode()
        fun requestMemoryInfo() = agent.getPenUsedMemory()
        fun requestShutDownTime() = agent.getPenAutoShutDownTime()
        fun requestPenTime() = agent.getPenRTC()

        /** Minutes of idleness after which the pen switches itself off. */
        fun setShutDownTime(minutes: Short) = agent.setPenAutoShutDownTime(minutes)
    }

    /** The writing stored in the pen. */
    object PenClient {
        /** Sends the stored writing to [PenOfflineDataVM] ([all]: the whole memory). */
        fun loadOfflineData(all: Boolean) {
            // State and progress are reset before the transfer is requested, so observers see a
            // fresh start at 0; onOfflineDataProgress and onFinishedOfflineDownload move them on.
            PenOfflineDataVM.penOffLineDataState.value = UploadState.ing
            PenOfflineDataVM.penOffLineDataProgress.value = 0
            agent.ReqOfflineDataTransfer(all)
        }

        /** Empties the pen's memory. */
        fun clearOfflineData() = agent.RemoveOfflineData()
    }

    private val signal = object : TQLPenSignal {
        override fun onConnected(address: String) {
            // Asks for the battery right away, so the level can show as soon as the pen connects.
            connectStateLiveData.value = Connected
            agent.getPenPowerStatus()
        }

        override fun onDisconnected(address: String) {
            // Any disconnect report sets Offline, whatever address it carries.
            connectStateLiveData.value = Offline
        }

        override fun onConnectFailed(address: String) {
            connectStateLiveData.value = ConnectFailed
        }

        override fun onReceiveDot(dot: Dot) {
            // tryEmit fails when the flow cannot take the dot without suspending; such a dot is
            // logged and lost, never retried.
            if (!PaperPenVM.realTimeDotFlow.tryEmit(dot)) LogUtils.log("PaperPenHelper", "dot dropped")
        }

        override fun onReceivePenBattery(percent: Int, charging: Boolean) {
            batteryLiveData.value = percent
            // For example, 80 while charging reads 80%（充电中）, and 80 otherwise reads 80%.
            powerValue.value = if (charging) "$percent%（充电中）" else "$percent%"
        }

        override fun onReceivePenFlashUsage(percent: Int) {
            flashUsage.value = "$percent%"
        }

        override fun onReceivePenBeep(beep: Boolean) {
            toneMode.value = if (beep) "开" else "关"
        }

        override fun onReceivePenMemory(percent: Int, bytes: Long) {
            memoryPercent.value = percent
            memorySize.value = bytes
            // The used memory bytes also stand as the size of the stored writing until a download
            // reports its own size in onStartOfflineDownload.
            offlineDataSize.value = bytes
        }

        override fun onReceivePenAutoShutdownTime(minutes: Short) {
            shutDownTime.value = minutes.toInt()
        }

        override fun onReceivePenTime(millis: Long) {
            penTime.value = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(millis))
        }

        override fun onStartOfflineDownload(bytes: Long) {
            offlineDataSize.value = bytes
        }

        override fun onReceiveOfflineStrokes(dot: Dot) {
            // Stored dots also go through tryEmit, but a dot the flow cannot take is dropped
            // without a log.
            PenOfflineDataVM.penDataFlow.tryEmit(dot)
        }

        override fun onOfflineDataProgress(percent: Int) {
            PenOfflineDataVM.penOffLineDataProgress.value = percent
        }

        override fun onFinishedOfflineDownload(success: Boolean) {
            // Success fills the progress to 100; failure keeps the last percent reached.
            PenOfflineDataVM.penOffLineDataProgress.value = if (success) 100 else PenOfflineDataVM.penOffLineDataProgress.value
            PenOfflineDataVM.penOffLineDataState.value = if (success) UploadState.success else UploadState.fail
        }
    }
}
