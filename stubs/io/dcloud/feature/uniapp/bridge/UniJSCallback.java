/*
 * Stand-in for the uni-app runtime's SDK (no registry serves it): the JS callback that the runtime
 * passes to a module method.
 */
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {

    void invoke(Object data);
}
