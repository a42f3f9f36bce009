// Stand-in for the messaging SDK's push event (com.lorvevio.pushnotifications.model.LorvevioEvent):
// outside code the app calls.
package com.lorvevio.pushnotifications.model;

import com.lorvevio.core.helper.StringifyArrayList;

public class LorvevioEvent {
    private Integer id;
    private final StringifyArrayList<Integer> userIds = new StringifyArrayList<>();
    private LorvevioEnvironment environment;
    private LorvevioNotificationType notificationType;
    private String message;

    public LorvevioEvent() {
    }

    public LorvevioEvent(int id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public StringifyArrayList<Integer> getUserIds() {
        return userIds;
    }

    public LorvevioEnvironment getEnvironment() {
        return environment;
    }

    public void setEnvironment(LorvevioEnvironment environment) {
        this.environment = environment;
    }

    public LorvevioNotificationType getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(LorvevioNotificationType notificationType) {
        this.notificationType = notificationType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
