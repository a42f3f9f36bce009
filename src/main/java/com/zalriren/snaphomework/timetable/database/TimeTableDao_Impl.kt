/*
 * Stores and loads TimeTableModel rows in a Room database by turning each model field into a
 * numbered statement parameter and each result column back into a field. The init block builds an
 * insert adapter, a delete adapter and an update adapter once, and every instance shares them.
 * Insert, update and delete each run one adapter inside a write transaction through
 * performBlocking. The two queries run read-only with no transaction and build a new
 * TimeTableModel for every row returned. Both readers map the 15 columns by name in the same way,
 * and the writers bind them in the order the SQL strings list them.
 */
package com.zalriren.snaphomework.timetable.database

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement

import com.zalriren.snaphomework.timetable.model.TimeTableModel

import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "KotlinRedundantDiagnosticSuppress")
public class TimeTableDao_Impl(
  __db: RoomDatabase,
) : TimeTableDao {
  /**
   * Every call is passed to performBlocking with this database, which supplies the connection each
   * statement runs on.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused for every insert; the object only holds the SQL text and the
   * binding rules, not the data of one row.
   */
  private val __insertAdapterOfTimeTableModel: EntityInsertAdapter<TimeTableModel>

  private val __deleteAdapterOfTimeTableModel: EntityDeleteOrUpdateAdapter<TimeTableModel>

  private val __updateAdapterOfTimeTableModel: EntityDeleteOrUpdateAdapter<TimeTableModel>
  init {
    this.__db = __db
    // The parameter indexes in bind must follow the column list in this SQL string exactly. Adding
    // a column means changing the string and the bind calls together, or values land in the wrong
    // columns.
    this.__insertAdapterOfTimeTableModel = object : EntityInsertAdapter<TimeTableModel>() {
      // nullif(?, 0) turns an alarm_id of 0 into NULL, so a model not yet saved is not stored with
      // key 0. For an integer primary key SQLite then picks the key, and insertAndReturnId hands
      // back that new rowid. OR ABORT makes a constraint failure throw instead of replacing an
      // existing row.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `TimeTableModel` (`alarm_id`,`period_id`,`description`,`period_no`,`isAlarmEnabled`,`start_time`,`child_id`,`order`,`day`,`alertTime`,`isLaunchBreak`,`color_code`,`tag_id`,`period_name`,`isTimeTableSet`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Nullable strings are bound as SQL NULL rather than text, so a null field reads back as
      // null. Booleans are stored as 1 or 0.
      protected override fun bind(statement: SQLiteStatement, entity: TimeTableModel) {
        statement.bindLong(1, entity.alarm_id.toLong())
        statement.bindLong(2, entity.period_id.toLong())
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpDescription)
        }
        val _tmpPeriod_no: String? = entity.period_no
        if (_tmpPeriod_no == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpPeriod_no)
        }
        // SQLite has no boolean type, so true is written as 1 and false as 0. The readers below
        // treat any nonzero value as true.
        val _tmp: Int = if (entity.isAlarmEnabled) 1 else 0
        statement.bindLong(5, _tmp.toLong())
        val _tmpStart_time: String? = entity.start_time
        if (_tmpStart_time == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpStart_time)
        }
        statement.bindLong(7, entity.child_id.toLong())
        statement.bindLong(8, entity.order.toLong())
        statement.bindLong(9, entity.day.toLong())
        val _tmpAlertTime: String? = entity.alertTime
        if (_tmpAlertTime == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpAlertTime)
        }
        val _tmp_1: Int = if (entity.isLaunchBreak) 1 else 0
        statement.bindLong(11, _tmp_1.toLong())
        statement.bindLong(12, entity.color_code.toLong())
        statement.bindLong(13, entity.tag_id.toLong())
        val _tmpPeriod_name: String? = entity.period_name
        if (_tmpPeriod_name == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpPeriod_name)
        }
        val _tmp_2: Int = if (entity.isTimeTableSet) 1 else 0
        statement.bindLong(15, _tmp_2.toLong())
      }
    }
    // A row is matched only on alarm_id, so the other fields of the passed model do not affect
    // which row is removed.
    this.__deleteAdapterOfTimeTableModel = object : EntityDeleteOrUpdateAdapter<TimeTableModel>() {
      protected override fun createQuery(): String = "DELETE FROM `TimeTableModel` WHERE `alarm_id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: TimeTableModel) {
        statement.bindLong(1, entity.alarm_id.toLong())
      }
    }
    // SET repeats every column, including alarm_id, and WHERE matches on the same alarm_id. The
    // key therefore never changes, and a model whose alarm_id is in no row updates nothing.
    this.__updateAdapterOfTimeTableModel = object : EntityDeleteOrUpdateAdapter<TimeTableModel>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `TimeTableModel` SET `alarm_id` = ?,`period_id` = ?,`description` = ?,`period_no` = ?,`isAlarmEnabled` = ?,`start_time` = ?,`child_id` = ?,`order` = ?,`day` = ?,`alertTime` = ?,`isLaunchBreak` = ?,`color_code` = ?,`tag_id` = ?,`period_name` = ?,`isTimeTableSet` = ? WHERE `alarm_id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: TimeTableModel) {
        statement.bindLong(1, entity.alarm_id.toLong())
        statement.bindLong(2, entity.period_id.toLong())
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpDescription)
        }
        val _tmpPeriod_no: String? = entity.period_no
        if (_tmpPeriod_no == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpPeriod_no)
        }
        val _tmp: Int = if (entity.isAlarmEnabled) 1 else 0
        statement.bindLong(5, _tmp.toLong())
        val _tmpStart_time: String? = entity.start_time
        if (_tmpStart_time == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpStart_time)
        }
        statement.bindLong(7, entity.child_id.toLong())
        statement.bindLong(8, entity.order.toLong())
        statement.bindLong(9, entity.day.toLong())
        val _tmpAlertTime: String? = entity.alertTime
        if (_tmpAlertTime == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpAlertTime)
        }
        val _tmp_1: Int = if (entity.isLaunchBreak) 1 else 0
        statement.bindLong(11, _tmp_1.toLong())
        statement.bindLong(12, entity.color_code.toLong())
        statement.bindLong(13, entity.tag_id.toLong())
        val _tmpPeriod_name: String? = entity.period_name
        if (_tmpPeriod_name == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpPeriod_name)
        }
        val _tmp_2: Int = if (entity.isTimeTableSet) 1 else 0
        statement.bindLong(15, _tmp_2.toLong())
        // Parameter 16 feeds the WHERE clause. It must be the model's current alarm_id, which is
        // the same value bound to parameter 1.
        statement.bindLong(16, entity.alarm_id.toLong())
      }
    }
  }

  /**
   * Runs as a write (read-only false) inside a transaction (true). A constraint failure from OR
   * ABORT throws out of this call, and the transaction does not commit.
   */
  public override fun insert(timeTable: TimeTableModel): Long = performBlocking(__db, false,
      true) { _connection ->
    val _result: Long = __insertAdapterOfTimeTableModel.insertAndReturnId(_connection, timeTable)
    _result
  }

  /**
   * Returns every row whose day and child_id both equal the arguments. No ORDER BY is given, so
   * the order of the list is whatever SQLite returns. No match gives an empty list, not null.
   */
  public override fun getAll(day: Int, childId: Int): List<TimeTableModel> {
    val _sql: String = "SELECT * FROM TimeTableModel WHERE day = ? and child_id = ?"
    // Read-only and with no transaction, because a single SELECT needs neither.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The finally block closes the prepared statement even when a column lookup or a row
      // conversion throws.
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, day.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, childId.toLong())
        // Each column is looked up by name once, before the loop, and the index is reused for
        // every row. getColumnIndexOrThrow throws if the table has no column with that name.
        val _columnIndexOfAlarmId: Int = getColumnIndexOrThrow(_stmt, "alarm_id")
        val _columnIndexOfPeriodId: Int = getColumnIndexOrThrow(_stmt, "period_id")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfPeriodNo: Int = getColumnIndexOrThrow(_stmt, "period_no")
        val _columnIndexOfIsAlarmEnabled: Int = getColumnIndexOrThrow(_stmt, "isAlarmEnabled")
        val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "start_time")
        val _columnIndexOfChildId: Int = getColumnIndexOrThrow(_stmt, "child_id")
        val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "order")
        val _columnIndexOfDay: Int = getColumnIndexOrThrow(_stmt, "day")
        val _columnIndexOfAlertTime: Int = getColumnIndexOrThrow(_stmt, "alertTime")
        val _columnIndexOfIsLaunchBreak: Int = getColumnIndexOrThrow(_stmt, "isLaunchBreak")
        val _columnIndexOfColorCode: Int = getColumnIndexOrThrow(_stmt, "color_code")
        val _columnIndexOfTagId: Int = getColumnIndexOrThrow(_stmt, "tag_id")
        val _columnIndexOfPeriodName: Int = getColumnIndexOrThrow(_stmt, "period_name")
        val _columnIndexOfIsTimeTableSet: Int = getColumnIndexOrThrow(_stmt, "isTimeTableSet")
        val _result: MutableList<TimeTableModel> = mutableListOf()
        // step() moves to the next row and returns false after the last one, so the loop ends
        // cleanly on an empty result.
        while (_stmt.step()) {
          val _item: TimeTableModel
          // A new object is made for each row, so no two list entries share state.
          _item = TimeTableModel()
          // SQLite returns integers as Long, and toInt keeps only the low 32 bits. A stored
          // 4294967297 would read back as 1, so values are expected to stay within Int range.
          _item.alarm_id = _stmt.getLong(_columnIndexOfAlarmId).toInt()
          _item.period_id = _stmt.getLong(_columnIndexOfPeriodId).toInt()
          // The text columns are checked with isNull first, so SQL NULL becomes a Kotlin null
          // rather than going through getText.
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _item.description = null
          } else {
            _item.description = _stmt.getText(_columnIndexOfDescription)
          }
          if (_stmt.isNull(_columnIndexOfPeriodNo)) {
            _item.period_no = null
          } else {
            _item.period_no = _stmt.getText(_columnIndexOfPeriodNo)
          }
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsAlarmEnabled).toInt()
          // Any nonzero value counts as true, so a stored 2 reads back as true, just like the 1
          // the adapters write.
          _item.isAlarmEnabled = _tmp != 0
          if (_stmt.isNull(_columnIndexOfStartTime)) {
            _item.start_time = null
          } else {
            _item.start_time = _stmt.getText(_columnIndexOfStartTime)
          }
          _item.child_id = _stmt.getLong(_columnIndexOfChildId).toInt()
          _item.order = _stmt.getLong(_columnIndexOfOrder).toInt()
          _item.day = _stmt.getLong(_columnIndexOfDay).toInt()
          if (_stmt.isNull(_columnIndexOfAlertTime)) {
            _item.alertTime = null
          } else {
            _item.alertTime = _stmt.getText(_columnIndexOfAlertTime)
          }
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsLaunchBreak).toInt()
          _item.isLaunchBreak = _tmp_1 != 0
          _item.color_code = _stmt.getLong(_columnIndexOfColorCode).toInt()
          _item.tag_id = _stmt.getLong(_columnIndexOfTagId).toInt()
          if (_stmt.isNull(_columnIndexOfPeriodName)) {
            _item.period_name = null
          } else {
            _item.period_name = _stmt.getText(_columnIndexOfPeriodName)
          }
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsTimeTableSet).toInt()
          _item.isTimeTableSet = _tmp_2 != 0
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same mapping as getAll, but filtered only on child_id, so it returns that child's rows for
   * every day in a single list.
   */
  public override fun getAllByChildID(childId: Int): List<TimeTableModel> {
    val _sql: String = "SELECT * FROM TimeTableModel WHERE child_id = ?"
    // Read-only and with no transaction, as in getAll. The statement has one parameter, bound to
    // childId.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, childId.toLong())
        val _columnIndexOfAlarmId: Int = getColumnIndexOrThrow(_stmt, "alarm_id")
        val _columnIndexOfPeriodId: Int = getColumnIndexOrThrow(_stmt, "period_id")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfPeriodNo: Int = getColumnIndexOrThrow(_stmt, "period_no")
        val _columnIndexOfIsAlarmEnabled: Int = getColumnIndexOrThrow(_stmt, "isAlarmEnabled")
        val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "start_time")
        val _columnIndexOfChildId: Int = getColumnIndexOrThrow(_stmt, "child_id")
        val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "order")
        val _columnIndexOfDay: Int = getColumnIndexOrThrow(_stmt, "day")
        val _columnIndexOfAlertTime: Int = getColumnIndexOrThrow(_stmt, "alertTime")
        val _columnIndexOfIsLaunchBreak: Int = getColumnIndexOrThrow(_stmt, "isLaunchBreak")
        val _columnIndexOfColorCode: Int = getColumnIndexOrThrow(_stmt, "color_code")
        val _columnIndexOfTagId: Int = getColumnIndexOrThrow(_stmt, "tag_id")
        val _columnIndexOfPeriodName: Int = getColumnIndexOrThrow(_stmt, "period_name")
        val _columnIndexOfIsTimeTableSet: Int = getColumnIndexOrThrow(_stmt, "isTimeTableSet")
        val _result: MutableList<TimeTableModel> = mutableListOf()
        // Each row is converted exactly as in getAll. A change to the column mapping must be made
        // in both loops.
        while (_stmt.step()) {
          val _item: TimeTableModel
          _item = TimeTableModel()
          _item.alarm_id = _stmt.getLong(_columnIndexOfAlarmId).toInt()
          _item.period_id = _stmt.getLong(_columnIndexOfPeriodId).toInt()
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _item.description = null
          } else {
            _item.description = _stmt.getText(_columnIndexOfDescription)
          }
          if (_stmt.isNull(_columnIndexOfPeriodNo)) {
            _item.period_no = null
          } else {
            _item.period_no = _stmt.getText(_columnIndexOfPeriodNo)
          }
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsAlarmEnabled).toInt()
          _item.isAlarmEnabled = _tmp != 0
          if (_stmt.isNull(_columnIndexOfStartTime)) {
            _item.start_time = null
          } else {
            _item.start_time = _stmt.getText(_columnIndexOfStartTime)
          }
          _item.child_id = _stmt.getLong(_columnIndexOfChildId).toInt()
          _item.order = _stmt.getLong(_columnIndexOfOrder).toInt()
          _item.day = _stmt.getLong(_columnIndexOfDay).toInt()
          if (_stmt.isNull(_columnIndexOfAlertTime)) {
            _item.alertTime = null
          } else {
            _item.alertTime = _stmt.getText(_columnIndexOfAlertTime)
          }
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsLaunchBreak).toInt()
          _item.isLaunchBreak = _tmp_1 != 0
          _item.color_code = _stmt.getLong(_columnIndexOfColorCode).toInt()
          _item.tag_id = _stmt.getLong(_columnIndexOfTagId).toInt()
          if (_stmt.isNull(_columnIndexOfPeriodName)) {
            _item.period_name = null
          } else {
            _item.period_name = _stmt.getText(_columnIndexOfPeriodName)
          }
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsTimeTableSet).toInt()
          _item.isTimeTableSet = _tmp_2 != 0
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the number of rows the UPDATE changed, so 0 means no row had that alarm_id. The call
   * runs inside a write transaction.
   */
  public override fun update(timeTable: TimeTableModel): Int = performBlocking(__db, false,
      true) { _connection ->
    var _result: Int = 0
    // handle binds the model and runs the statement once. Its count is added to a running total
    // that starts at 0.
    _result += __updateAdapterOfTimeTableModel.handle(_connection, timeTable)
    _result
  }

  /**
   * The count of deleted rows is dropped, so a caller cannot tell whether a matching row existed.
   */
  public override fun delete(timeTable: TimeTableModel): Unit = performBlocking(__db, false,
      true) { _connection ->
    __deleteAdapterOfTimeTableModel.handle(_connection, timeTable)
  }

  public companion object {
    /**
     * Empty because every field maps straight to an INTEGER or TEXT value through the bind and get
     * calls above, so no type converter classes are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
