/*
 * Annotation screen opened over a snapshot image: the image at cachePicPath is shown behind a
 * drawing view whose strokes are recorded by the recorder for workId. A seek bar sets how opaque
 * the white layer behind the strokes is and stores the value in preferences, and a timer later
 * hides its popup. On confirm the paths are saved, the window area under the crop rectangle is
 * written over the snapshot file, and that path and the list position go back as result extras.
 * initViews needs the layout set in onCreate.
 */
package com.brasavia.PizhuAnswer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brasavia.common.config.AppCompanyType;
import com.brasavia.common.config.AppConfig;

import app.ink.InkRecorder;
import app.ink.Mp4InkRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import res.ColorRes;
import res.LayoutIds;
import res.ViewIds;

public class PizhuAnswerActivity extends Activity implements View.OnClickListener {

    private CropView2 cropView;
    private ImageView closeView;
    private TextView clearButton;
    private TextView undoButton;
    private TextView cancelButton;
    private TextView confirmButton;

    /**
     * Records strokes drawn on the crop view for workId; undo, clear and confirm adjust its timer.
     */
    private InkRecorder touchHandler;

    private Timer hideTimer;

    private SharedPreferences prefs;

    private View popupView;
    private ImageView alphaButton;
    private PopupWindow popupWindow;
    private int[] screenLocation;

    private RelativeLayout headLayout;
    private ImageView backgroundView;
    private String cachePicPath;

    private Bitmap bitmap;

    /**
     * List position from the launching intent, sent back unchanged in the result.
     */
    private int position;
    private boolean ready = true, flagT = true;
    @SuppressLint("InflateParams")
    private void initViews() {
        Intent intent = getIntent();
        cachePicPath = intent.getStringExtra("cachePicPath");
        position = intent.getIntExtra("position",0);

        String id = intent.getStringExtra("id");
        String workId = intent.getStringExtra("workId");

        popupView = LayoutInflater.from(this).inflate(LayoutIds.alpha_popwindow, null);
        SeekBar seekBar = (SeekBar) popupView.findViewById(ViewIds.seekBar);
        // Progress runs 0 to 255 and maps inversely onto the white layer's alpha.
        seekBar.setMax(0xff);
        seekBar.setProgress(getDefaultAlpha());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 gives alpha 255, an opaque white layer hiding the snapshot; progress
                // 255 gives alpha 0, fully transparent. The value is stored under "progress" in
                // the PizhuAnswerActivity preferences.
                cropView.setBackgroundColor(alphaToColor(255 - progress));
                prefs = getSharedPreferences("PizhuAnswerActivity", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("progress", progress);
                editor.apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking = false;
                // Only one dismiss task is scheduled at a time; dismissPending clears when it
                // runs.
                if (!dismissPending) {
                    scheduleDismiss();
                }
            }
        });
        hideTimer = new Timer();

        headLayout = (RelativeLayout) findViewById(ViewIds.rl_head);
        backgroundView = (ImageView) findViewById(ViewIds.iv_backgroud);

        if (AppConfig.companyType() == AppCompanyType.Telit){
            headLayout.setBackgroundResource(ColorRes.orange);
        }else {
            headLayout.setBackgroundResource(ColorRes.myAccentColor);
        }

        if(cachePicPath != null){
           Glide.with(PizhuAnswerActivity.this).load(Uri.fromFile(new File(cachePicPath))).into(backgroundView);
        }

        cropView = (CropView2) findViewById(ViewIds.cropView);
        cropView.setQuestionId(id);
        closeView = (ImageView) findViewById(ViewIds.tv_close);
        alphaButton = (ImageView) findViewById(ViewIds.iv_alpha);
        undoButton = (TextView) findViewById(ViewIds.iv_undo);
        clearButton = (TextView) findViewById(ViewIds.iv_clean);
        cancelButton = (TextView) findViewById(ViewIds.tv_cancel);

        confirmButton = (TextView) findViewById(ViewIds.tv_confirm);

        closeView.setOnClickListener(this);
        alphaButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // The default alpha of 255 gives alphaToColor(0), so the white layer starts fully
        // transparent and the snapshot shows through.
        cropView.setBackgroundColor(alphaToColor(255 - getDefaultAlpha()));
        touchHandler = Mp4InkRecorder.getInstance(workId);
        touchHandler.start(false);
        // The cast throws ClassCastException unless the recorder also implements
        // View.OnTouchListener.
        cropView.setOnTouchListener((View.OnTouchListener) touchHandler);
    }

    /**
     * Crop mode shows only cancel and confirm, drawing mode only undo and clear; either switch
     * hides the alpha popup if it is open.
     */
    private void setCropMode(boolean croping) {
        if (croping) {
            undoButton.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
        } else {
            undoButton.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        cropView.setCroping(croping);
    }

    /**
     * Builds a white ARGB colour whose alpha byte is the argument, zero-padded to two hex digits:
     * 10 gives "0a" and #0affffff, 255 gives #ffffffff. alpha must be 0 to 255, or
     * Color.parseColor rejects the string with IllegalArgumentException.
     */
    public int alphaToColor(int alpha) {
        // ff表示完全不透明
        String hex = Integer.toHexString(alpha);
        if (hex.length() <= 1) {
            hex = "0" + hex;
        }
        return Color.parseColor("#" + hex + "ffffff");
    }

    private int getDefaultAlpha() {
        return 255;
    }

    /**
     * Both flags change only on the UI thread, in seek bar callbacks and in the task posted
     * through runOnUiThread.
     */
    private boolean tracking;
    private boolean dismissPending = false;

    /**
     * Reads the platform status_bar_height dimension in pixels, or 0 when the resource is not
     * found.
     */
    private int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
            return result;
        }
        return 0;
    }

    /**
     * bmp is only checked for null; what gets written is a new window capture of the crop
     * rectangle, overwriting the file as PNG. Returns screenshotsPath, or null when bmp is null or
     * writing fails.
     */
    private String saveBitmap(Bitmap bmp, String screenshotsPath) {
        if (bmp != null) {
            try {
                File file = new File(screenshotsPath);
                if (!file.exists()) {
                    file.createNewFile();
                }
                FileOutputStream out = new FileOutputStream(file);
                // Crop area is taken from the window, offset below the status bar and the header
                Bitmap saveNmp = BitmapUtils.captureRegion(
                        PizhuAnswerActivity.this,
                        6 + this.cropView.cropPoints[0][0],
                        6 + getStatusBarHeight(PizhuAnswerActivity.this)
                                + this.headLayout.getHeight()
                                + this.cropView.cropPoints[0][1],
                        this.cropView.cropWidth, this.cropView.cropHeight);
                // With a 24 px status bar, a 48 px header and crop corner (10, 20), the capture
                // starts at x 16, y 98 and is cropWidth by cropHeight pixels.
                saveNmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                return screenshotsPath;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Hides the popup 3000 ms later on the UI thread unless the seek bar is still being dragged;
     * dismissPending stays true until then so onStopTrackingTouch does not add more tasks.
     */
    private void scheduleDismiss() {
        dismissPending = true;
        hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                PizhuAnswerActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!tracking && popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        dismissPending = false;
                    }
                });
            }
        }, 3000);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Close keeps the drawn paths but finishes without setting a result.
        if (id == ViewIds.tv_close) {
            cropView.savePaths();
            finish();
        } else if (id == ViewIds.iv_alpha) {
            // no action
        } else if (id == ViewIds.iv_undo) {
            // Undo and clear refresh the recorder's timer before they change the strokes.
            touchHandler.refreshTimer();
            cropView.undo();
        } else if (id == ViewIds.iv_clean) {
            touchHandler.refreshTimer();
            cropView.clearAll();
        } else if (id == ViewIds.tv_cancel) {
            confirmButton.setEnabled(true);
            setCropMode(false);
        } else if (id == ViewIds.tv_confirm){
            // Hiding and disabling confirm first blocks a second tap while the result is saved;
            // cancel enables it again.
            confirmButton.setVisibility(View.INVISIBLE);
            cropView.savePaths();
            confirmButton.setEnabled(false);
            if(cachePicPath != null){
                bitmap = BitmapFactory.decodeFile(cachePicPath);
                if(bitmap != null){
                    // The decoded image becomes the background under the strokes and is recycled
                    // in onDestroy.
                    bitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight());
                }
                backgroundView.setImageBitmap(bitmap);
                Intent data = new Intent();
                // result holds the saved path or null. The code is 0, and the launcher reads these
                // extras without checking it.
                data.putExtra("result",saveBitmap(bitmap, cachePicPath));
                data.putExtra("position",position);
                setResult(0,data);
            }
            // Runs even without cachePicPath, in which case no result data is set.
            touchHandler.postponeTimer();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.activity_pizhuanswer);
        initViews();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        System.gc();

        // Cancelling the timer drops any pending popup dismiss so it cannot run after the activity
        // is gone.
        if (hideTimer!= null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        if(bitmap != null){
            bitmap.recycle();
        }

        // Paths are saved here as well, so leaving by the back key also keeps them.
        cropView.savePaths();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus)
            return;
        // Runs on each focus gain: stores the crop view's screen position and moves the popup
        // arrow under the centre of the alpha button.
        screenLocation = new int[2];
        cropView.getLocationOnScreen(screenLocation);
        ImageView imageView = (ImageView) popupView.findViewById(ViewIds.arrow);
        int alphaButtonLocations[] = new int[2];
        alphaButton.getLocationOnScreen(alphaButtonLocations);
        RelativeLayout.LayoutParams margin = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // Left margin = button x + half its width - 12: a button at x 600 that is 48 wide puts the
        // arrow at 612.
        margin.setMargins(alphaButtonLocations[0] + alphaButton.getWidth() / 2 - 12, 0, 0, 0);
        imageView.setLayoutParams(margin);
    }
}
