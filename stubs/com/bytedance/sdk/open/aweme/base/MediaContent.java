/*
 * Stand-in for the DouYin open SDK (no registry serves it), with only what this plugin uses:
 * the media of a share: an ImageObject, a VideoObject or a MixObject.
 */
package com.bytedance.sdk.open.aweme.base;

import java.io.Serializable;

public class MediaContent implements Serializable {

    public Serializable mMediaObject;
}
