/*
 * Stand-in for the DouYin open SDK (no registry serves it), with only what this plugin uses:
 * keeps the configuration and creates the API object for an activity.
 */
package com.bytedance.sdk.open.douyin;

import android.app.Activity;

import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public class DouYinOpenApiFactory {

    private static DouYinOpenConfig sConfig;

    public static void init(DouYinOpenConfig config) {
        sConfig = config;
    }

    public static DouYinOpenApi create(Activity activity) {
        return new DouYinOpenApi(activity, sConfig);
    }
}
