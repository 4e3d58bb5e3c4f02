// Stand-in for the camera cloud SDK (not served by any registry): the set-up calls the application makes, and a
// plain camera device per serial, kept in memory from initLib on (EZOpenSDK.Camera: its network, added/encrypted
// state, video level, PTZ position), with its players (EZPlayer). The camera model is told by the serial's first letter:
// serials starting with 'A' are set up through the camera's own hotspot only (AP mode), all others also take
// the smart Wi-Fi set-up. The stand-in camera has no label, so any non-empty verify code opens an encrypted
// stream. Set-up steps come a moment apart, as a camera's would, and are reported on the main thread.
package com.videogo.openapi;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.oblatix.sdk.configwifi.EZConfigWifiInfoEnum;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZProbeDeviceInfo;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;
import com.videogo.wificonfig.APWifiConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EZOpenSDK {
    /** Time between two set-up steps of the camera, and the time a smart set-up waits for a camera that can't take it. */
    static final long STEP_MS = 300, SETUP_TIME_OUT_MS = 1500;
    /** Travel of the pan/tilt head, in steps either way from the centre. */
    static final int PTZ_LIMIT = 5;

    private static EZOpenSDK instance;
    private static boolean showSDKLog;
    private static boolean p2pEnabled;
    private final Application application;
    private final String appKey;
    /** The cameras the SDK has met since it was set up. */
    private final Map<String, Camera> cameras = new ConcurrentHashMap<>();
    private volatile String accessToken;
    private volatile Thread wifiSetup;

    /** One camera device: what the SDK knows of it and its state. */
    public static final class Camera {
        public final String serial;
        /** Wi-Fi the camera is on (null: not set up yet). */
        public volatile String wifiSsid;
        /** On an account (the SDK has served its device info) */
        public volatile boolean added;
        public volatile int isEncrypt = 1;
        public volatile int videoLevel = EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED.getVideoLevel();
        /** PTZ head position (pan: left -, right +; tilt: down -, up +) and the command now moving it (null: still). */
        public volatile int pan, tilt;
        public volatile EZConstants.EZPTZCommand ptzMoving;

        Camera(String serial) {
            this.serial = serial;
        }

        public int getSupportWifi() {
            return serial.startsWith("A") ? 0 : 3;
        }

        public int getSupportAP() {
            return 2;
        }
    }

    private EZOpenSDK(Application application, String appKey) {
        this.application = application;
        this.appKey = appKey;
    }

    public static void showSDKLog(boolean show) {
        showSDKLog = show;
    }

    public static void enableP2P(boolean enable) {
        p2pEnabled = enable;
    }

    public static boolean initLib(Application application, String appKey) {
        instance = new EZOpenSDK(application, appKey);
        return true;
    }

    public static EZOpenSDK getInstance() {
        return instance;
    }

    /** The camera with this serial, null when the SDK has not met it (for checks). */
    public static Camera camera(String serial) {
        return serial == null || instance == null ? null : instance.cameras.get(serial);
    }

    Camera cameraOf(String serial) {
        return cameras.computeIfAbsent(serial, Camera::new);
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    private Camera check(String serial, int cameraNo) throws BaseException {
        if (TextUtils.isEmpty(accessToken)) throw new BaseException("accessToken is empty", 110001);
        if (TextUtils.isEmpty(serial)) throw new BaseException("deviceSerial is empty", 120001);
        if (cameraNo != 1) throw new BaseException("channel " + cameraNo + " does not exist", 120017);
        return cameraOf(serial);
    }

    public EZDeviceInfo getDeviceInfo(String deviceSerial) throws BaseException {
        Camera camera = check(deviceSerial, 1);
        camera.added = true;
        return new EZDeviceInfo(camera);
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer(cameraOf(deviceSerial), cameraNo);
    }

    /** The camera's capabilities; with an exception when it is already added (120020) or not on a network yet (120023). */
    public EZProbeDeviceInfoResult probeDeviceInfo(String deviceSerial, String deviceType) {
        Camera camera;
        try {
            camera = check(deviceSerial, 1);
        } catch (BaseException e) {
            return new EZProbeDeviceInfoResult(null, e);
        }
        EZProbeDeviceInfo info = new EZProbeDeviceInfo(camera.getSupportWifi(), camera.getSupportAP(), 0);
        if (camera.added) return new EZProbeDeviceInfoResult(info, new BaseException("device is already added", 120020));
        if (camera.wifiSsid == null) return new EZProbeDeviceInfoResult(info, new BaseException("device is not online", 120023));
        return new EZProbeDeviceInfoResult(info, null);
    }

    /** Moves the head one step per start; a head at the end of its travel answers 160002-160005 (up, down, left, right). */
    public boolean controlPTZ(String deviceSerial, int cameraNo, EZConstants.EZPTZCommand command,
                              EZConstants.EZPTZAction action, int speed) throws BaseException {
        Camera camera = check(deviceSerial, cameraNo);
        if (action == EZConstants.EZPTZAction.EZPTZActionSTOP) {
            camera.ptzMoving = null;
            return true;
        }
        switch (command) {
            case EZPTZCommandUp:
                if (camera.tilt >= PTZ_LIMIT) throw new BaseException("reached the upper limit", 160002);
                camera.tilt++;
                break;
            case EZPTZCommandDown:
                if (camera.tilt <= -PTZ_LIMIT) throw new BaseException("reached the lower limit", 160003);
                camera.tilt--;
                break;
            case EZPTZCommandLeft:
                if (camera.pan <= -PTZ_LIMIT) throw new BaseException("reached the left limit", 160004);
                camera.pan--;
                break;
            case EZPTZCommandRight:
                if (camera.pan >= PTZ_LIMIT) throw new BaseException("reached the right limit", 160005);
                camera.pan++;
                break;
        }
        camera.ptzMoving = command;
        return true;
    }

    public boolean setVideoLevel(String deviceSerial, int cameraNo, int videoLevel) throws BaseException {
        Camera camera = check(deviceSerial, cameraNo);
        if (EZConstants.EZVideoLevel.of(videoLevel) == null) throw new BaseException("video level " + videoLevel + " not supported", 120021);
        camera.videoLevel = videoLevel;
        return true;
    }

    /** Smart set-up: the camera joins the Wi-Fi, then registers on the platform; a camera that can't take it times out. */
    public boolean startConfigWifi(Activity activity, String deviceSerial, String ssid, String password,
                                   EZOpenSDKListener.EZStartConfigWifiCallback callback) {
        Camera camera = cameraOf(deviceSerial);
        return runSetup(report -> {
            report.post(() -> callback.onStartConfigWifiCallback(deviceSerial, EZConstants.EZWifiConfigStatus.DEVICE_WIFI_CONNECTING));
            if (camera.getSupportWifi() != 3) {
                Thread.sleep(SETUP_TIME_OUT_MS);
                report.post(() -> callback.onStartConfigWifiCallback(deviceSerial, EZConstants.EZWifiConfigStatus.TIME_OUT));
                return;
            }
            Thread.sleep(STEP_MS);
            camera.wifiSsid = ssid;
            report.post(() -> callback.onStartConfigWifiCallback(deviceSerial, EZConstants.EZWifiConfigStatus.DEVICE_WIFI_CONNECTED));
            Thread.sleep(STEP_MS);
            report.post(() -> callback.onStartConfigWifiCallback(deviceSerial, EZConstants.EZWifiConfigStatus.DEVICE_PLATFORM_REGISTED));
        });
    }

    public void stopConfigWiFi() {
        stopSetup();
    }

    /** AP set-up: the phone joins the camera's hotspot (its name holds the serial) and hands over the Wi-Fi. */
    public void startAPConfigWifiWithSsid(String ssid, String password, String deviceSerial, String verifyCode,
                                          String hotspotSsid, String hotspotPassword, boolean autoConnect,
                                          APWifiConfig.APConfigCallback callback) {
        Camera camera = cameraOf(deviceSerial);
        runSetup(report -> {
            Thread.sleep(STEP_MS);
            if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(verifyCode)) {
                report.post(() -> callback.OnError(1));
            } else if (camera.getSupportAP() != 2 || hotspotSsid == null || !hotspotSsid.contains(deviceSerial)) {
                report.post(() -> callback.OnError(4));
            } else {
                camera.wifiSsid = ssid;
                report.post(() -> callback.onInfo(EZConfigWifiInfoEnum.CONNECTED_TO_WIFI.code, "device connected to " + ssid));
                Thread.sleep(STEP_MS);
                report.post(() -> {
                    callback.onInfo(EZConfigWifiInfoEnum.CONNECTED_TO_PLATFORM.code, "device registered on the platform");
                    callback.onSuccess();
                });
            }
        });
    }

    public void stopAPConfigWifiWithSsid() {
        stopSetup();
    }

    private interface Steps {
        void run(Report report) throws InterruptedException;
    }

    /** Posts a set-up report on the main thread, unless the set-up was stopped meanwhile. */
    private final class Report {
        final Handler main = new Handler(Looper.getMainLooper());

        void post(Runnable report) {
            main.post(() -> {
                if (wifiSetupReport == this) report.run();
            });
        }
    }

    private volatile Report wifiSetupReport;

    private synchronized boolean runSetup(Steps steps) {
        stopSetup();
        Report report = new Report();
        wifiSetupReport = report;
        wifiSetup = new Thread(() -> {
            try {
                steps.run(report);
            } catch (InterruptedException stopped) {
                // stopped by the app
            }
        }, "wifi-setup");
        wifiSetup.start();
        return true;
    }

    private synchronized void stopSetup() {
        Thread running = wifiSetup;
        wifiSetup = null;
        wifiSetupReport = null;
        if (running != null) running.interrupt();
    }
}
