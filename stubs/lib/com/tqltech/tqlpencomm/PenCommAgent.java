// A stand-in for the TQL smart-pen SDK (com.tqltech.tqlpencomm), which no registry here serves.
package com.tqltech.tqlpencomm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tqltech.tqlpencomm.bean.Dot;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * The pen link, with pens kept as folders instead of Bluetooth devices: every folder of the pen
 * directory (the system property "tqlpen.dir", or "tqlpen" in the app's external files) named
 * after a pen's Bluetooth address is a pen in range. In it, "pen.properties" holds the pen's state
 * (name, battery, flash, beep, shutdown minutes; settings written to the pen are saved there),
 * "live.dots" the writing the pen sends once connected and "offline.dots" the writing stored in
 * its memory (both in DotReplay's format). Everything the pen tells reaches the listener on the
 * main thread, in order.
 */
public final class PenCommAgent {
    private static PenCommAgent instance;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private TQLPenSignal listener;
    private String connected;
    private boolean scanning;

    /** Told each pen found by a search. */
    public interface ScanListener {
        void onPenFound(BluetoothDevice device);

        void onScanFinished();
    }

    private PenCommAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PenCommAgent GetInstance(Context context) {
        if (instance == null) instance = new PenCommAgent(context);
        return instance;
    }

    /** The folder the pens are kept in. */
    public File penDirectory() {
        String dir = System.getProperty("tqlpen.dir");
        if (dir != null && !dir.isEmpty()) return new File(dir);
        File base = context.getExternalFilesDir(null);
        return new File(base != null ? base : context.getFilesDir(), "tqlpen");
    }

    private File penFolder(String address) {
        return address == null ? null : new File(penDirectory(), address);
    }

    public void setTQLPenSignalListener(TQLPenSignal listener) {
        this.listener = listener;
    }

    public boolean isSupportBluetooth() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    /** Looks for pens: each pen folder is reported as found, then the search ends. */
    public void FindAllDevices(final ScanListener scanListener) {
        scanning = true;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        File[] folders = penDirectory().listFiles(File::isDirectory);
        List<File> pens = new ArrayList<>();
        if (folders != null) Collections.addAll(pens, folders);
        Collections.sort(pens);
        for (File pen : pens) {
            if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(pen.getName())) continue;
            final BluetoothDevice device = adapter.getRemoteDevice(pen.getName());
            named(device, state(pen.getName()).getProperty("name"));
            main.post(() -> {
                if (scanning) scanListener.onPenFound(device);
            });
        }
        main.post(() -> {
            if (scanning) {
                scanning = false;
                scanListener.onScanFinished();
            }
        });
    }

    public void stopFindAllDevices() {
        scanning = false;
    }

    public boolean isConnected() {
        return connected != null;
    }

    public String getConnectedAddress() {
        return connected;
    }

    /** Connects to the pen; its live writing then follows. */
    public boolean connect(final String address) {
        final File folder = penFolder(address);
        if (folder == null || !folder.isDirectory()) {
            main.post(() -> {
                if (listener != null) listener.onConnectFailed(address);
            });
            return false;
        }
        if (connected != null && !connected.equals(address)) disconnect(connected);
        connected = address;
        final List<Dot> live = read(new File(folder, "live.dots"));
        main.post(() -> {
            if (!address.equals(connected)) return;
            if (listener != null) listener.onConnected(address);
            for (Dot dot : live) {
                if (!address.equals(connected)) return;
                if (listener != null) listener.onReceiveDot(dot);
            }
        });
        return true;
    }

    public void disconnect(final String address) {
        if (address == null || !address.equals(connected)) return;
        connected = null;
        main.post(() -> {
            if (listener != null) listener.onDisconnected(address);
        });
    }

    // ── the pen's state ──

    /**
     * The name the pen advertises, as the system's Bluetooth reports it for a device found: here
     * the host's Bluetooth is Robolectric's, whose device holds its name in its shadow.
     */
    private static void named(BluetoothDevice device, String name) {
        try {
            Object shadow = Class.forName("org.robolectric.shadow.api.Shadow").getMethod("extract", Object.class).invoke(null, device);
            shadow.getClass().getMethod("setName", String.class).invoke(shadow, name);
        } catch (ReflectiveOperationException e) {
            // Another host's Bluetooth knows the device's name itself.
        }
    }

    private Properties state() {
        return state(connected);
    }

    private Properties state(String address) {
        Properties p = new Properties();
        File file = new File(penFolder(address), "pen.properties");
        if (file.isFile()) {
            try (FileInputStream in = new FileInputStream(file)) {
                p.load(in);
            } catch (IOException ignored) {
                // A pen with no readable state answers with its defaults.
            }
        }
        return p;
    }

    private void save(Properties p) {
        try (FileOutputStream out = new FileOutputStream(new File(penFolder(connected), "pen.properties"))) {
            p.store(out, "pen state");
        } catch (IOException ignored) {
            // The setting stays as it was.
        }
    }

    private int number(Properties p, String key, int fallback) {
        try {
            return Integer.parseInt(p.getProperty(key, String.valueOf(fallback)).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private void tell(Runnable call) {
        if (connected == null) return;
        main.post(() -> {
            if (listener != null && connected != null) call.run();
        });
    }

    public void getPenPowerStatus() {
        final Properties p = state();
        tell(() -> listener.onReceivePenBattery(number(p, "battery", 100), Boolean.parseBoolean(p.getProperty("charging", "false"))));
    }

    public void getPenFlashUsage() {
        final Properties p = state();
        tell(() -> listener.onReceivePenFlashUsage(number(p, "flash", 0)));
    }

    public void getPenBeepMode() {
        final Properties p = state();
        tell(() -> listener.onReceivePenBeep(Boolean.parseBoolean(p.getProperty("beep", "true"))));
    }

    public void setPenBeepMode(boolean beep) {
        if (connected == null) return;
        Properties p = state();
        p.setProperty("beep", String.valueOf(beep));
        save(p);
        getPenBeepMode();
    }

    /** The pen's memory holds 4 MB of stored writing. */
    private static final long MEMORY_BYTES = 4L * 1024 * 1024;

    public void getPenUsedMemory() {
        if (connected == null) return;
        final long bytes = new File(penFolder(connected), "offline.dots").length();
        final int percent = (int) Math.min(100, bytes * 100 / MEMORY_BYTES);
        tell(() -> listener.onReceivePenMemory(percent, bytes));
    }

    public void getPenAutoShutDownTime() {
        final Properties p = state();
        tell(() -> listener.onReceivePenAutoShutdownTime((short) number(p, "shutdown", 30)));
    }

    public void setPenAutoShutDownTime(short minutes) {
        if (connected == null) return;
        Properties p = state();
        p.setProperty("shutdown", String.valueOf(minutes));
        save(p);
    }

    public void getPenRTC() {
        final long now = System.currentTimeMillis();
        tell(() -> listener.onReceivePenTime(now));
    }

    /** Sends the stored writing (the whole of it when all); the pen keeps it until removed. */
    public void ReqOfflineDataTransfer(boolean all) {
        if (connected == null) {
            main.post(() -> {
                if (listener != null) listener.onFinishedOfflineDownload(false);
            });
            return;
        }
        final File file = new File(penFolder(connected), "offline.dots");
        final long bytes = file.length();
        final List<Dot> dots = read(file);
        tell(() -> listener.onStartOfflineDownload(bytes));
        // The pen sends its memory at about 50 dots a second.
        for (int i = 0; i < dots.size(); i++) {
            final Dot dot = dots.get(i);
            final int percent = (i + 1) * 100 / dots.size();
            main.postDelayed(() -> {
                if (listener != null && connected != null) {
                    listener.onReceiveOfflineStrokes(dot);
                    listener.onOfflineDataProgress(percent);
                }
            }, (i + 1) * OFFLINE_DOT_MILLIS);
        }
        main.postDelayed(() -> {
            if (listener != null) listener.onFinishedOfflineDownload(connected != null);
        }, (dots.size() + 1) * OFFLINE_DOT_MILLIS);
    }

    private static final long OFFLINE_DOT_MILLIS = 20;

    /** Empties the pen's memory. */
    public void RemoveOfflineData() {
        if (connected == null) return;
        File file = new File(penFolder(connected), "offline.dots");
        if (file.exists()) file.delete();
        getPenUsedMemory();
    }

    private static List<Dot> read(File file) {
        if (!file.isFile()) return new ArrayList<>();
        try {
            return DotReplay.read(file);
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }
}
