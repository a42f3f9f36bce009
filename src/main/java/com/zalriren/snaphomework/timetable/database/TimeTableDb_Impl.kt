/*
 * Defines the database holding the TimeTableModel and ChatMessageCountTable tables, and hands out
 * one DAO for each. Each DAO is built lazily and kept for the life of the database object. When a
 * connection opens, the open delegate builds both tables on a fresh file and stores the identity
 * hash in room_master_table. On later opens it compares each live table layout with the expected
 * one before the database is used. The invalidation tracker and clearAllTables both name the same
 * two tables, so a table that is added or renamed must be changed in both lists, in
 * createAllTables, dropAllTables and onValidateSchema. No auto-migrations are registered.
 */
package com.zalriren.snaphomework.timetable.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

import com.zalriren.snaphomework.calltoexpert.chat.db.ChatMessageDao
import com.zalriren.snaphomework.calltoexpert.chat.db.ChatMessageDao_Impl

import kotlin.reflect.KClass

@Suppress("ClassName")
public class TimeTableDb_Impl : TimeTableDb() {
  /**
   * Built on the first call to taskDao and reused afterwards. Kotlin's lazy is synchronized by
   * default, so concurrent first calls still share a single instance.
   */
  private val _timeTableDao: Lazy<TimeTableDao> = lazy {
    TimeTableDao_Impl(this)
  }

  /**
   * Same lazy pattern as the timetable DAO; the instance is created on the first chatMessageDao
   * call.
   */
  private val _chatMessageDao: Lazy<ChatMessageDao> = lazy {
    ChatMessageDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first argument is the schema version, 2. The first hash is the identity hash that
    // createAllTables writes into room_master_table. The second is passed as the legacy form of
    // that hash.
    val _openDelegate = object : RoomOpenDelegate(2, "478ea07750cf00141bc98261f545317c",
        "eacc4c25be52d7a283091497abf68b88") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // Column names, types, NOT NULL flags and the primary key here must agree with the
        // TableInfo expectations in onValidateSchema, or validation fails on the next open. The
        // order column is backquoted because ORDER is an SQL keyword.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `TimeTableModel` (`alarm_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `period_id` INTEGER NOT NULL, `description` TEXT, `period_no` TEXT, `isAlarmEnabled` INTEGER NOT NULL, `start_time` TEXT, `child_id` INTEGER NOT NULL, `order` INTEGER NOT NULL, `day` INTEGER NOT NULL, `alertTime` TEXT, `isLaunchBreak` INTEGER NOT NULL, `color_code` INTEGER NOT NULL, `tag_id` INTEGER NOT NULL, `period_name` TEXT, `isTimeTableSet` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ChatMessageCountTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `msg_count` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `chat_user_id` INTEGER NOT NULL)")
        // This table holds the stored identity hash, which Room compares with the delegate's hash
        // when the database opens to detect a schema that does not match.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on the fixed id means the table keeps one row, even when the tables
        // are created again after a drop.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '478ea07750cf00141bc98261f545317c')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        // Only the two entity tables are dropped; room_master_table stays, and createAllTables
        // overwrites its row.
        connection.execSQL("DROP TABLE IF EXISTS `TimeTableModel`")
        connection.execSQL("DROP TABLE IF EXISTS `ChatMessageCountTable`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Starts change tracking for each new open connection, so observers of the two tables are
        // told about writes.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Removes full-text-search sync triggers before migrations run on this connection.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected TableInfo for each table and compares it with what read() finds on the
      // connection. It returns on the first mismatch with an Expected/Found message, so a mismatch
      // in TimeTableModel hides any mismatch in ChatMessageCountTable.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsTimeTableModel: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The fourth argument is the position in the primary key: 1 for alarm_id and 0 for every
        // column outside the key. The boolean is NOT NULL, so description is false because its
        // column is declared plain TEXT.
        _columnsTimeTableModel.put("alarm_id", TableInfo.Column("alarm_id", "INTEGER", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTimeTableModel.put("period_id", TableInfo.Column("period_id", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTimeTableModel.put("description", TableInfo.Column("description", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTimeTableModel.put("period_no", TableInfo.Column("period_no", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTimeTableModel.put("isAlarmEnabled", TableInfo.Column("isAlarmEnabled", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTimeTableModel.put("start_time", TableInfo.Column("start_time", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTimeTableModel.put("child_id", TableInfo.Column("child_id", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTimeTableModel.put("order", TableInfo.Column("order", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTimeTableModel.put("day", TableInfo.Column("day", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTimeTableModel.put("alertTime", TableInfo.Column("alertTime", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTimeTableModel.put("isLaunchBreak", TableInfo.Column("isLaunchBreak", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTimeTableModel.put("color_code", TableInfo.Column("color_code", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTimeTableModel.put("tag_id", TableInfo.Column("tag_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTimeTableModel.put("period_name", TableInfo.Column("period_name", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTimeTableModel.put("isTimeTableSet", TableInfo.Column("isTimeTableSet", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Empty sets mean the table must have no foreign keys and no indices. An index added to
        // the entity has to appear here as well.
        val _foreignKeysTimeTableModel: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTimeTableModel: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTimeTableModel: TableInfo = TableInfo("TimeTableModel", _columnsTimeTableModel,
            _foreignKeysTimeTableModel, _indicesTimeTableModel)
        val _existingTimeTableModel: TableInfo = read(connection, "TimeTableModel")
        // The comparison covers the column map, foreign keys and indices together.
        if (!_infoTimeTableModel.equals(_existingTimeTableModel)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |TimeTableModel(com.zalriren.snaphomework.timetable.model.TimeTableModel).
              | Expected:
              |""".trimMargin() + _infoTimeTableModel + """
              |
              | Found:
              |""".trimMargin() + _existingTimeTableModel)
        }
        val _columnsChatMessageCountTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsChatMessageCountTable.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChatMessageCountTable.put("msg_count", TableInfo.Column("msg_count", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatMessageCountTable.put("user_id", TableInfo.Column("user_id", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatMessageCountTable.put("chat_user_id", TableInfo.Column("chat_user_id",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChatMessageCountTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChatMessageCountTable: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoChatMessageCountTable: TableInfo = TableInfo("ChatMessageCountTable",
            _columnsChatMessageCountTable, _foreignKeysChatMessageCountTable,
            _indicesChatMessageCountTable)
        val _existingChatMessageCountTable: TableInfo = read(connection, "ChatMessageCountTable")
        if (!_infoChatMessageCountTable.equals(_existingChatMessageCountTable)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |ChatMessageCountTable(com.zalriren.snaphomework.calltoexpert.chat.db.ChatMessageCountModel).
              | Expected:
              |""".trimMargin() + _infoChatMessageCountTable + """
              |
              | Found:
              |""".trimMargin() + _existingChatMessageCountTable)
        }
        // Both tables matched, so the open goes ahead with no error message.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Empty maps: no full-text-search shadow tables and no views are mapped onto these tables.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "TimeTableModel",
        "ChatMessageCountTable")
  }

  public override fun clearAllTables() {
    // false tells performClear that no foreign keys need handling, which fits the empty
    // foreign-key sets validated above.
    super.performClear(false, "TimeTableModel", "ChatMessageCountTable")
  }

  protected override
      fun getRequiredTypeConverterClasses(): Map<KClass<out Any>, List<KClass<out Any>>> {
    val _typeConvertersMap: MutableMap<KClass<out Any>, List<KClass<out Any>>> = mutableMapOf()
    // Each DAO reports the converter classes it needs. Room uses this map to check that those
    // converters were supplied when the database was built.
    _typeConvertersMap.put(TimeTableDao::class, TimeTableDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ChatMessageDao::class, ChatMessageDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * With no specs and no auto-migrations, moving between schema versions relies on migrations or
   * fallback behaviour configured where the database is built.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Returns the shared lazy instance, so repeated calls give the same DAO.
   */
  public override fun taskDao(): TimeTableDao = _timeTableDao.value

  public override fun chatMessageDao(): ChatMessageDao = _chatMessageDao.value
}
