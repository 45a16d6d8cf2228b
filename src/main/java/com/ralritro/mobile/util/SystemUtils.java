package com.ralritro.mobile.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Small device helpers: image compression for uploads, QR codes, dp conversion, one status-bar
 * notification, and a string cache kept apart from the default preferences (logout clears
 * those).
 */
public class SystemUtils {

    private static final int NOTIFICATION_ID = 1001;
    private static final String NOTIFICATION_CHANNEL = "message";
    private static final String CACHE_NAME = "string_cache";

    /** Longest side a decoded upload image is scaled down to (roughly). */
    private static final int MAX_IMAGE_SIZE = 1280;
    /** JPEG output is re-encoded at lower quality while it is bigger than this. */
    private static final int MAX_IMAGE_BYTES = 300 * 1024;

    /**
     * Decodes the file, scaled down by a power of two so its longest side is near
     * MAX_IMAGE_SIZE. Null when the file can't be decoded.
     */
    public static Bitmap compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        int longest = Math.max(options.outWidth, options.outHeight);
        while (longest / (inSampleSize * 2) >= MAX_IMAGE_SIZE) {
            inSampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * JPEG bytes of the bitmap, lowering the quality until it fits MAX_IMAGE_BYTES (or quality
     * 30 is reached).
     */
    public static byte[] compressImage(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() > MAX_IMAGE_BYTES && quality > 30) {
            quality -= 10;
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return baos.toByteArray();
    }

    /**
     * A black-on-white QR code of content, size x size pixels.
     */
    public static Bitmap createQRCode(String content, int size) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Shows the app's single status notification, replacing the previous text.
     */
    public static void nofity(Context context, String text) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        CharSequence title = context.getApplicationInfo().loadLabel(context.getPackageManager());
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL, title,
                    NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
            builder = new Notification.Builder(context, NOTIFICATION_CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(text)
                .setAutoCancel(true);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * Cancels the notification shown by nofity.
     */
    public static void dismis(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

    /**
     * The cached string, or null when none is stored.
     */
    public static String readStringCache(Context context, String key) {
        return getCache(context).getString(key, null);
    }

    public static void writeStringCache(Context context, String key, String value) {
        getCache(context).edit().putString(key, value).commit();
    }

    private static SharedPreferences getCache(Context context) {
        return context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The thumbnail of an image URL: "/200x200/" before the last path segment, as
     * ArtistBean.setFaceUrl does. An empty value, the string "null" (an absent JSON value) or a
     * value without '/' has none: null.
     */
    public static String thumbUrl(String url) {
        if (TextUtils.isEmpty(url) || "null".equals(url) || url.lastIndexOf("/") < 0) {
            return null;
        }
        int index = url.lastIndexOf("/");
        return url.substring(0, index) + "/200x200/" + url.substring(index + 1);
    }
}
