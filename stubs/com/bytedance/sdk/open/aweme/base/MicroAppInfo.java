/*
 * Stand-in for the DouYin open SDK (no registry serves it), with only what this plugin uses:
 * a mini program that a share or a recording links to. JS gives it as an object with these keys.
 */
package com.bytedance.sdk.open.aweme.base;

import java.io.Serializable;

public class MicroAppInfo implements Serializable {

    public String appId;
    public String title;
    public String url;
    public String description;
}
