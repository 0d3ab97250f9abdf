/*
 * Stand-in for the DouYin open SDK (no registry serves it), with only what this plugin uses:
 * a request to share to DouYin contacts and the DouYin app's response to it.
 */
package com.bytedance.sdk.open.douyin;

import android.os.Bundle;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.model.ContactHtmlObject;

public class ShareToContact {

    public static class Request {
        public String mClientKey;
        public String mState;
        public MediaContent mMediaContent;
        public ContactHtmlObject htmlObject;
        public String callerLocalEntry;
        public Bundle extras;
    }

    public static class Response extends BaseResp {
        public String mState;
    }
}
