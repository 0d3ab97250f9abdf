/*
 * Holds one shared connection to the Douyin open SDK and turns JSON parameters from the uni-app
 * layer into SDK authorization, share, share-to-contact and record-page requests. initWithKey must
 * run first: until it creates the API object, the request methods send nothing and every
 * capability check returns false. Each request kind stores its JS callback in its own field. The
 * matching on...Callback method later converts the SDK response into a JSONObject and invokes that
 * callback. Media paths go through getFileUriList, which on Android 11 and later converts each
 * path with DouyinFileProvider, using the application context saved at init.
 */
package com.valvotia.douyin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.authorize.model.VerifyObject;
import com.bytedance.sdk.open.aweme.base.AnchorObject;
import com.bytedance.sdk.open.aweme.base.ImageObject;
import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.MicroAppInfo;
import com.bytedance.sdk.open.aweme.base.MixObject;
import com.bytedance.sdk.open.aweme.base.VideoObject;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.bytedance.sdk.open.douyin.ShareToContact;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.bytedance.sdk.open.douyin.model.ContactHtmlObject;
import com.bytedance.sdk.open.douyin.model.OpenRecord;
import com.valvotia.douyin.douyinapi.DouyinFileProvider;
import com.valvotia.douyin.util.ConvertUtil;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.ArrayList;

public class DouYinManager {

    /**
     * Created lazily by getInstance and kept in a static field, so the API object, client key and
     * stored callbacks are shared by every module call and response handler.
     */
    private static DouYinManager instance;

    private DouYinManager() { }

    /**
     * Double-checked creation: the outer test skips locking once the instance exists, and the
     * inner test under the class lock stops two threads that both saw null from creating two
     * managers.
     */
    public static DouYinManager getInstance() {
        if(instance == null) {
            synchronized (DouYinManager.class) {
                if(instance == null) {
                    instance = new DouYinManager();
                }
            }
        }
        return instance;
    }

    /**
     * Null until initWithKey runs; every request path and capability check tests it before use.
     */
    private DouYinOpenApi mOpenApi = null;

    /**
     * Copied onto every outgoing request as its client key.
     */
    private String mClientKey = null;

    /**
     * Application context rather than the Activity, used only when converting file paths to URIs
     * on Android 11 and later.
     */
    private Context mContext = null;

    /**
     * Each callback field holds the callback of the latest request of its kind; a new request
     * replaces it, so only the newest caller receives the next response of that kind.
     */
    private UniJSCallback mAuthCallback = null;

    private UniJSCallback mShareCallback = null;

    private UniJSCallback mContactsCallback = null;

    private UniJSCallback mRecordCallback = null;

    /**
     * Passes an incoming Intent to the SDK so it can dispatch the response to the given handler;
     * ignored before initialization.
     */
    public void handleIntent(Intent intent, IApiEventHandler apiEventHandler) {
        if (mOpenApi != null) {
            mOpenApi.handleIntent(intent, apiEventHandler);
        }
    }

    /**
     * Only the first call has effect: once mOpenApi exists, later calls with another key or
     * Activity are ignored, so the key cannot be changed at runtime. The global SDK config is set
     * before the API object is created from the Activity.
     */
    public void initWithKey(Activity activity, String clientKey) {
        if(mOpenApi == null) {
            DouYinOpenConfig config = new DouYinOpenConfig(clientKey);
            DouYinOpenApiFactory.init(config);
            mClientKey = clientKey;
            mOpenApi = DouYinOpenApiFactory.create(activity);
            mContext = activity.getApplicationContext();
        }
    }

    /**
     * With null params only the client key and local entry are set. The callback is stored only
     * when the API exists, so a call before init leaves any earlier auth callback in place.
     */
    public void authorize(JSONObject params, UniJSCallback callback) {
        if (mOpenApi != null) {
            mAuthCallback = callback;
            Authorization.Request request = new Authorization.Request();
            if (params != null) {
                // getString yields null for a missing key, so scope and state may be sent as null.
                request.scope = params.getString("scope");
                request.state = params.getString("state");
                if (params.containsKey("redirectUri")) {
                    request.redirectUri = params.getString("redirectUri");
                }
                if (params.containsKey("optionalScope0")) {
                    request.optionalScope0 = params.getString("optionalScope0");
                }
                if (params.containsKey("optionalScope1")) {
                    request.optionalScope1 = params.getString("optionalScope1");
                }
                // Built only when the value is a JSON object; each of its three fields is null
                // when absent.
                if (params.containsKey("verifyObject")) {
                    JSONObject verifyJson = params.getJSONObject("verifyObject");
                    if (verifyJson != null) {
                        request.verifyObject = new VerifyObject(
                                verifyJson.getString("verifyScope"),
                                verifyJson.getString("verifyTic"),
                                verifyJson.getString("verifyOpenId")
                        );
                    }
                }
                if (params.containsKey("extras")) {
                    request.extras = ConvertUtil.convertToBundle(params.getJSONObject("extras"));
                }
            }
            request.clientKey = mClientKey;
            // Fully qualified name of the activity the SDK returns the result to; the same value
            // is set on every request kind.
            request.callerLocalEntry = "com.valvotia.douyin.douyinapi.DouYinEntryActivity";
            mOpenApi.authorize(request);
        }
    }

    /**
     * Expects non-null params, because getStringList reads them directly. Media precedence is
     * imagePaths, then videoPaths, then mixed paths; an empty array counts as absent. If none is
     * present, the request is still sent without media content.
     */
    public void share(JSONObject params, UniJSCallback callback) {
        // Stored before any check, so the callback is replaced even when the private share later
        // drops the request because the API is not initialized.
        mShareCallback = callback;

        Share.Request request = new Share.Request();
        // Example: {imagePaths: [], videoPaths: ["a.mp4"]} skips the empty image list and shares
        // one video.
        ArrayList<String> imagePaths = getStringList("imagePaths", params);
        if (imagePaths != null) {
            request.mMediaContent = createImagesMediaContent(imagePaths);
        } else {
            ArrayList<String> videoPaths = getStringList("videoPaths", params);
            if (videoPaths != null) {
                request.mMediaContent = createVideosMediaContent(videoPaths);
            } else {
                ArrayList<String> paths = getStringList("paths", params);
                if (paths != null) {
                    request.mMediaContent = createMixMediaContent(paths);
                }
            }
        }

        share(request, params);
    }

    /**
     * Single-path and list variants build the media content directly, then rely on the private
     * share to fill the common fields; params may be null here.
     */
    public void shareImage(String path, JSONObject params, UniJSCallback callback) {
        mShareCallback = callback;
        Share.Request request = new Share.Request();
        request.mMediaContent = createImageMediaContent(path);
        share(request, params);
    }

    public void shareImages(ArrayList<String> paths, JSONObject params, UniJSCallback callback) {
        mShareCallback = callback;
        Share.Request request = new Share.Request();
        request.mMediaContent = createImagesMediaContent(paths);
        share(request, params);
    }

    public void shareVideo(String path, JSONObject params, UniJSCallback callback) {
        mShareCallback = callback;
        Share.Request request = new Share.Request();
        request.mMediaContent = createVideoMediaContent(path);
        share(request, params);
    }

    public void shareVideos(ArrayList<String> paths, JSONObject params, UniJSCallback callback) {
        mShareCallback = callback;
        Share.Request request = new Share.Request();
        request.mMediaContent = createVideosMediaContent(paths);
        share(request, params);
    }

    /**
     * Unlike share, this stores no callback and sends nothing when params is null or the SDK is
     * not initialized. Only images or videos are taken, images first; there is no mixed-paths
     * option.
     */
    public void shareToContacts(JSONObject params, UniJSCallback callback) {
        if (mOpenApi != null && params != null) {
            mContactsCallback = callback;
            ShareToContact.Request request = new ShareToContact.Request();
            ArrayList<String> imagePaths = getStringList("imagePaths", params);
            if (imagePaths != null) {
                request.mMediaContent = createImagesMediaContent(imagePaths);
            } else {
                ArrayList<String> videoPaths = getStringList("videoPaths", params);
                if (videoPaths != null) {
                    request.mMediaContent = createVideosMediaContent(videoPaths);
                }
            }

            // fastjson maps the JSON fields onto ContactHtmlObject; the html object can be sent
            // together with media or on its own.
            if (params.containsKey("htmlObject")) {
                JSONObject htmlObject = params.getJSONObject("htmlObject");
                request.htmlObject = JSON.toJavaObject(htmlObject, ContactHtmlObject.class);
            }

            shareToContacts(request, params);
        }
    }

    public void shareImageToContacts(String path, JSONObject params, UniJSCallback callback) {
        mContactsCallback = callback;
        ShareToContact.Request request = new ShareToContact.Request();
        request.mMediaContent = createImageMediaContent(path);
        shareToContacts(request, params);
    }

    /**
     * Sends only an html card, with no media content.
     */
    public void shareHtmlToContacts(JSONObject htmlObject, JSONObject params, UniJSCallback callback) {
        mContactsCallback = callback;
        ShareToContact.Request request = new ShareToContact.Request();
        request.htmlObject = JSON.toJavaObject(htmlObject, ContactHtmlObject.class);
        shareToContacts(request, params);
    }

    /**
     * Same pattern as authorize: with null params only the client key and local entry are set, and
     * the callback is stored only after initialization.
     */
    public void openRecordPage(JSONObject params, UniJSCallback callback) {
        if (mOpenApi != null) {
            mRecordCallback = callback;
            OpenRecord.Request request = new OpenRecord.Request();
            if (params != null) {
                request.mState = params.getString("state");
                if (params.containsKey("targetSceneType")) {
                    // getIntValue turns a null value into 0, so a present but null targetSceneType
                    // sends scene type 0.
                    request.mTargetSceneType = params.getIntValue("targetSceneType");
                }
                if (params.containsKey("microAppInfo")) {
                    JSONObject microAppInfo = params.getJSONObject("microAppInfo");
                    if (microAppInfo != null) {
                        request.mMicroAppInfo = JSON.toJavaObject(microAppInfo, MicroAppInfo.class);
                    }
                }
                // An empty hashtag array leaves the request's default hashtag list untouched.
                ArrayList<String> hashtags = getStringList("hashtags", params);
                if (hashtags != null) {
                    request.mHashTagList = hashtags;
                }
                if (params.containsKey("extras")) {
                    request.extras = ConvertUtil.convertToBundle(params.getJSONObject("extras"));
                }
            }
            request.mClientKey = mClientKey;
            request.callerLocalEntry = "com.valvotia.douyin.douyinapi.DouYinEntryActivity";
            mOpenApi.openRecordPage(request);
        }
    }

    /**
     * Each capability check forwards to the SDK and reports false before initialization, so false
     * can also mean the manager has not been initialized yet.
     */
    public boolean isAppInstalled() {
        if (mOpenApi != null) {
            return mOpenApi.isAppInstalled();
        } else {
            return false;
        }
    }

    public boolean isAppSupportAuthorization() {
        if (mOpenApi != null) {
            return mOpenApi.isAppSupportAuthorization();
        } else {
            return false;
        }
    }

    public boolean isAppSupportShare() {
        if (mOpenApi != null) {
            return mOpenApi.isAppSupportShare();
        } else {
            return false;
        }
    }

    public boolean isAppSupportMixShare() {
        if (mOpenApi != null) {
            return mOpenApi.isAppSupportMixShare();
        } else {
            return false;
        }
    }

    public boolean isAppSupportShareToContacts() {
        if (mOpenApi != null) {
            return mOpenApi.isAppSupportShareToContacts();
        } else {
            return false;
        }
    }

    public boolean isSupportOpenRecordPage() {
        if (mOpenApi != null) {
            return mOpenApi.isSupportOpenRecordPage();
        } else {
            return false;
        }
    }

    public boolean isAppSupportShareToPublish() {
        if (mOpenApi != null) {
            return mOpenApi.isAppSupportShareToPublish();
        } else {
            return false;
        }
    }

    /**
     * Dropped when no auth request stored a callback or when the response is null. The field is
     * not cleared after invoking.
     */
    public void onAuthCallback(Authorization.Response response) {
        if (mAuthCallback != null && response != null) {
            JSONObject params = new JSONObject();
            params.put("errorCode", response.errorCode);
            params.put("errorMsg", response.errorMsg);
            params.put("authCode", response.authCode);
            params.put("state", response.state);
            params.put("grantedPermissions", response.grantedPermissions);
            // Bundle extras are converted by ConvertUtil so they can travel inside the JSON
            // result.
            params.put("extras", ConvertUtil.convertBundle(response.extras));
            mAuthCallback.invoke(params);
        }
    }

    public void onShareCallback(Share.Response response) {
        if (mShareCallback != null && response != null) {
            JSONObject params = new JSONObject();
            params.put("errorCode", response.errorCode);
            params.put("errorMsg", response.errorMsg);
            params.put("state", response.state);
            params.put("subErrorCode", response.subErrorCode);
            params.put("extras", ConvertUtil.convertBundle(response.extras));
            mShareCallback.invoke(params);
        }
    }

    public void onContactCallback(ShareToContact.Response response) {
        if (mContactsCallback != null && response != null) {
            JSONObject params = new JSONObject();
            params.put("errorCode", response.errorCode);
            params.put("errorMsg", response.errorMsg);
            // Contact responses keep their state in mState, but it is reported under the same
            // state key as in the other handlers.
            params.put("state", response.mState);
            params.put("extras", ConvertUtil.convertBundle(response.extras));
            mContactsCallback.invoke(params);
        }
    }

    public void onRecordCallback(OpenRecord.Response response) {
        if (mRecordCallback != null && response != null) {
            JSONObject params = new JSONObject();
            params.put("errorCode", response.errorCode);
            params.put("errorMsg", response.errorMsg);
            params.put("state", response.state);
            params.put("extras", ConvertUtil.convertBundle(response.extras));
            mRecordCallback.invoke(params);
        }
    }

    /**
     * Returns null for a missing key, a null value or an empty array, so callers treat all three
     * as absent. Example: {hashtags: ["a", "b"]} gives a two-element list, while {hashtags: []}
     * gives null.
     */
    private ArrayList<String> getStringList(String key, JSONObject params) {
        if (params.containsKey(key)) {
            JSONArray array = params.getJSONArray(key);
            if (array != null && array.size() > 0) {
                ArrayList<String> values = new ArrayList<>();
                for (int i = 0; i < array.size(); i++) {
                    values.add(array.getString(i));
                }
                return values;
            }
        }
        return null;
    }

    /**
     * Wraps the single path in a one-element list so it goes through the same URI conversion as
     * the list variants.
     */
    private MediaContent createImageMediaContent(String path) {
        ArrayList<String> filePaths = new ArrayList<>();
        filePaths.add(path);
        ImageObject imageObject = new ImageObject();
        imageObject.mImagePaths = getFileUriList(filePaths);
        MediaContent mediaContent = new MediaContent();
        mediaContent.mMediaObject = imageObject;
        return mediaContent;
    }

    private MediaContent createImagesMediaContent(ArrayList<String> filePaths) {
        ImageObject imageObject = new ImageObject();
        imageObject.mImagePaths = getFileUriList(filePaths);
        MediaContent mediaContent = new MediaContent();
        mediaContent.mMediaObject = imageObject;
        return mediaContent;
    }

    private MediaContent createVideoMediaContent(String path) {
        ArrayList<String> filePaths = new ArrayList<>();
        filePaths.add(path);
        VideoObject videoObject = new VideoObject();
        videoObject.mVideoPaths = getFileUriList(filePaths);
        MediaContent mediaContent = new MediaContent();
        mediaContent.mMediaObject = videoObject;
        return mediaContent;
    }

    private MediaContent createVideosMediaContent(ArrayList<String> filePaths) {
        VideoObject videoObject = new VideoObject();
        videoObject.mVideoPaths = getFileUriList(filePaths);
        MediaContent mediaContent = new MediaContent();
        mediaContent.mMediaObject = videoObject;
        return mediaContent;
    }

    /**
     * Used only by share(JSONObject), for the paths key.
     */
    private MediaContent createMixMediaContent(ArrayList<String> filePaths) {
        MixObject mixObject = new MixObject();
        mixObject.mMediaPaths = getFileUriList(filePaths);
        MediaContent mediaContent = new MediaContent();
        mediaContent.mMediaObject = mixObject;
        return mediaContent;
    }

    /**
     * Fills the fields shared by every share entry point and sends the request. It returns
     * silently when the API is not initialized, so the stored callback is never called for that
     * request.
     */
    private void share(Share.Request request, JSONObject params) {
        if (mOpenApi == null || request == null) {
            return;
        }

        if (params != null) {
            // Set even when the key is absent, which leaves the state null.
            request.mState = params.getString("state");

            if (params.containsKey("microAppInfo")) {
                JSONObject microAppInfo = params.getJSONObject("microAppInfo");
                if (microAppInfo != null) {
                    request.mMicroAppInfo = JSON.toJavaObject(microAppInfo, MicroAppInfo.class);
                }
            }
            if (params.containsKey("anchorInfo")) {
                JSONObject anchorInfo = params.getJSONObject("anchorInfo");
                if (anchorInfo != null) {
                    request.mAnchorInfo = JSON.toJavaObject(anchorInfo, AnchorObject.class);
                }
            }
            ArrayList<String> hashtags = getStringList("hashtags", params);
            if (hashtags != null) {
                request.mHashTagList = hashtags;
            }
            if (params.containsKey("extras")) {
                request.extras = ConvertUtil.convertToBundle(params.getJSONObject("extras"));
            }

            // Applied only when the installed app supports share-to-publish; otherwise the request
            // keeps its default. getBooleanValue maps a null value to false.
            if (params.containsKey("shareToPublish")) {
                if (mOpenApi.isAppSupportShareToPublish()) {
                    request.shareToPublish = params.getBooleanValue("shareToPublish");
                }
            }
        }

        request.mClientKey = mClientKey;
        request.callerLocalEntry = "com.valvotia.douyin.douyinapi.DouYinEntryActivity";
        mOpenApi.share(request);
    }

    /**
     * Same finishing step as the private share, for contact requests; here only state and extras
     * come from params.
     */
    private void shareToContacts(ShareToContact.Request request, JSONObject params) {
        if (mOpenApi == null || request == null) {
            return;
        }

        if (params != null) {
            request.mState = params.getString("state");
            if (params.containsKey("extras")) {
                request.extras = ConvertUtil.convertToBundle(params.getJSONObject("extras"));
            }
        }

        request.mClientKey = mClientKey;
        request.callerLocalEntry = "com.valvotia.douyin.douyinapi.DouYinEntryActivity";
        mOpenApi.shareToContacts(request);
    }

    /**
     * Single-path counterpart of getFileUriList: the path is returned unchanged below Android 11
     * and converted by DouyinFileProvider otherwise.
     */
    private String getFilePath(String sourcePath) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {//低于android11
            return sourcePath;
        } else {
            return DouyinFileProvider.getFileUri(mContext, sourcePath);
        }
    }

    /**
     * Below Android 11 the input list itself is returned, so later changes to it show in the
     * request. From Android 11 on, each path is converted with the saved application context, and
     * a null or empty input gives an empty list. Example: on Android 12, ["a.jpg", "b.jpg"]
     * becomes a new two-element list of converted strings.
     */
    private ArrayList<String> getFileUriList(ArrayList<String> sourcePaths) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {//低于android11
            return sourcePaths;
        }
        ArrayList<String> result = new ArrayList<>();
        if (sourcePaths != null && sourcePaths.size() > 0) {
            for (String path : sourcePaths) {
                result.add(DouyinFileProvider.getFileUri(mContext, path));
            }
        }
        return result;
    }

}
