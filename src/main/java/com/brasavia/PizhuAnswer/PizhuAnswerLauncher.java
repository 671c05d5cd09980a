/*
 * Starts the annotation activity for one answer and hands its saved image back to a listener.
 * launch snapshots the given view, or a blank white page, into a new timestamp-named file and
 * passes that path, the position and the ids in the intent. When the host forwards a result with
 * request code 4, onPictureResult recompresses the returned file as JPEG and reports it with the
 * position.
 */
package com.brasavia.PizhuAnswer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import app.flags.HomeworkPaths;

import com.drabelia.mkbase.launcher.DLauncher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PizhuAnswerLauncher {
    private Activity hostActivity;
    private ResultListener resultListener;
    /**
     * Counts launch calls; only the call that raises it to 1 opens the activity, and a reset 1000
     * ms later allows the next one.
     */
    private int launching;
    private int cachedPosition = -1;

    public PizhuAnswerLauncher(Activity activity, ResultListener listener) {
        hostActivity = activity;
        resultListener = listener;
        init();
    }
    private void init() {

    }

    public void launch(String workId,String id, View capture, int captureY, int position, DLauncher.Callback callback) {
        launching++;
        // capture:截图所属view,将view作为笔记的背景
        if (launching == 1) {
            // The file holds PNG data from saveBitmap until compressImage rewrites it as JPEG.
            String picPath = HomeworkPaths.getAnswerDir() + "/" + System.currentTimeMillis() + ".jpg";
            Bitmap bitmap;
            if (capture == null) {
                bitmap = BitmapUtils.createBlankBitmap();
            } else {
                bitmap = BitmapUtils.captureView(hostActivity, capture);
            }
            // saveBitmap recycles the snapshot, so it is not used after this call.
            BitmapUtils.saveBitmap(bitmap, hostActivity, picPath);
            cachedPosition = position;
            Intent i = new Intent(hostActivity, PizhuAnswerActivity.class);
            i.putExtra("cachePicPath", picPath);
            i.putExtra("piccount", captureY);
            i.putExtra("position", cachedPosition);
            i.putExtra("id", id);
            i.putExtra("workId", workId);
            DLauncher.init(hostActivity).startActivityForResult(i, callback);
            // new Handler() binds to the calling thread's Looper, so launch must run on a thread
            // that has one, such as the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    launching = 0;
                }
            }, 1000);
        }
    }

    public void onPictureResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and missing data are ignored. The 300 ms sleep blocks the calling
        // thread.
        if (requestCode == 4 && data != null) {
            SystemClock.sleep(300);
            String path = data.getStringExtra("result");
            // A failed compression gives "", which is still delivered in the list.
            path=compressImage(path);
            if (resultListener!=null){
                List<String> list =new ArrayList<>();
                list.add(path);
                resultListener.onResult(data.getIntExtra("position", 0),list);
            }
        }

    }

    /**
     * Overwrites srcPath with a JPEG at quality 80 and returns it, or returns "" when the file
     * cannot be decoded or written.
     */
    public String compressImage(String srcPath) {

        BitmapFactory.Options newOpts =new BitmapFactory.Options();
        newOpts.inJustDecodeBounds=true;//只读边,不读内容
        BitmapFactory.decodeFile(srcPath,newOpts);
        int h = newOpts.outHeight;
        int w = newOpts.outWidth;

        int be =  1;//be=1表示不缩放
        // The sample size is the pixel count divided by two million, rounded up: 2000 by 1500 is
        // 3,000,000 pixels, giving 2, so each side is halved. BitmapFactory rounds sizes that are
        // not powers of two down, so 3 acts as 2.
        if (h*w>2000000){
            be = (int)Math.ceil(h*w/2000000f);
        }
        newOpts.inSampleSize = be;//设置缩放比例
        newOpts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath,newOpts);
        if(bitmap == null) {
            return "";
        }
        // Compressing into memory first means the source file is opened for writing only after
        // decoding is finished.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        try {
            FileOutputStream fos = new FileOutputStream(new File(srcPath));
            try {
                baos.writeTo(fos);
            } finally {
                fos.close();
            }
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
            bitmap.recycle();
            return "";
        }
        bitmap.recycle();

        return srcPath;
    }
}
