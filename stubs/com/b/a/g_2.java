// Stand-in for the image loader that the adapters call under an obfuscated name that no registry
// serves. It shows the placeholder, then decodes the source into the ImageView with Android's
// BitmapFactory: a file path at once, an http(s) URL off the main thread. Where the source can't be
// read, the placeholder stays. The modifiers whose meaning no caller shows return the request as is.
package com.b.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class g_2 {
    private String source;
    private int placeholder;

    public static g_2 a(Activity activity) {
        return new g_2();
    }

    public static g_2 b(Context context) {
        return new g_2();
    }

    public g_2 a(String source) {
        this.source = source;
        return this;
    }

    public g_2 a(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public g_2 a() {
        return this;
    }

    public g_2 c() {
        return this;
    }

    public g_2 h() {
        return this;
    }

    public void a(final ImageView target) {
        if (placeholder != 0) {
            target.setImageResource(placeholder);
        }
        if (!source.startsWith("http://") && !source.startsWith("https://")) {
            show(target, BitmapFactory.decodeFile(source));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(source).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    target.post(new Runnable() {
                        @Override
                        public void run() {
                            show(target, bitmap);
                        }
                    });
                } catch (Exception e) {
                    // unreadable: the placeholder stays
                }
            }
        }).start();
    }

    private static void show(ImageView target, Bitmap bitmap) {
        if (bitmap != null) {
            target.setImageBitmap(bitmap);
        }
    }
}
