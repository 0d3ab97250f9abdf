/*
 * Stand-in for the DouYin open SDK (no registry serves it), with only what this plugin uses: it
 * sends each request as an explicit Intent to the DouYin app, carrying every field of the request,
 * reads the app's answer back into a response, and asks the PackageManager what the installed app
 * can do. The keys of the extras are this stand-in's own.
 */
package com.bytedance.sdk.open.douyin.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.bytedance.sdk.open.douyin.ShareToContact;
import com.bytedance.sdk.open.douyin.model.OpenRecord;

public class DouYinOpenApi {

    public static final String APP_PACKAGE = "com.ss.android.ugc.aweme";

    /** The DouYin app's activities (below APP_PACKAGE) that answer each kind of request. */
    public static final String AUTH = "AuthActivity", SHARE = "ShareActivity", MIX_SHARE = "MixShareActivity",
            PUBLISH = "PublishActivity", CONTACTS = "ContactActivity", RECORD = "RecordActivity";

    private final Activity mActivity;

    private final DouYinOpenConfig mConfig;

    public DouYinOpenApi(Activity activity, DouYinOpenConfig config) {
        mActivity = activity;
        mConfig = config;
    }

    public boolean authorize(Authorization.Request request) {
        return send(AUTH, request.clientKey, request.state, request.callerLocalEntry, request.extras, new Intent()
                .putExtra("scope", request.scope)
                .putExtra("optionalScope0", request.optionalScope0)
                .putExtra("optionalScope1", request.optionalScope1)
                .putExtra("redirectUri", request.redirectUri)
                .putExtra("verifyObject", request.verifyObject));
    }

    public boolean share(Share.Request request) {
        return send(SHARE, request.mClientKey, request.mState, request.callerLocalEntry, request.extras, new Intent()
                .putExtra("mediaContent", request.mMediaContent)
                .putExtra("microAppInfo", request.mMicroAppInfo)
                .putExtra("anchorInfo", request.mAnchorInfo)
                .putStringArrayListExtra("hashtags", request.mHashTagList)
                .putExtra("shareToPublish", request.shareToPublish));
    }

    public boolean shareToContacts(ShareToContact.Request request) {
        return send(CONTACTS, request.mClientKey, request.mState, request.callerLocalEntry, request.extras, new Intent()
                .putExtra("mediaContent", request.mMediaContent)
                .putExtra("htmlObject", request.htmlObject));
    }

    public boolean openRecordPage(OpenRecord.Request request) {
        return send(RECORD, request.mClientKey, request.mState, request.callerLocalEntry, request.extras, new Intent()
                .putExtra("targetSceneType", request.mTargetSceneType)
                .putExtra("microAppInfo", request.mMicroAppInfo)
                .putStringArrayListExtra("hashtags", request.mHashTagList));
    }

    /** Starts the app's activity for this kind of request; false when the installed app has none. */
    private boolean send(String kind, String clientKey, String state, String callerLocalEntry, Bundle extras,
                         Intent intent) {
        if (!supports(kind)) {
            return false;
        }
        mActivity.startActivity(intent.setClassName(APP_PACKAGE, APP_PACKAGE + "." + kind)
                .putExtra("clientKey", clientKey != null ? clientKey : mConfig.clientKey)
                .putExtra("state", state)
                .putExtra("callerPackage", mActivity.getPackageName())
                .putExtra("callerLocalEntry", callerLocalEntry)
                .putExtra("extras", extras));
        return true;
    }

    /** Reads the response that the DouYin app's answer carries, of the kind of its request. */
    public void handleIntent(Intent intent, IApiEventHandler handler) {
        String kind = intent == null ? null : intent.getStringExtra("kind");
        BaseResp response;
        if (AUTH.equals(kind)) {
            Authorization.Response auth = new Authorization.Response();
            auth.state = intent.getStringExtra("state");
            auth.authCode = intent.getStringExtra("authCode");
            auth.grantedPermissions = intent.getStringExtra("grantedPermissions");
            response = auth;
        } else if (SHARE.equals(kind)) {
            Share.Response share = new Share.Response();
            share.state = intent.getStringExtra("state");
            share.subErrorCode = intent.getIntExtra("subErrorCode", 0);
            response = share;
        } else if (CONTACTS.equals(kind)) {
            ShareToContact.Response contact = new ShareToContact.Response();
            contact.mState = intent.getStringExtra("state");
            response = contact;
        } else if (RECORD.equals(kind)) {
            OpenRecord.Response record = new OpenRecord.Response();
            record.state = intent.getStringExtra("state");
            response = record;
        } else {
            handler.onErrorIntent(intent);
            return;
        }
        response.errorCode = intent.getIntExtra("errorCode", -1);
        response.errorMsg = intent.getStringExtra("errorMsg");
        response.extras = intent.getBundleExtra("extras");
        handler.onResp(response);
    }

    public boolean isAppInstalled() {
        return appActivities() != null;
    }

    public boolean isAppSupportAuthorization() {
        return supports(AUTH);
    }

    public boolean isAppSupportShare() {
        return supports(SHARE);
    }

    public boolean isAppSupportMixShare() {
        return supports(MIX_SHARE);
    }

    public boolean isAppSupportShareToContacts() {
        return supports(CONTACTS);
    }

    public boolean isSupportOpenRecordPage() {
        return supports(RECORD);
    }

    public boolean isAppSupportShareToPublish() {
        return supports(PUBLISH);
    }

    private boolean supports(String kind) {
        ActivityInfo[] activities = appActivities();
        if (activities != null) {
            for (ActivityInfo activity : activities) {
                if (activity.name.equals(APP_PACKAGE + "." + kind)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The installed DouYin app's activities, or null when it is not installed. */
    private ActivityInfo[] appActivities() {
        try {
            ActivityInfo[] activities = mActivity.getPackageManager()
                    .getPackageInfo(APP_PACKAGE, PackageManager.GET_ACTIVITIES).activities;
            return activities != null ? activities : new ActivityInfo[0];
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
