package cn.obtelio.greenhome.cordova.event;

/**
 * The version.txt of a web bundle ({"versionCode": ..., "versionName": ...}); 0 when unknown.
 */
public class WebVersion {
    public int versionCode;
    public String versionName;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }
}
