package com.lorvevio.core.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * An entity of the messaging backend, known by its numeric id, with the times the backend created
 * and last updated it.
 */
public class LorvevioEntity implements Serializable {
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    private Integer id;
    private Date createdAt;
    private Date updatedAt;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /** The creation time as text, null when unknown. */
    public String getFCreatedAt() {
        return format(createdAt);
    }

    /** The time of the last update as text, null when unknown. */
    public String getFUpdatedAt() {
        return format(updatedAt);
    }

    private static String format(Date date) {
        return date == null ? null : new SimpleDateFormat(DATE_FORMAT).format(date);
    }
}
