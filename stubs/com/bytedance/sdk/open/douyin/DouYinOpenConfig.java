/*
 * Stand-in for the DouYin open SDK (no registry serves it), with only what this plugin uses:
 * the client key that the SDK is initialised with.
 */
package com.bytedance.sdk.open.douyin;

public class DouYinOpenConfig {

    public final String clientKey;

    public DouYinOpenConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
