/*
 * Shared string constants: SDK key, SDK secret and web domain.
 */
package com.zalriren.snaphomework.zoom;

public interface Constants {
    String SDK_KEY = "YOUR_SDK_KEY";
    String SDK_SECRET = "YOUR_SDK_SECRET";

    String WEB_DOMAIN = "zoom.us";
}
