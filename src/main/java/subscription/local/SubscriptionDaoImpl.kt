/*
 * Implements SubscriptionDao on Room's connection API, and each method runs its SQL through
 * performBlocking. Writes run in a writable transaction, and the read runs outside one. Three
 * adapters built once in init hold the insert, delete and update statements, and each binds an
 * entity's integer columns. replaceSubscription wraps the base delete-then-insert in its own
 * transaction, so the delete and the insert commit together.
 */
package subscription.local

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import ro.cynetor.cards.subscriptions.repository.SubscriptionEntity

class SubscriptionDaoImpl(
    private val __db: RoomDatabase
) : SubscriptionDao() {
    private val __insertionAdapterOfSubscriptionEntity: EntityInsertAdapter<SubscriptionEntity>

    private val __deletionAdapterOfSubscriptionEntity: EntityDeleteOrUpdateAdapter<SubscriptionEntity>

    private val __updateAdapterOfSubscriptionEntity: EntityDeleteOrUpdateAdapter<SubscriptionEntity>

    init {
        // A row whose key clashes with an existing row replaces it instead of failing.
        this.__insertionAdapterOfSubscriptionEntity = object : EntityInsertAdapter<SubscriptionEntity>() {
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `subscription` (`id`,`purchase_date`,`expire_date`,`plan_id`) VALUES (?,?,?,?)"

            override fun bind(statement: SQLiteStatement, entity: SubscriptionEntity) {
                statement.bindLong(1, entity.id.toLong())
                statement.bindLong(2, entity.purchaseDate)
                statement.bindLong(3, entity.expireDate)
                statement.bindLong(4, entity.planId.toLong())
            }
        }
        this.__deletionAdapterOfSubscriptionEntity = object : EntityDeleteOrUpdateAdapter<SubscriptionEntity>() {
            override fun createQuery(): String = "DELETE FROM `subscription` WHERE `id` = ?"

            override fun bind(statement: SQLiteStatement, entity: SubscriptionEntity) {
                statement.bindLong(1, entity.id.toLong())
            }
        }
        // The id is bound twice, as the new value and in slot 5 as the WHERE key, so an update
        // finds the row by its current id; a constraint conflict aborts the statement.
        this.__updateAdapterOfSubscriptionEntity = object : EntityDeleteOrUpdateAdapter<SubscriptionEntity>() {
            override fun createQuery(): String =
                "UPDATE OR ABORT `subscription` SET `id` = ?,`purchase_date` = ?,`expire_date` = ?,`plan_id` = ? WHERE `id` = ?"

            override fun bind(statement: SQLiteStatement, entity: SubscriptionEntity) {
                statement.bindLong(1, entity.id.toLong())
                statement.bindLong(2, entity.purchaseDate)
                statement.bindLong(3, entity.expireDate)
                statement.bindLong(4, entity.planId.toLong())
                statement.bindLong(5, entity.id.toLong())
            }
        }
    }

    override fun insert(item: SubscriptionEntity) {
        // Arguments are read-only false and in-transaction true, as in every write below.
        performBlocking(__db, false, true) { _connection ->
            __insertionAdapterOfSubscriptionEntity.insert(
                _connection,
                item,
            )
        }
    }

    override fun replaceSubscription(subscriptionEntity: SubscriptionEntity) {
        // The base body calls deleteAll and insert, whose own performBlocking calls run inside
        // this outer transaction, so a failure leaves the previous row in place.
        performBlocking(__db, false, true) { _ ->
            super.replaceSubscription(subscriptionEntity)
        }
    }

    override fun deleteAll() {
        performBlocking(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM `subscription`")
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    override fun getSubscription(): SubscriptionEntity = performBlocking(__db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM `subscription` LIMIT 1")
        try {
            // Column positions are looked up by name before stepping, and a missing column throws
            // rather than reading the wrong slot.
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfPurchaseDate: Int = getColumnIndexOrThrow(_stmt, "purchase_date")
            val _columnIndexOfExpireDate: Int = getColumnIndexOrThrow(_stmt, "expire_date")
            val _columnIndexOfPlanId: Int = getColumnIndexOrThrow(_stmt, "plan_id")
            val _result: SubscriptionEntity
            if (_stmt.step()) {
                val _tmpId: Int
                // id and plan_id are stored as 64-bit integers and narrowed with toInt, so values
                // beyond the Int range would wrap.
                _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                val _tmpPurchaseDate: Long
                _tmpPurchaseDate = _stmt.getLong(_columnIndexOfPurchaseDate)
                val _tmpExpireDate: Long
                _tmpExpireDate = _stmt.getLong(_columnIndexOfExpireDate)
                val _tmpPlanId: Int
                _tmpPlanId = _stmt.getLong(_columnIndexOfPlanId).toInt()
                _result = SubscriptionEntity(_tmpId,_tmpPurchaseDate,_tmpExpireDate,_tmpPlanId)
            } else {
                throw IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type 'ro.cynetor.cards.subscriptions.repository.SubscriptionEntity'.")
            }
            _result
        } finally {
            // The statement is closed in finally, on both the success path and the throwing path.
            _stmt.close()
        }
    }

    public override fun insertAll(items: List<SubscriptionEntity>): Unit = performBlocking(__db, false, true) { _connection ->
      __insertionAdapterOfSubscriptionEntity.insert(_connection, items)
    }

    public override fun update(item: SubscriptionEntity): Unit = performBlocking(__db, false, true) { _connection ->
      __updateAdapterOfSubscriptionEntity.handle(_connection, item)
    }

    public override fun delete(item: SubscriptionEntity): Unit = performBlocking(__db, false, true) { _connection ->
      __deletionAdapterOfSubscriptionEntity.handle(_connection, item)
    }

    companion object {
        /**
         * Every column is a plain integer bound with bindLong, so no type converters are needed.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
