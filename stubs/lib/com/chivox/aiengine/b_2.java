// A stand-in for the ChiVox speech-scoring SDK (com.chivox.aiengine), which no registry here serves.
package com.chivox.aiengine;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * The scoring engine. b(ctx, cfg, cb) makes one (cfg needs appKey and secretKey); f(...) starts a
 * session that records the microphone; g() stops it and scores the take. There is no scoring
 * service here: the score compares the recording's length with the time the reference text
 * takes to say (about 0.45 s a word), so a take of the expected length scores 100 and a take
 * half or twice as long scores 50; a take under 0.2 s scores 0.
 */
public class b_2 {
    /** Told once the engine is made (a) or could not be (b). */
    public interface b_3 {
        void a(b_2 engine);

        void b(g_2 error);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Session session;

    private b_2() {
    }

    public static void b(Context context, JSONObject cfg, b_3 callback) {
        String appKey = cfg.optString("appKey"), secretKey = cfg.optString("secretKey");
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(secretKey)) {
            MAIN.post(() -> callback.b(new g_2(60001, "appKey or secretKey missing")));
            return;
        }
        b_2 engine = new b_2();
        MAIN.post(() -> callback.a(engine));
    }

    /** Starts a session; its token id is appended to tokenId. */
    public g_2 f(Context context, a_2.a_3 source, StringBuilder tokenId, JSONObject param, EvalResultListener listener) {
        if (session != null) return new g_2(60010, "a session is running");
        JSONObject request = param.optJSONObject("request");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokenId.append(token);
        int bytes = source.a.c == 1 ? 1 : 2;
        int rate = source.a.d > 0 ? source.a.d : 16000;
        int encoding = bytes == 1 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, encoding), rate * bytes / 10);
        AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO, encoding, bufferSize);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) throw new IllegalStateException("recorder not ready");
            record.startRecording();
        } catch (RuntimeException e) {
            return new g_2(60020, "cannot record: " + e.getMessage());
        }
        session = new Session(record, token, request == null ? new JSONObject() : request, source.a.e, bytes, rate, listener, bufferSize);
        session.start();
        return new g_2(0, "");
    }

    /** Stops the session and scores it. */
    public g_2 g() {
        Session s = session;
        session = null;
        if (s == null) return new g_2(60030, "no session");
        s.finish(true);
        return new g_2(0, "");
    }

    /** Drops the session without a score. */
    public g_2 c() {
        Session s = session;
        session = null;
        if (s != null) s.finish(false);
        return new g_2(0, "");
    }

    private static final class Session extends Thread {
        private final AudioRecord record;
        private final String token;
        private final JSONObject request;
        private final File file;
        private final int bytes, rate, bufferSize;
        private final EvalResultListener listener;
        private final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        private volatile boolean running = true;

        Session(AudioRecord record, String token, JSONObject request, File file, int bytes, int rate,
                EvalResultListener listener, int bufferSize) {
            this.record = record;
            this.token = token;
            this.request = request;
            this.file = file;
            this.bytes = bytes;
            this.rate = rate;
            this.listener = listener;
            this.bufferSize = bufferSize;
        }

        /** Keeps at most what the microphone can give in the time since the start, as a real one would. */
        @Override
        public void run() {
            byte[] buffer = new byte[bufferSize];
            long start = System.nanoTime();
            while (running) {
                int n = record.read(buffer, 0, buffer.length);
                long allowed = (System.nanoTime() - start) / 1_000_000L * rate * bytes / 1000L;
                if (n > 0) {
                    synchronized (pcm) {
                        int keep = (int) Math.max(0, Math.min(n, allowed - pcm.size()));
                        pcm.write(buffer, 0, keep);
                    }
                    if (pcm.size() >= allowed) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                } else if (n < 0) {
                    break;
                } else {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        }

        void finish(boolean score) {
            running = false;
            try {
                join(1000);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
            try {
                record.stop();
            } catch (RuntimeException ignored) {
                // never started
            }
            record.release();
            if (!score) return;
            byte[] data;
            synchronized (pcm) {
                data = pcm.toByteArray();
            }
            String audioPath = "";
            if (file != null && !file.getPath().isEmpty()) {
                try {
                    writeWav(file, data);
                    audioPath = file.getAbsolutePath();
                } catch (IOException e) {
                    post(() -> listener.c(token, new EvalResult(error(60040, "cannot save audio: " + e.getMessage()), true)));
                    return;
                }
            }
            String json = result(data.length, audioPath);
            post(() -> listener.e(token, new EvalResult(json, true)));
        }

        private String result(int length, String audioPath) {
            double seconds = (double) length / (rate * bytes);
            String refText = request.optString("refText").trim();
            String[] words = refText.isEmpty() ? new String[0] : refText.split("\\s+");
            double expected = Math.max(0.6, 0.45 * Math.max(1, words.length));
            // Unlike the real engine, which scores the pronunciation in the audio, this score
            // depends only on the take's length. For example, refText "good morning" gives
            // expected = max(0.6, 0.45 × 2) = 0.9 s, so a 1.8 s take scores round(100 × 0.9 / 1.8)
            // = 50. Every details entry then gets that same 50, with fixed accent and indict
            // values.
            int overall = seconds < 0.2 ? 0 : (int) Math.round(100 * Math.min(seconds, expected) / Math.max(seconds, expected));
            try {
                JSONArray details = new JSONArray();
                for (String w : words) {
                    details.put(new JSONObject().put("char", w).put("score", overall).put("accent", 1).put("indict", 1));
                }
                JSONObject result = new JSONObject()
                        .put("overall", overall)
                        .put("res", "")
                        .put("wavetime", (int) Math.round(seconds * 1000))
                        .put("rank", request.optInt("rank", 100))
                        .put("details", details);
                return new JSONObject()
                        .put("tokenId", token)
                        .put("recordId", token)
                        .put("uuid", token)
                        .put("result", result)
                        .put("audioUrl", audioPath)
                        .toString();
            } catch (JSONException e) {
                return error(60050, e.getMessage());
            }
        }

        private static String error(int id, String message) {
            try {
                return new JSONObject().put("errId", id).put("error", message).toString();
            } catch (JSONException e) {
                return "{}";
            }
        }

        private void writeWav(File out, byte[] data) throws IOException {
            File dir = out.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) throw new IOException("no folder " + dir);
            int byteRate = rate * bytes;
            try (FileOutputStream s = new FileOutputStream(out)) {
                s.write(new byte[]{'R', 'I', 'F', 'F'});
                le32(s, 36 + data.length);
                s.write(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '});
                le32(s, 16);
                le16(s, 1);
                le16(s, 1);
                le32(s, rate);
                le32(s, byteRate);
                le16(s, bytes);
                le16(s, bytes * 8);
                s.write(new byte[]{'d', 'a', 't', 'a'});
                le32(s, data.length);
                s.write(data);
            }
        }

        private static void le32(FileOutputStream s, int v) throws IOException {
            s.write(new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)});
        }

        private static void le16(FileOutputStream s, int v) throws IOException {
            s.write(new byte[]{(byte) v, (byte) (v >> 8)});
        }

        private static void post(Runnable r) {
            MAIN.post(r);
        }
    }
}
