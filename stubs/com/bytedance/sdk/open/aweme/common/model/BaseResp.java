/*
 * Stand-in for the DouYin open SDK (no registry serves it), with only what this plugin uses:
 * what every response from the DouYin app carries.
 */
package com.bytedance.sdk.open.aweme.common.model;

import android.os.Bundle;

public class BaseResp {

    /** 0 on success. */
    public int errorCode;

    public String errorMsg;

    public Bundle extras;
}
