package com.renmenex.mango;

import static media.MediaTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.renmenex.mango.model.MangoConfigModel;
import com.renmenex.mango.model.MultiplexImage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import media.MediaTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A question's pictures opened in the image browser as the answer screens open them. */
@RunWith(RobolectricTestRunner.class)
public class ImageBrowseActivityTest {

    @Test
    public void questionPicturesPageAndTurn() throws Exception {
        MediaTestSupport.loginStu01();
        FragmentActivity question = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<MultiplexImage> images = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            File f = new File(question.getCacheDir(), "q" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            images.add(new MultiplexImage(f.getPath(), "第" + i + "张", 1, 0, null));
        }
        ImageBrowseActivity.startSimple(question, new MangoConfigModel(images, 1, true, false, true, true));
        Intent intent = shadowOf(question).getNextStartedActivity();
        ImageBrowseActivity browser = Robolectric.buildActivity(ImageBrowseActivity.class, intent).setup().get();
        TextView counter = browser.findViewById(R.id.hint);
        TextView title = browser.findViewById(R.id.tv_title);
        ViewPager2 pager = browser.findViewById(R.id.vp_image);
        waitUntil(() -> "2/3".equals(counter.getText().toString()) && "第2张".contentEquals(title.getText()));
        assertEquals(View.VISIBLE, browser.findViewById(R.id.rotate).getVisibility());

        browser.findViewById(R.id.next).performClick();
        waitUntil(() -> "3/3".equals(counter.getText().toString()));
        assertEquals(2, pager.getCurrentItem());
        assertEquals("第3张", title.getText().toString());
        assertEquals(View.GONE, browser.findViewById(R.id.next).getVisibility());

        browser.findViewById(R.id.rotate).performClick();
        assertEquals(90, images.get(2).getRotateAngle());

        browser.findViewById(R.id.pre).performClick();
        browser.findViewById(R.id.pre).performClick();
        waitUntil(() -> "1/3".equals(counter.getText().toString()));
        assertEquals(View.GONE, browser.findViewById(R.id.pre).getVisibility());
    }
}
