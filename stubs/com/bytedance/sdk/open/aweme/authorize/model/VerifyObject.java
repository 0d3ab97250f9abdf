/*
 * Stand-in for the DouYin open SDK (no registry serves it), with only what this plugin uses:
 * the account check that an authorization request may ask for.
 */
package com.bytedance.sdk.open.aweme.authorize.model;

import java.io.Serializable;

public class VerifyObject implements Serializable {

    public String verifyScope;
    public String verifyTic;
    public String verifyOpenId;

    public VerifyObject(String verifyScope, String verifyTic, String verifyOpenId) {
        this.verifyScope = verifyScope;
        this.verifyTic = verifyTic;
        this.verifyOpenId = verifyOpenId;
    }
}
