// A stand-in for the AVIF image decoders for Glide (e6.*, c6.a_2), which no registry here serves.
package c6;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/** A decoded AVIF image (its first frame). */
public class a_2 extends BitmapDrawable {
    public a_2(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
    }
}
