/*
 * Exposes the Douyin manager to uni-app JavaScript, with each annotated method forwarding to the
 * shared DouYinManager. JS must call initWithKey before the other calls do anything. Request
 * methods return nothing and report later through their callbacks. Capability checks marked
 * uiThread = false also return their result directly. The two file-URI helpers let JS convert
 * paths itself, using the same Android 11 rule the manager applies.
 */
package com.valvotia.douyin;

import android.app.Activity;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.valvotia.douyin.douyinapi.DouyinFileProvider;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.ArrayList;
import java.util.List;

public class DouYinModule extends UniModule {

    @UniJSMethod
    public void initWithKey(String clientKey) {
        // Initialization is skipped silently when the instance context is not an Activity, which
        // leaves the manager uninitialized.
        if(mWXSDKInstance.getContext() instanceof Activity) {
            Activity activity = (Activity) mWXSDKInstance.getContext();
            DouYinManager.getInstance().initWithKey(activity, clientKey);
        }
    }

    @UniJSMethod
    public void authorize(JSONObject params, UniJSCallback callback) {
        DouYinManager.getInstance().authorize(params, callback);
    }

    @UniJSMethod
    public void share(JSONObject params, UniJSCallback callback) {
        DouYinManager.getInstance().share(params, callback);
    }

    @UniJSMethod
    public void shareImage(String path, JSONObject params, UniJSCallback callback) {
        DouYinManager.getInstance().shareImage(path, params, callback);
    }

    @UniJSMethod
    public void shareImages(ArrayList<String> paths, JSONObject params, UniJSCallback callback) {
        DouYinManager.getInstance().shareImages(paths, params, callback);
    }

    @UniJSMethod
    public void shareVideo(String path, JSONObject params, UniJSCallback callback) {
        DouYinManager.getInstance().shareVideo(path, params, callback);
    }

    @UniJSMethod
    public void shareVideos(ArrayList<String> paths, JSONObject params, UniJSCallback callback) {
        DouYinManager.getInstance().shareVideos(paths, params, callback);
    }

    @UniJSMethod
    public void shareToContacts(JSONObject params, UniJSCallback callback) {
        DouYinManager.getInstance().shareToContacts(params, callback);
    }

    @UniJSMethod
    public void shareImageToContacts(String path, JSONObject params, UniJSCallback callback) {
        DouYinManager.getInstance().shareImageToContacts(path, params, callback);
    }

    @UniJSMethod
    public void shareHtmlToContacts(JSONObject htmlObject, JSONObject params, UniJSCallback callback) {
        DouYinManager.getInstance().shareHtmlToContacts(htmlObject, params, callback);
    }

    @UniJSMethod
    public void openRecordPage(JSONObject params, UniJSCallback callback) {
        DouYinManager.getInstance().openRecordPage(params, callback);
    }

    /**
     * Runs off the UI thread; it returns the status and also passes it to the callback when one is
     * given.
     */
    @UniJSMethod(uiThread = false)
    public boolean isAppInstalled(UniJSCallback callback) {
        boolean status = DouYinManager.getInstance().isAppInstalled();
        if (callback != null) {
            callback.invoke(status);
        }
        return status;
    }

    @UniJSMethod(uiThread = false)
    public boolean isAppSupportAuthorization(UniJSCallback callback) {
        boolean status = DouYinManager.getInstance().isAppSupportAuthorization();
        if (callback != null) {
            callback.invoke(status);
        }
        return status;
    }

    @UniJSMethod(uiThread = false)
    public boolean isAppSupportShare(UniJSCallback callback) {
        boolean status = DouYinManager.getInstance().isAppSupportShare();
        if (callback != null) {
            callback.invoke(status);
        }
        return status;
    }

    /**
     * Unlike the other checks, this reports only through the callback and queries nothing when the
     * callback is null.
     */
    @UniJSMethod
    public void isAppSupportMixShare(UniJSCallback callback) {
        if (callback != null) {
            boolean status = DouYinManager.getInstance().isAppSupportMixShare();
            callback.invoke(status);
        }
    }

    /**
     * These checks take no callback and only return the status directly.
     */
    @UniJSMethod(uiThread = false)
    public boolean isAppSupportShareToContacts() {
        return DouYinManager.getInstance().isAppSupportShareToContacts();
    }

    @UniJSMethod(uiThread = false)
    public boolean isSupportOpenRecordPage() {
        return DouYinManager.getInstance().isSupportOpenRecordPage();
    }

    @UniJSMethod(uiThread = false)
    public boolean isAppSupportShareToPublish() {
        return DouYinManager.getInstance().isAppSupportShareToPublish();
    }

    /**
     * Below Android 11 the path is passed back unchanged; from Android 11 on it is converted with
     * DouyinFileProvider using the instance context.
     */
    @UniJSMethod
    public void getFileUri(String srcPath, UniJSCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {//低于android11
            if (callback != null) {
                callback.invoke(srcPath);
            }
        } else {
            String fileUri = DouyinFileProvider.getFileUri(mUniSDKInstance.getContext(), srcPath);
            if (callback != null) {
                callback.invoke(fileUri);
            }
        }
    }

    /**
     * Below Android 11 the input list, possibly null, is passed back as given. From Android 11 on,
     * a new list of converted strings is built, and it is empty when the input is null or empty.
     */
    @UniJSMethod
    public void getFileUriList(List<String> fileList, UniJSCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {//低于android11
            if (callback != null) {
                callback.invoke(fileList);
            }
        } else {
            List<String> results = new ArrayList<>();
            if (fileList != null && fileList.size() > 0) {
                for (String path : fileList) {
                    results.add(DouyinFileProvider.getFileUri(mUniSDKInstance.getContext(), path));
                }
            }
            if (callback != null) {
                callback.invoke(results);
            }
        }
    }
}
