/*
 * Collects a push subscription's data through setters: the channel, the registration id, the
 * environment, and the device id, which is written into a nested Device object. Only the id and
 * the Device have getters; the Device is created with the subscription and is never replaced.
 */
package com.lorvevio.pushnotifications.model;

/**
 * A device's subscription to pushes.
 */
public class LorvevioSubscription {
    private Integer id;
    private LorvevioNotificationChannel notificationChannel;
    private String registrationID;
    private LorvevioEnvironment environment;
    private final Device device = new Device();

    public LorvevioSubscription() {
    }

    public LorvevioSubscription(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public void setNotificationChannel(LorvevioNotificationChannel notificationChannel) {
        this.notificationChannel = notificationChannel;
    }

    public void setDeviceUdid(String udid) {
        // Writes into the shared Device, so a Device obtained earlier from getDevice sees the new
        // id.
        device.id = udid;
    }

    public void setRegistrationID(String registrationID) {
        this.registrationID = registrationID;
    }

    public void setEnvironment(LorvevioEnvironment environment) {
        this.environment = environment;
    }

    public Device getDevice() {
        return device;
    }

    /** The subscribed device, known by its generated id. */
    public static class Device {
        private String id;

        public String getId() {
            return id;
        }
    }
}
