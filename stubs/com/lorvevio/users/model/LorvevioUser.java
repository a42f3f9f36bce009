// Stand-in for the messaging SDK's user (com.lorvevio.users.model.LorvevioUser): outside code the
// app calls.
package com.lorvevio.users.model;

import com.lorvevio.core.model.LorvevioEntity;

public class LorvevioUser extends LorvevioEntity {
    private String login;
    private String password;
    private String email;
    private String fullName;
    private String avatar;

    public LorvevioUser() {
    }

    public LorvevioUser(String login, String password) {
        this.login = login;
        this.password = password;
    }

    public LorvevioUser(String login, String password, String email) {
        this(login, password);
        this.email = email;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
