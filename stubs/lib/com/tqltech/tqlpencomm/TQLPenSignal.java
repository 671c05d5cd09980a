// A stand-in for the TQL smart-pen SDK (com.tqltech.tqlpencomm), which no registry here serves.
package com.tqltech.tqlpencomm;

import com.tqltech.tqlpencomm.bean.Dot;

/** What the pen tells, on the main thread. */
public interface TQLPenSignal {
    void onConnected(String address);

    void onDisconnected(String address);

    void onConnectFailed(String address);

    /** A dot written now. */
    void onReceiveDot(Dot dot);

    /** Battery level in percent, and whether the pen is charging. */
    void onReceivePenBattery(int percent, boolean charging);

    /** Share of the pen's flash storage in use, in percent. */
    void onReceivePenFlashUsage(int percent);

    /** Whether the pen beeps. */
    void onReceivePenBeep(boolean beep);

    /** The stored (offline) writing: share of the memory it fills, in percent, and its size in bytes. */
    void onReceivePenMemory(int percent, long bytes);

    /** Minutes of idleness after which the pen switches itself off. */
    void onReceivePenAutoShutdownTime(short minutes);

    /** The pen's clock, in milliseconds since 1970. */
    void onReceivePenTime(long millis);

    /** An offline transfer starts: the bytes it will bring. */
    void onStartOfflineDownload(long bytes);

    /** One stored dot of an offline transfer. */
    void onReceiveOfflineStrokes(Dot dot);

    /** Progress of the offline transfer, in percent. */
    void onOfflineDataProgress(int percent);

    /** The offline transfer ended (false: it failed or the pen went away). */
    void onFinishedOfflineDownload(boolean success);
}
