/*
 * Stand-in for the crash reporter (outside code; its upload server is not rebuilt). It keeps the
 * params; once hunting, an uncaught exception writes a crash record with them into the app's
 * files. init tells whether a record from an earlier run was there and moves it to the outbox;
 * postFile does the upload's part locally, copying the file, both payload slots, the type and the
 * params into that outbox folder.
 */
package com.netease.androidcrashhandler;

import android.content.Context;
import android.util.Log;

import com.netease.androidcrashhandler.other.NTAssociatedFile;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NTCrashHunterKit {
    private static final String TAG = "NTCrashHunterKit";
    private static final NTCrashHunterKit sKit = new NTCrashHunterKit();
    private final Map<String, String> params = new ConcurrentHashMap<>();
    private File dir;
    private boolean lastTimeCrash;
    private boolean hunting;

    public static NTCrashHunterKit sharedKit() {
        return sKit;
    }

    /** Where the crash record of this run is written. */
    public File getCrashRecord() {
        return new File(dir, "last_crash.json");
    }

    /** Where posted files and earlier crash records go. */
    public File getOutbox() {
        return new File(dir, "outbox");
    }

    public void init(Context context) {
        dir = new File(context.getFilesDir(), "crashhunter");
        getOutbox().mkdirs();
        lastTimeCrash = getCrashRecord().exists();
        if (lastTimeCrash) {
            getCrashRecord().renameTo(new File(getOutbox(), System.currentTimeMillis() + "_crash.json"));
        }
    }

    public void setParam(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    public boolean isLastTimeCrash() {
        return lastTimeCrash;
    }

    public void startHuntingCrash() {
        if (hunting || dir == null) {
            return;
        }
        hunting = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            StringWriter trace = new StringWriter();
            error.printStackTrace(new PrintWriter(trace));
            try {
                write(getCrashRecord(), json("crash").put("thread", thread.getName()).put("trace", trace.toString()).toString());
            } catch (IOException | JSONException e) {
                Log.e(TAG, "crash record: " + e);
            }
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
    }

    public NTAssociatedFile initWithFile(String path, String payload, String extraPayload) {
        return new NTAssociatedFile(path, payload, extraPayload);
    }

    /** Copies each file and its description into the outbox. */
    public void postFile(NTAssociatedFile file, List<NTAssociatedFile> files, String type) {
        if (dir == null) {
            Log.e(TAG, "postFile before init");
            return;
        }
        try {
            String name = System.nanoTime() + "_" + new File(file.path).getName();
            Files.copy(new File(file.path).toPath(), new File(getOutbox(), name).toPath());
            write(new File(getOutbox(), name + ".json"), json(type).put("payload", file.payload).put("extraPayload", file.extraPayload).toString());
        } catch (IOException | JSONException e) {
            Log.e(TAG, "postFile " + file.path + ": " + e);
        }
        if (files != null) {
            for (NTAssociatedFile other : files) {
                postFile(other, null, type);
            }
        }
    }

    private JSONObject json(String type) throws JSONException {
        return new JSONObject().put("type", type).put("params", new JSONObject(params));
    }

    private static void write(File file, String text) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
