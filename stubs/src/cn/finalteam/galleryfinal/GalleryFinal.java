// Stand-in for the GalleryFinal photo picker library (not served by any registry): a small working replacement.
// The "gallery" is the image files in the app's Pictures folder (and the shared Pictures folder) on this
// machine, listed by PhotoSelectActivity; the "camera" is a device, so taking a photo writes a small
// placeholder JPEG into the app's Pictures folder. Results go to the callback with the request code.
package cn.finalteam.galleryfinal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GalleryFinal {

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    private static CoreConfig mCoreConfig;
    private static FunctionConfig mCurrentFunctionConfig;
    private static boolean mMultiSelect;
    private static int mRequestCode;
    private static OnHanlderResultCallback mCallback;

    public static void init(CoreConfig coreConfig) {
        mCoreConfig = coreConfig;
    }

    public static void openGallerySingle(int requestCode, OnHanlderResultCallback callback) {
        openGallerySingle(requestCode, mCoreConfig != null ? mCoreConfig.getFunctionConfig() : null, callback);
    }

    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        openGallery(requestCode, config, false, callback);
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        openGallery(requestCode, config, true, callback);
    }

    /**
     * No activity starts here, whereas GalleryFinal opens the device camera app; the placeholder
     * is written on the calling thread, and success or failure is posted to the main thread.
     */
    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        if (!start(requestCode, config, false, callback)) return;
        File photo;
        try {
            photo = takePhoto();
        } catch (IOException e) {
            post(() -> callback.onHanlderFailure(requestCode, "camera failed: " + e.getMessage()));
            return;
        }
        List<PhotoInfo> result = Collections.singletonList(new PhotoInfo(photo.getAbsolutePath()));
        post(() -> callback.onHanlderSuccess(requestCode, result));
    }

    private static void openGallery(int requestCode, FunctionConfig config, boolean multiSelect, OnHanlderResultCallback callback) {
        if (!start(requestCode, config, multiSelect, callback)) return;
        Context context = mCoreConfig.getContext();
        Intent intent = new Intent(context, PhotoSelectActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static boolean start(int requestCode, FunctionConfig config, boolean multiSelect, OnHanlderResultCallback callback) {
        if (mCoreConfig == null) {
            if (callback != null) callback.onHanlderFailure(requestCode, "GalleryFinal.init was not called");
            return false;
        }
        mRequestCode = requestCode;
        mCallback = callback;
        mMultiSelect = multiSelect;
        mCurrentFunctionConfig = config != null ? config : new FunctionConfig.Builder().build();
        return true;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static CoreConfig getCoreConfig() {
        return mCoreConfig;
    }

    static FunctionConfig getFunctionConfig() {
        return mCurrentFunctionConfig;
    }

    static boolean isMultiSelect() {
        return mMultiSelect;
    }

    static void deliverSuccess(List<PhotoInfo> photos) {
        if (mCallback != null) mCallback.onHanlderSuccess(mRequestCode, photos);
    }

    static void deliverFailure(String message) {
        if (mCallback != null) mCallback.onHanlderFailure(mRequestCode, message);
    }

    /** The app's Pictures folder: the camera writes here and the gallery lists it first. */
    static File picturesDir() {
        Context context = mCoreConfig.getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return dir;
    }

    /** The folders the gallery lists. */
    static List<File> galleryDirs() {
        List<File> dirs = new ArrayList<>();
        dirs.add(picturesDir());
        dirs.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        return dirs;
    }

    /** The camera: writes a small placeholder photo (the theme's colour, stamped with the time). */
    static File takePhoto() throws IOException {
        Date now = new Date();
        File file = new File(picturesDir(), "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(now) + ".jpg");
        ThemeConfig theme = mCoreConfig.getThemeConfig() != null ? mCoreConfig.getThemeConfig() : new ThemeConfig.Builder().build();
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(theme.getTitleBarBgColor());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(36);
        canvas.drawText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now), 40, 260, paint);
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) throw new IOException("could not write " + file);
        } finally {
            bitmap.recycle();
        }
        return file;
    }
}
