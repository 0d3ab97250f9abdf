/*
 * Stand-in for the DouYin open SDK (no registry serves it), with only what this plugin uses:
 * the videos of a share, as URIs (or paths below Android 11) that the DouYin app can read.
 */
package com.bytedance.sdk.open.aweme.base;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoObject implements Serializable {

    public ArrayList<String> mVideoPaths;
}
