/*
 * Adapts the photo picker's ImageLoader interface to Universal Image Loader. Each displayImage
 * call builds uncached display options and hands the URI, the target view and the requested size
 * to the library's singleton, which must already be initialised.
 */
package cn.obtelio.greenhomelib.utils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import cn.finalteam.galleryfinal.ImageLoader
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.assist.ImageSize
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware

/**
 * Draws the photo picker's thumbnails with Universal Image Loader (set up in BaseApplication).
 */
class UILImageLoader : ImageLoader {

    override fun displayImage(activity: Activity?, path: String?, imageView: ImageView?, defaultDrawable: Drawable?, width: Int, height: Int) {
        // Neither memory nor disk caching is used, and RGB_565 stores 2 bytes per pixel instead of
        // 4. The default drawable shows both while loading and on failure.
        val options = DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(false)
            .showImageOnLoading(defaultDrawable)
            .showImageOnFail(defaultDrawable)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build()
        val uri = if (path?.contains("://") == true) path else "file://$path"
        com.nostra13.universalimageloader.core.ImageLoader.getInstance()
            .displayImage(uri, ImageViewAware(imageView), options, ImageSize(width, height), null, null)
    }

    /**
     * This clears the singleton's shared memory cache, not only this adapter's images.
     */
    override fun clearMemoryCache() {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache()
    }
}
