/*
 * Stand-in for the DouYin open SDK (no registry serves it), with only what this plugin uses:
 * a share request and the DouYin app's response to it.
 */
package com.bytedance.sdk.open.aweme.share;

import android.os.Bundle;

import com.bytedance.sdk.open.aweme.base.AnchorObject;
import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.MicroAppInfo;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

import java.util.ArrayList;

public class Share {

    public static class Request {
        public String mClientKey;
        public String mState;
        public MediaContent mMediaContent;
        public MicroAppInfo mMicroAppInfo;
        public AnchorObject mAnchorInfo;
        public ArrayList<String> mHashTagList = new ArrayList<>();
        /** Opens the DouYin app's publish page instead of its editor. */
        public boolean shareToPublish;
        public String callerLocalEntry;
        public Bundle extras;
    }

    public static class Response extends BaseResp {
        public String state;
        public int subErrorCode;
    }
}
