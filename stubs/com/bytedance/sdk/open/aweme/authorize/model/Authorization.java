/*
 * Stand-in for the DouYin open SDK (no registry serves it), with only what this plugin uses:
 * an authorization request and the DouYin app's response to it.
 */
package com.bytedance.sdk.open.aweme.authorize.model;

import android.os.Bundle;

import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class Authorization {

    public static class Request {
        public String clientKey;
        public String state;
        /** Comma-separated scopes. */
        public String scope;
        public String optionalScope0;
        public String optionalScope1;
        public String redirectUri;
        public VerifyObject verifyObject;
        public String callerLocalEntry;
        public Bundle extras;
    }

    public static class Response extends BaseResp {
        public String state;
        public String authCode;
        /** Comma-separated scopes that the user granted. */
        public String grantedPermissions;
    }
}
