// Stand-in for the messaging SDK's notification kinds
// (com.lorvevio.pushnotifications.model.LorvevioNotificationType): outside code the app calls.
package com.lorvevio.pushnotifications.model;

public enum LorvevioNotificationType {
    PUSH
}
