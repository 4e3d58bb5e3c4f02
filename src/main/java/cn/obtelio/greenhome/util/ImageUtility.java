package cn.obtelio.greenhome.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Loads pictures into image views through the app's image loader. Type 1 keeps the picture in the
 * memory and disk caches; any other type loads it afresh each time. A plain file path is loaded
 * as a file.
 */
public class ImageUtility {

    public static boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static void displayImage(ImageView imageView, String url, int type) {
        displayImageWithListener(imageView, url, type, null);
    }

    public static void displayImageWithListener(ImageView imageView, String url, int type, ImageLoadingListener listener) {
        if (imageView == null) {
            return;
        }
        ImageLoader.getInstance().displayImage(toUri(url), imageView, options(type), listener);
    }

    private static String toUri(String url) {
        if (url != null && url.startsWith("/")) {
            return "file://" + url;
        }
        return url;
    }

    private static DisplayImageOptions options(int type) {
        boolean cached = type == 1;
        return new DisplayImageOptions.Builder()
                .cacheInMemory(cached)
                .cacheOnDisk(cached)
                .build();
    }
}
