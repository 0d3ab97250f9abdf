/*
 * Stand-in for the uni-app runtime's SDK (no registry serves it): the base class of a native
 * module. The runtime that loads the module sets both instance fields.
 */
package io.dcloud.feature.uniapp.common;

import io.dcloud.feature.uniapp.UniSDKInstance;

public class UniModule {

    public UniSDKInstance mUniSDKInstance;

    public UniSDKInstance mWXSDKInstance;
}
