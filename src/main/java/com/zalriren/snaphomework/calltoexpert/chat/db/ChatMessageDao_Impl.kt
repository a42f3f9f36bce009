package com.zalriren.snaphomework.calltoexpert.chat.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement

import kotlin.reflect.KClass

/**
 * Implementation of ChatMessageDao in the form TimeTableDb_Impl builds its DAOs with.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "KotlinRedundantDiagnosticSuppress")
public class ChatMessageDao_Impl(
  __db: RoomDatabase,
) : ChatMessageDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfChatMessageCountModel: EntityInsertAdapter<ChatMessageCountModel>
  init {
    this.__db = __db
    this.__insertAdapterOfChatMessageCountModel = object :
        EntityInsertAdapter<ChatMessageCountModel>() {
      // An id of 0 is stored as NULL so SQLite picks the next rowid.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `ChatMessageCountTable` (`id`,`msg_count`,`user_id`,`chat_user_id`) VALUES (nullif(?, 0),?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ChatMessageCountModel) {
        statement.bindLong(1, entity.getId().toLong())
        statement.bindLong(2, entity.getMsgCount().toLong())
        statement.bindLong(3, entity.getUserId().toLong())
        statement.bindLong(4, entity.getChatUserId().toLong())
      }
    }
  }

  public override fun insert(model: ChatMessageCountModel): Long = performBlocking(__db, false,
      true) { _connection ->
    val _result: Long = __insertAdapterOfChatMessageCountModel.insertAndReturnId(_connection,
        model)
    _result
  }

  public override fun getChatCount(userId: Int, chatUserId: Int): Int {
    val _sql: String =
        "SELECT IFNULL(SUM(msg_count), 0) FROM ChatMessageCountTable WHERE user_id = ? AND chat_user_id = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, userId.toLong())
        _stmt.bindLong(2, chatUserId.toLong())
        val _result: Int
        if (_stmt.step()) {
          _result = _stmt.getLong(0).toInt()
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun update(userId: Int, chatUserId: Int, count: Int): Int {
    val _sql: String =
        "UPDATE ChatMessageCountTable SET msg_count = ? WHERE user_id = ? AND chat_user_id = ?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, count.toLong())
        _stmt.bindLong(2, userId.toLong())
        _stmt.bindLong(3, chatUserId.toLong())
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
