package com.zalriren.snaphomework.calltoexpert.chat.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

/**
 * Unread chat counts. The calls are blocking; run them off the UI thread.
 */
@Dao
public interface ChatMessageDao {

    // Count stored for this pair, 0 when there is no row yet
    @Query("SELECT IFNULL(SUM(msg_count), 0) FROM ChatMessageCountTable WHERE user_id = :userId AND chat_user_id = :chatUserId")
    int getChatCount(int userId, int chatUserId);

    // Returns the number of rows changed, 0 when the pair has no row yet
    @Query("UPDATE ChatMessageCountTable SET msg_count = :count WHERE user_id = :userId AND chat_user_id = :chatUserId")
    int update(int userId, int chatUserId, int count);

    @Insert
    long insert(ChatMessageCountModel model);
}
