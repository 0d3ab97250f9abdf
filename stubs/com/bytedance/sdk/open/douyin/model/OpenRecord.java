/*
 * Stand-in for the DouYin open SDK (no registry serves it), with only what this plugin uses:
 * a request to open the DouYin app's record page and the app's response to it.
 */
package com.bytedance.sdk.open.douyin.model;

import android.os.Bundle;

import com.bytedance.sdk.open.aweme.base.MicroAppInfo;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

import java.util.ArrayList;

public class OpenRecord {

    public static class Request {
        public String mClientKey;
        public String mState;
        public int mTargetSceneType;
        public MicroAppInfo mMicroAppInfo;
        public ArrayList<String> mHashTagList = new ArrayList<>();
        public String callerLocalEntry;
        public Bundle extras;
    }

    public static class Response extends BaseResp {
        public String state;
    }
}
