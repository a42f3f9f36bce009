// Stand-in for the messaging SDK's message attachment (com.lorvevio.chat.model.LorvevioAttachment):
// outside code the app calls.
package com.lorvevio.chat.model;

import java.io.Serializable;

/**
 * Holds an attachment's fixed type and settable fields; duration, width and height can be set but
 * not read.
 */
public class LorvevioAttachment implements Serializable {
    private final String type;
    private String contentType;
    private String url;
    private int duration;
    private int width;
    private int height;

    public LorvevioAttachment(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
