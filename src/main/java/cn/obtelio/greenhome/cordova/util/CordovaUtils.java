/*
 * Bridges native code and the bundled web app. executeJsAction escapes an action name and payload
 * into a javascript: URL that calls excJSAction in the page. The version helpers compare the
 * version.txt of a downloaded copy under the external files web directory with the one in assets,
 * and getWebUrl uses isDownloadVersionNewer to pick which index.html to load. parseWebVersion
 * turns each version file into a WebVersion, or null when parsing fails. All methods are static
 * and share no state besides the log tag.
 */
package cn.obtelio.greenhome.cordova.util;

import android.text.TextUtils;

import cn.obtelio.greenhome.MainApplication;
import cn.obtelio.greenhome.cordova.event.WebVersion;
import cn.obtelio.greenhome.util.FileStorageUtil;
import cn.obtelio.greenhomelib.thirdService.aliLog.Logger;
import cn.obtelio.greenhomelib.utils.JsonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.cordova.CordovaWebView;

public class CordovaUtils {

    /**
     * Log tag passed to every Logger.d call in this class.
     */
    public static String TAG = "CordovaUtils";


    /**
     * 执行js动作
     *
     * @param action         方法名
     * @param jsonObject     json字符串
     */
    public static void executeJsAction(CordovaWebView cordovaWebView, String action, String jsonObject) {
        // Both arguments go through toJsStringContent, so quotes and backslashes cannot end the
        // single-quoted literals early. A null action becomes the text null, and a null or
        // non-JSON payload is passed as a plain string: action onResume with a null payload gives
        // javascript:excJSAction('onResume','null'). A payload starting with { or [ is wrapped in
        // JSON.parse, so the page receives an object or array.
        String url = "";
        String actionLiteral = toJsStringContent(String.valueOf(action));
        if (isJsonString(jsonObject)) {
            url = String.format("javascript:excJSAction('%s',JSON.parse('%s'))", actionLiteral, toJsStringContent(jsonObject));
        } else {
            url = String.format("javascript:excJSAction('%s','%s')", actionLiteral, toJsStringContent(String.valueOf(jsonObject)));
        }
        Logger.d(TAG, "excJSAction: " + url);
        cordovaWebView.loadUrl(url);
    }

    /**
     * 获取web目录版本号
     */
    public static int getWebVersionCode() {
        // Starts as a default instance, so fileWebversion is never null in the comparison below,
        // even when no downloaded file exists or it fails to parse.
        WebVersion fileWebversion = new WebVersion();
        InputStream inputStream = null;
        // 校验私有目录
        File storageDirectory = MainApplication.getAppContext().getExternalFilesDir("web");
        File file = new File(storageDirectory + File.separator + "greenhome-vue-compress/version.txt");
        if (file.exists() && file.isFile()) {
            // 获取文件版本号
            try {
                inputStream = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                Logger.d(TAG, "fileVersion:" + e.getLocalizedMessage());
                e.printStackTrace();
            }
            // If the downloaded file is missing or unreadable, fileWebversion keeps its default
            // instance.
            WebVersion parsedFileVersion = parseWebVersion(FileStorageUtil.readStreamToString(inputStream));
            if (parsedFileVersion != null) {
                fileWebversion = parsedFileVersion;
            }
        }

        // 获取assets版本号
        try {
            inputStream = MainApplication.getAppContext().getAssets().open("greenhome-vue-compress/version.txt");
        } catch (IOException e) {
            e.printStackTrace();
            Logger.d(TAG, "assetsVersion:" + e.getLocalizedMessage());
        }
        // A null result here makes getVersionCode throw, and the catch below turns that into a
        // result of 0.
        WebVersion assetsWebVersion = parseWebVersion(FileStorageUtil.readStreamToString(inputStream));
        try {
            Logger.d(TAG, "file versionCode:" + fileWebversion.getVersionCode());
            Logger.d(TAG, "assets versionCode:" + assetsWebVersion.getVersionCode());
            // The higher code wins: downloaded 12 and assets 10 gives 12.
            return Math.max(fileWebversion.getVersionCode(), assetsWebVersion.getVersionCode());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

    }

    // 将字符串转为js单引号字符串内容，非字母数字字符使用\\uXXXX表示
    private static String toJsStringContent(String value) {
        StringBuilder builder = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ') {
                builder.append(c);
            } else {
                builder.append(String.format("\\u%04x", (int) c));
            }
        }
        return builder.toString();
    }

    // 判断字符串是否时json字符串
    public static boolean isJsonString(String str) {
        // Only the first character is checked, so the text is not validated as JSON; null, empty
        // or leading-whitespace text returns false.
        if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            if (str.startsWith("{") || str.startsWith("[")) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 获取最新的链接地址
     */
    public static String getWebUrl(String url) {
        String webUrl = "";

        // 校验私有目录   条件1：存在   条件2：版本和assets比较高
        File storageDirectory = MainApplication.getAppContext().getExternalFilesDir("web");
        File file = new File(storageDirectory + "/greenhome-vue-compress/index.html");
        if (file.exists()&&isDownloadVersionNewer()){
            //使用下载的资源文件
            Logger.d(TAG,"use web resource in download file");
            webUrl = "file:///" + storageDirectory + "/greenhome-vue-compress/index.html#/";
        }else {
            //使用assets里面的文件
            Logger.d(TAG,"use web resource in assets");
            webUrl = "file:///android_asset/greenhome-vue-compress/index.html#/";
        }


        return webUrl + url;
    }


    /**
     * 校验下载的版本是否比assets中的版本新
     */
    public static boolean isDownloadVersionNewer() {
        File storageDirectory = MainApplication.getAppContext().getExternalFilesDir("web");
        File file = new File(storageDirectory + File.separator + "greenhome-vue-compress/version.txt");
        if (!file.exists() && !file.isFile()) {
            return false;
        }
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        // A downloaded version file that does not parse means the download is not preferred.
        WebVersion fileVersion = parseWebVersion(FileStorageUtil.readStreamToString(inputStream));
        if (fileVersion == null) {
            return false;
        }
        try {
            inputStream = MainApplication.getAppContext().getAssets().open("greenhome-vue-compress/version.txt");
        } catch (IOException e) {
            e.printStackTrace();
        }
        WebVersion assetsVersion = parseWebVersion(FileStorageUtil.readStreamToString(inputStream));
        if (assetsVersion == null) {
            //本地assets没有该文件则返回true
            return true;
        }
        try {
            Logger.d(TAG, "file versionCode:" + fileVersion.getVersionCode());
            Logger.d(TAG, "assets versionCode:" + assetsVersion.getVersionCode());

            // Strictly greater: equal codes keep the assets copy.
            if (fileVersion.getVersionCode() > assetsVersion.getVersionCode()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static WebVersion parseWebVersion(String version) {
        try {
            // Any parse failure becomes null, which callers treat as no usable version.
            return JsonUtils.fromJson(version, WebVersion.class);
        } catch (Exception e) {
            return null;
        }
    }
}
