/*
 * Stand-in for the DouYin open SDK (no registry serves it), with only what this plugin uses:
 * the anchor that a share shows. JS gives it as an object with these keys.
 */
package com.bytedance.sdk.open.aweme.base;

import java.io.Serializable;

public class AnchorObject implements Serializable {

    public int businessType;
    public String title;
    public String content;
}
