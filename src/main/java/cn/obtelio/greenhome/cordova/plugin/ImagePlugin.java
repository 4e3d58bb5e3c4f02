/*
 * Bridges four image actions from the web page to native code: opening a viewer, picking photos
 * from the gallery, uploading local files to remote storage, and saving a base64 image to device
 * storage. Each action's first JSON argument arrives as a string and is parsed per action. Picking
 * and uploading answer through the callback context once the asynchronous work ends, while viewing
 * and saving return at once. The imagePaths field is shared across uploadImages calls, so an
 * upload with an empty list replies with the previous upload's remote paths.
 */
package cn.obtelio.greenhome.cordova.plugin;

import android.Manifest;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.obtelio.greenhome.MainApplication;
import cn.obtelio.greenhome.cordova.event.ImagePath;
import cn.obtelio.greenhome.cordova.event.SelectImageEvent;
import cn.obtelio.greenhome.util.ActivityUtil;
import cn.obtelio.greenhome.util.FileStorageUtil;
import cn.obtelio.greenhome.util.ToastUtil;
import cn.obtelio.greenhomelib.service.GHService;
import cn.obtelio.greenhomelib.utils.JsonUtils;

import com.google.gson.reflect.TypeToken;
import com.obtelio.gwh.pro.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import kotlin.Pair;
import unnamed.PermissionChecker;

public class ImagePlugin extends CordovaPlugin {
    // Remote paths returned by the most recent upload
    public List<String> imagePaths = new ArrayList<>();

    /**
     * Dispatches on the action name; every known action returns true, and any other name goes to
     * the base CordovaPlugin.
     */
    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // args.opt(0) yields null when there is no first argument, and String.valueOf then turns
        // that into the text "null" rather than throwing.
        String actionArgs = String.valueOf(args.opt(0));
        switch (action) {
            case "showImages":
                List<String> paths = JsonUtils.fromJson(
                        actionArgs,
                        new TypeToken<List<String>>() {
                        }.getType()
                );
                // This case returns true once the viewer is opened. A missing index argument
                // throws JSONException.
                ActivityUtil.showImages(cordova.getActivity(), 1, (ArrayList<String>) paths, null, null, args.getInt(1));
                return true;
            case "getImages":
                SelectImageEvent selectImageEvent = JsonUtils.fromJson(actionArgs, SelectImageEvent.class);
                FunctionConfig.Builder builder = new FunctionConfig.Builder();
                builder.setMutiSelectMaxSize(selectImageEvent.getLimit());
                builder.setMutiSelect(true);
                // Opens the gallery under request code 1, in multi-select mode capped at the limit
                // from the request.
                GalleryFinal.openGalleryMuti(1, builder.build(), new GalleryFinal.OnHanlderResultCallback() {
                    @Override
                    public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
                        List<ImagePath> paths = new ArrayList<>();
                        for (PhotoInfo photoInfo : resultList) {
                            paths.add(new ImagePath(photoInfo.getPhotoPath()));
                        }
                        // Replies with a JSON array of ImagePath objects, one per picked photo and
                        // in the order the gallery returned them.
                        callbackContext.success(JsonUtils.toJson(paths));
                    }

                    @Override
                    public void onHanlderFailure(int requestCode, String errorMsg) {
                        // A failure or cancel still calls success, with an empty array, so the
                        // page always gets the same result shape.
                        callbackContext.success(JsonUtils.toJson(new ArrayList<ImagePath>()));
                    }
                });
                return true;
            case "uploadImages":
                // This local list shadows the imagePaths field, so the field is reached only
                // through "this." or "ImagePlugin.this.".
                List<ImagePath> imagePaths = JsonUtils.fromJson(
                        actionArgs,
                        new TypeToken<List<ImagePath>>() {
                        }.getType()
                );
                List<String> imageNames = new ArrayList<>();
                List<String> localPaths = new ArrayList<>();
                for (ImagePath imagePath : imagePaths) {
                    // Each file gets a fresh "image" + UUID name. imageNames and localPaths are
                    // filled in the same order, so index i of one matches index i of the other.
                    imageNames.add("image" + UUID.randomUUID().toString());
                    localPaths.add(imagePath.getPath());
                }
                // With nothing to upload no request is made, and the reply is the field as it
                // stands: the paths from the last upload, or an empty array if there was none or
                // it failed.
                if (imagePaths.isEmpty()) {
                    callbackContext.success(JsonUtils.toJson(this.imagePaths));
                    return true;
                }
                GHService ghService = ((MainApplication) cordova.getActivity().getApplication()).getGhService();
                // The images go under the folder named by the user's mobile phone number.
                String phone = ghService.getUserInfo().getMobilePhone();
                // Names and local paths go as two parallel arrays, and results are observed on the
                // main thread, where the callbacks below run.
                ghService.getOssService()
                        .uploadFiles(null, phone, imageNames.toArray(new String[0]), localPaths.toArray(new String[0]))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Pair<Integer, String[]>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Pair<Integer, String[]> response) {
                                // Only the String[] half of the pair is used; it replaces the
                                // field, so if several items arrive the last one is what gets
                                // reported.
                                ImagePlugin.this.imagePaths = new ArrayList<>(Arrays.asList(response.getSecond()));
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Clearing the field also means a later empty-list call reports an
                                // empty array.
                                ImagePlugin.this.imagePaths.clear();
                                callbackContext.success(JsonUtils.toJson(ImagePlugin.this.imagePaths));
                            }

                            @Override
                            public void onComplete() {
                                // The reply waits for completion rather than being sent in onNext.
                                callbackContext.success(JsonUtils.toJson(ImagePlugin.this.imagePaths));
                            }
                        });
                return true;
            case "saveImage":
                // The permission request and toasts run on the main looper. No callback is ever
                // invoked for this action; the result is shown only as a toast.
                new Handler(Looper.getMainLooper()).post(() -> {

                    new PermissionChecker((FragmentActivity) cordova.getActivity())
                            .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(hasPermission -> {
                                if (hasPermission) {
                                    // The request is expected to be a JSON object holding the
                                    // image data under the "base64" key.
                                    JSONObject json = new JSONObject(actionArgs);
                                    String base64Image = json.getString("base64");
                                    try {
                                        // Any exception from decoding or writing the file is
                                        // caught and shown as the save-failed toast.
                                        FileStorageUtil.saveBase64Image(base64Image, cordova.getActivity(), true);
                                        ToastUtil.showToastResource(cordova.getActivity(), R.string.save_successfully);
                                    } catch (Exception e) {
                                        ToastUtil.showToastResource(cordova.getActivity(), R.string.save_failed);
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Storage permission was refused, so nothing is parsed or
                                    // written.
                                    ToastUtil.showToastResource(cordova.getActivity(), R.string.storage_failed1);
                                }
                            });
                });
                return true;
        }
        return super.execute(action, args, callbackContext);
    }
}
