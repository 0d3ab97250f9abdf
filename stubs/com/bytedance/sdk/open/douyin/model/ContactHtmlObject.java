/*
 * Stand-in for the DouYin open SDK (no registry serves it), with only what this plugin uses:
 * a web page shared to contacts. JS gives it as an object with these keys.
 */
package com.bytedance.sdk.open.douyin.model;

import java.io.Serializable;

public class ContactHtmlObject implements Serializable {

    public String title;
    public String description;
    public String url;
    public String thumbUrl;
}
