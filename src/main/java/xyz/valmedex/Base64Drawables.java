/*
 * Decodes a Base64 string into bytes, decodes those bytes as a bitmap, and wraps the bitmap in a
 * BitmapDrawable tied to the given resources.
 */
package xyz.valmedex;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

public class Base64Drawables {
    public static Drawable decodeDrawable(Resources resources, String base64) {
        // Flag 0 is Base64.DEFAULT.
        byte[] buffer = Base64.decode(base64, 0);
        Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
        return new BitmapDrawable(resources, bitmap);
    }
}
