/*
 * Callback receiving a request's raw response body, or null when it failed.
 */
package com.meldemex.singhalcomputers.server;

public interface serverResultListener {
    public void onComplete(String result);
}
