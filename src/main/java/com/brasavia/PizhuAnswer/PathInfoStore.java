/*
 * Stores one PathInfo object per question id with Java serialization, one file per id under the
 * homework answer directory. Reads run on the caller's thread and never return null. Writes are
 * queued on a single background thread, so they finish in call order but after writePathInfo
 * returns, and a read issued right after a write may still see the earlier file contents.
 */
package com.brasavia.PizhuAnswer;

import app.flags.HomeworkPaths;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PathInfoStore {

    /**
     * Each file name is this directory plus the id, so an id must be a valid file name.
     */
    private static String basePath = HomeworkPaths.getAnswerDir() + "/";

    /**
     * One worker thread runs all writes, so two writes for the same id never interleave.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    public static PathInfo readPathInfo(String id) {
        PathInfo paths = null;
        ObjectInputStream in = null;
        FileInputStream fileIn = null;
        File infoFile = new File(basePath + id);
        // A missing file means nothing was stored yet, so the caller gets an empty PathInfo.
        if (!infoFile.exists())
            return new PathInfo();
        try {
            fileIn = new FileInputStream(basePath + id);
            in = new ObjectInputStream(new BufferedInputStream(fileIn));
            paths = (PathInfo) in.readObject();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (fileIn != null) {
                try {
                    fileIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Any read or class error leaves paths null, and the caller then gets an empty PathInfo
        // instead of an exception.
        if (paths == null) {
            paths = new PathInfo();
        }
        return paths;
    }

    public static void writePathInfo(final String id, final PathInfo pathInfo) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ObjectOutputStream out = null;
                try {
                    // Overwrites any earlier file for the id; a NotSerializableException from
                    // writeObject is an IOException and is only logged.
                    out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(basePath + id)));
                    out.writeObject(pathInfo);
                    out.flush();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

    }
}
