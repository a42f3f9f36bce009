package com.zalriren.snaphomework.calltoexpert.chat.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Count of chat messages received from one chat user while the chat was not open, kept per
 * logged-in user. The table must match the one created by DatabaseClient.MIGRATION_1_2.
 */
@Entity(tableName = "ChatMessageCountTable")
public class ChatMessageCountModel {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private int id;

    @ColumnInfo(name = "msg_count")
    private int msgCount;

    @ColumnInfo(name = "user_id")
    private int userId;

    @ColumnInfo(name = "chat_user_id")
    private int chatUserId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getChatUserId() {
        return chatUserId;
    }

    public void setChatUserId(int chatUserId) {
        this.chatUserId = chatUserId;
    }
}
