/*
 * Stand-in for the uni-app runtime's SDK (no registry serves it): the instance of a page that the
 * runtime hands to each module, with only what this plugin calls.
 */
package io.dcloud.feature.uniapp;

import android.content.Context;

public class UniSDKInstance {

    private final Context mContext;

    public UniSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
