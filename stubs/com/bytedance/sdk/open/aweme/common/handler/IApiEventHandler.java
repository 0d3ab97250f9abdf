/*
 * Stand-in for the DouYin open SDK (no registry serves it), with only what this plugin uses:
 * receives what DouYinOpenApi.handleIntent reads from the DouYin app's answer.
 */
package com.bytedance.sdk.open.aweme.common.handler;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public interface IApiEventHandler {

    void onResp(BaseResp resp);

    /** The intent carries no response. */
    void onErrorIntent(Intent intent);
}
