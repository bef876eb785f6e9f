/*
 * Stores and reads plan rows in a Room database for PlanDao, running each public method through
 * performBlocking. Reads use a read-only connection without a transaction, and writes use a write
 * transaction. Queries prepare their SQL, bind any id, and map the row into a PlanEntity by
 * looking columns up by name. Writes go through three adapters that build the INSERT OR REPLACE,
 * UPDATE and DELETE statements. replacePlans wraps the base class's delete-then-insert in one
 * outer write block, and every prepared statement is closed in a finally block.
 */
package app.plan.data

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import ro.cynetor.cards.plans.PlanEntity

/**
 * Every call runs against the given RoomDatabase, and each public method blocks the calling thread
 * until its SQL finishes.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class PlanDaoImpl(
    private val database: RoomDatabase,
) : PlanDao() {
  /**
   * Each adapter is built once and reused for every insert, update or delete call on this DAO.
   */
  private val insertAdapter: EntityInsertAdapter<PlanEntity> = PlanInsertAdapter()

  private val deleteAdapter: EntityDeleteOrUpdateAdapter<PlanEntity> = PlanDeleteAdapter()

  private val updateAdapter: EntityDeleteOrUpdateAdapter<PlanEntity> = PlanUpdateAdapter()


  /**
   * Removes every row, since the DELETE has no WHERE clause, inside a write transaction.
   */
  public override fun deleteAll() {
    performBlocking(database, false, true) { _connection ->
        val _sql: String = "DELETE FROM `plan`"
        _connection.executeStatement(_sql)
    }
  }


  /**
   * Writes the whole list in one write transaction through the insert adapter, so a row whose id
   * already exists is overwritten rather than rejected; an empty list writes nothing.
   */
  public override fun insertAll(items: List<PlanEntity>) {
    performBlocking(database, false, true) { _connection ->
        val _result: Unit = insertAll(items, _connection)
    }
  }


  // Runs the base replacement inside a write transaction.
  public override fun replacePlans(planEntities: List<PlanEntity>) {
    // Opens the outer write transaction; the helper below calls the base replacePlans, whose
    // deleteAll and insertAll calls land on this class's overrides and so each enter
    // performBlocking again from inside this block.
    performBlocking(database, false, true) { _connection ->
        val _result: Unit = replacePlans(planEntities, _connection)
    }
  }


  /**
   * Throws IllegalStateException when no row has this id, so call it only for ids known to be
   * stored; getDefaultPlan returns null in that case instead.
   */
  public override fun getPlanById(planId: Int): PlanEntity {
    val _rawStatement: String = "SELECT * FROM `plan` WHERE `id` = ?"
    return performBlocking(database, true, false) { _connection ->
        val _result: PlanEntity  = getPlanById(_rawStatement, planId, _connection)
        _result
    }
  }


  public override fun count(): Int {
    val _rawStatement: String = "SELECT COUNT(*) FROM `plan`"
    return performBlocking(database, true, false) { _connection ->
        val _result: Int  = count(_rawStatement, _connection)
        _result
    }
  }


  /**
   * Looks up the row whose id is 2 and returns null when that row is absent.
   */
  public override fun getDefaultPlan(): PlanEntity? {
    val _rawStatement: String = "SELECT * FROM `plan` WHERE `id` = 2"
    return performBlocking(database, true, false) { _connection ->
        val _result: PlanEntity?  = getDefaultPlan(_rawStatement, _connection)
        _result
    }
  }


  private fun insertAll(items: List<PlanEntity>, _connection: SQLiteConnection) {
    insertAdapter.insert(_connection, items)
  }


  /**
   * Delegates to PlanDao.replacePlans, which runs deleteAll before insertAll; reversing that order
   * would delete the plans just inserted.
   */
  private fun replacePlans(planEntities: List<PlanEntity>, _connection: SQLiteConnection) {
    super.replacePlans(planEntities)
  }


  /**
   * Runs a statement that returns no rows: one step executes it, and the finally block closes the
   * statement even if step throws.
   */
  private fun SQLiteConnection.executeStatement(sql: String) {
    val _stmt: SQLiteStatement = prepare(sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }


  private fun getPlanById(
    _sql: String,
    id: Int,
    _connection: SQLiteConnection,
  ): PlanEntity {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    return try {
      val _argIndex: Int = 1
      // The id fills the single ? placeholder, which is index 1.
      _stmt.bindLong(_argIndex, id.toLong())
      // Columns are found by name, so the SELECT * column order does not matter; a missing column
      // makes getColumnIndexOrThrow throw before any row is read.
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfPriceInCents: Int = getColumnIndexOrThrow(_stmt, "price_in_cents")
      val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
      val _columnIndexOfBillingPeriod: Int = getColumnIndexOrThrow(_stmt, "billing_period")
      val _columnIndexOfGoogleId: Int = getColumnIndexOrThrow(_stmt, "google_id")
      val _columnIndexOfCanJoinPremoum: Int = getColumnIndexOrThrow(_stmt, "can_join_premoum")
      val _columnIndexOfOnStore: Int = getColumnIndexOrThrow(_stmt, "on_store")
      val _columnIndexOfIsEnabled: Int = getColumnIndexOrThrow(_stmt, "is_enabled")
      val _result: PlanEntity
      if (_stmt.step()) {
        val _tmpId: Int
        // Integer columns are read as Long and narrowed with toInt, which keeps the low 32 bits,
        // so a stored 4294967297 becomes 1.
        _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
        val _tmpName: String
        _tmpName = _stmt.getText(_columnIndexOfName)
        val _tmpPriceInCents: Int
        _tmpPriceInCents = _stmt.getLong(_columnIndexOfPriceInCents).toInt()
        val _tmpCurrency: String
        _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
        val _tmpBillingPeriod: Int
        _tmpBillingPeriod = _stmt.getLong(_columnIndexOfBillingPeriod).toInt()
        val _tmpGoogleId: String
        _tmpGoogleId = _stmt.getText(_columnIndexOfGoogleId)
        val _tmpCanJoinPremoum: Boolean
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfCanJoinPremoum).toInt()
        // Booleans are stored as integers and any nonzero value reads as true, so a stored 2 gives
        // true.
        _tmpCanJoinPremoum = (_tmp != 0)
        val _tmpOnStore: Boolean
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfOnStore).toInt()
        _tmpOnStore = (_tmp_1 != 0)
        val _tmpIsEnabled: Boolean
        val _tmp_2: Int
        _tmp_2 = _stmt.getLong(_columnIndexOfIsEnabled).toInt()
        _tmpIsEnabled = (_tmp_2 != 0)
        _result = PlanEntity(_tmpId,_tmpName,_tmpPriceInCents,_tmpCurrency,_tmpBillingPeriod,_tmpGoogleId,_tmpCanJoinPremoum,_tmpOnStore,_tmpIsEnabled)
      } else {
        // An empty result is an error here, unlike in getDefaultPlan, which maps it to null.
        throw IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type 'ro.cynetor.cards.plans.PlanEntity'.")
      }
      _result
    } finally {
      // The statement is closed on every path, including the throw above.
      _stmt.close()
    }

  }


  private fun count(_sql: String, _connection: SQLiteConnection): Int {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    return try {
      val _result: Int
      // COUNT(*) yields one row with value 0 even for an empty table, and the else branch also
      // gives 0 if no row comes back.
      if (_stmt.step()) {
        val _tmp: Int
        // The count is column 0 of that row, narrowed from Long to Int.
        _tmp = _stmt.getLong(0).toInt()
        _result = _tmp
      } else {
        _result = 0
      }
      _result
    } finally {
      _stmt.close()
    }
  }


  private fun getDefaultPlan(_sql: String, _connection: SQLiteConnection): PlanEntity? {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    return try {
      // Column lookup and row mapping follow the same rules as getPlanById: by name, with nonzero
      // integers read as true.
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfPriceInCents: Int = getColumnIndexOrThrow(_stmt, "price_in_cents")
      val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
      val _columnIndexOfBillingPeriod: Int = getColumnIndexOrThrow(_stmt, "billing_period")
      val _columnIndexOfGoogleId: Int = getColumnIndexOrThrow(_stmt, "google_id")
      val _columnIndexOfCanJoinPremoum: Int = getColumnIndexOrThrow(_stmt, "can_join_premoum")
      val _columnIndexOfOnStore: Int = getColumnIndexOrThrow(_stmt, "on_store")
      val _columnIndexOfIsEnabled: Int = getColumnIndexOrThrow(_stmt, "is_enabled")
      val _result: PlanEntity?
      if (_stmt.step()) {
        val _tmpId: Int
        _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
        val _tmpName: String
        _tmpName = _stmt.getText(_columnIndexOfName)
        val _tmpPriceInCents: Int
        _tmpPriceInCents = _stmt.getLong(_columnIndexOfPriceInCents).toInt()
        val _tmpCurrency: String
        _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
        val _tmpBillingPeriod: Int
        _tmpBillingPeriod = _stmt.getLong(_columnIndexOfBillingPeriod).toInt()
        val _tmpGoogleId: String
        _tmpGoogleId = _stmt.getText(_columnIndexOfGoogleId)
        val _tmpCanJoinPremoum: Boolean
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfCanJoinPremoum).toInt()
        _tmpCanJoinPremoum = (_tmp != 0)
        val _tmpOnStore: Boolean
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfOnStore).toInt()
        _tmpOnStore = (_tmp_1 != 0)
        val _tmpIsEnabled: Boolean
        val _tmp_2: Int
        _tmp_2 = _stmt.getLong(_columnIndexOfIsEnabled).toInt()
        _tmpIsEnabled = (_tmp_2 != 0)
        _result = PlanEntity(_tmpId,_tmpName,_tmpPriceInCents,_tmpCurrency,_tmpBillingPeriod,_tmpGoogleId,_tmpCanJoinPremoum,_tmpOnStore,_tmpIsEnabled)
      } else {
        // A missing row with id 2 gives null rather than an exception.
        _result = null
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Builds the statement used by insert and insertAll; with OR REPLACE, an entity that conflicts
   * with a stored row overwrites that row instead of failing.
   */
  private class PlanInsertAdapter : EntityInsertAdapter<PlanEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `plan` (`id`,`name`,`price_in_cents`,`currency`,`billing_period`,`google_id`,`can_join_premoum`,`on_store`,`is_enabled`) VALUES (?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: PlanEntity) {
      // Bind positions 1 to 9 must match the column list in createQuery; property canJoinPremium
      // goes to column can_join_premoum.
      statement.bindLong(1, entity.id.toLong())
      statement.bindText(2, entity.name)
      statement.bindLong(3, entity.priceInCents.toLong())
      statement.bindText(4, entity.currency)
      statement.bindLong(5, entity.billingPeriod.toLong())
      statement.bindText(6, entity.googleId)
      // Booleans are written as 1 or 0, which the readers above turn back into booleans by testing
      // for nonzero.
      val _tmp: Int = if (entity.canJoinPremium) 1 else 0
      statement.bindLong(7, _tmp.toLong())
      val _tmp_1: Int = if (entity.onStore) 1 else 0
      statement.bindLong(8, _tmp_1.toLong())
      val _tmp_2: Int = if (entity.isEnabled) 1 else 0
      statement.bindLong(9, _tmp_2.toLong())
    }
  }

  /**
   * Deletes by id alone; the entity's other fields are neither bound nor compared.
   */
  private class PlanDeleteAdapter : EntityDeleteOrUpdateAdapter<PlanEntity>() {
    protected override fun createQuery(): String = "DELETE FROM `plan` WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: PlanEntity) {
      statement.bindLong(1, entity.id.toLong())
    }
  }

  /**
   * UPDATE OR ABORT rewrites every column of the row matching the entity's id; if no row has that
   * id, nothing changes.
   */
  private class PlanUpdateAdapter : EntityDeleteOrUpdateAdapter<PlanEntity>() {
    protected override fun createQuery(): String =
        "UPDATE OR ABORT `plan` SET `id` = ?,`name` = ?,`price_in_cents` = ?,`currency` = ?,`billing_period` = ?,`google_id` = ?,`can_join_premoum` = ?,`on_store` = ?,`is_enabled` = ? WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: PlanEntity) {
      statement.bindLong(1, entity.id.toLong())
      statement.bindText(2, entity.name)
      statement.bindLong(3, entity.priceInCents.toLong())
      statement.bindText(4, entity.currency)
      statement.bindLong(5, entity.billingPeriod.toLong())
      statement.bindText(6, entity.googleId)
      val _tmp: Int = if (entity.canJoinPremium) 1 else 0
      statement.bindLong(7, _tmp.toLong())
      val _tmp_1: Int = if (entity.onStore) 1 else 0
      statement.bindLong(8, _tmp_1.toLong())
      val _tmp_2: Int = if (entity.isEnabled) 1 else 0
      statement.bindLong(9, _tmp_2.toLong())
      // The tenth placeholder is the WHERE id, so the row is found by the same id written to
      // column 1, and update cannot change a plan's id.
      statement.bindLong(10, entity.id.toLong())
    }
  }

  /**
   * Each single-entity write runs in its own write transaction.
   */
  public override fun insert(item: PlanEntity): Unit = performBlocking(database, false, true) { _connection ->
    insertAdapter.insert(_connection, item)
  }

  public override fun update(item: PlanEntity): Unit = performBlocking(database, false, true) { _connection ->
    updateAdapter.handle(_connection, item)
  }

  public override fun delete(item: PlanEntity): Unit = performBlocking(database, false, true) { _connection ->
    deleteAdapter.handle(_connection, item)
  }

  public companion object {
    /**
     * Returns an empty list, since every PlanEntity field is bound directly with bindLong or
     * bindText.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
