package subscription.local

import kotlin.reflect.KClass
import ro.cynetor.cards.subscriptions.repository.SubscriptionEntity

class SubscriptionDaoImpl(
    private val __db: i2.u_2
) : SubscriptionDao() {
    private val __insertionAdapterOfSubscriptionEntity: i2.f_2<SubscriptionEntity>

    private val __deletionAdapterOfSubscriptionEntity: i2.e_2<SubscriptionEntity>

    private val __updateAdapterOfSubscriptionEntity: i2.e_2<SubscriptionEntity>

    init {
        this.__insertionAdapterOfSubscriptionEntity = object : i2.f_2<SubscriptionEntity>() {
            override fun b(): String =
                "INSERT OR REPLACE INTO `subscription` (`id`,`purchase_date`,`expire_date`,`plan_id`) VALUES (?,?,?,?)"

            override fun a(statement: q2.e_2, entity: SubscriptionEntity) {
                // Parameters are 1-based and follow the column order in the SQL above.
                statement.g(1, entity.id.toLong())
                statement.g(2, entity.purchaseDate)
                statement.g(3, entity.expireDate)
                statement.g(4, entity.planId.toLong())
            }
        }
        this.__deletionAdapterOfSubscriptionEntity = object : i2.e_2<SubscriptionEntity>() {
            override fun b(): String = "DELETE FROM `subscription` WHERE `id` = ?"

            override fun a(statement: q2.e_2, entity: SubscriptionEntity) {
                statement.g(1, entity.id.toLong())
            }
        }
        this.__updateAdapterOfSubscriptionEntity = object : i2.e_2<SubscriptionEntity>() {
            override fun b(): String =
                "UPDATE OR ABORT `subscription` SET `id` = ?,`purchase_date` = ?,`expire_date` = ?,`plan_id` = ? WHERE `id` = ?"

            override fun a(statement: q2.e_2, entity: SubscriptionEntity) {
                // The id is bound twice: position 5 fills the WHERE clause.
                statement.g(1, entity.id.toLong())
                statement.g(2, entity.purchaseDate)
                statement.g(3, entity.expireDate)
                statement.g(4, entity.planId.toLong())
                statement.g(5, entity.id.toLong())
            }
        }
    }

    override fun insertEntity(item: SubscriptionEntity) {
        n2.a_2.c(__db, false, true) { _connection ->
            __insertionAdapterOfSubscriptionEntity.d(
                _connection,
                item,
            )
        }
    }

    override fun replaceSubscription(subscriptionEntity: SubscriptionEntity) {
        // Delegates to the base delete-then-insert, wrapped like the other write methods.
        n2.a_2.c(__db, false, true) { _ ->
            super.replaceSubscription(subscriptionEntity)
        }
    }

    override fun deleteAll() {
        n2.a_2.c(__db, false, true) { _connection ->
            val _stmt: q2.e_2 = _connection.N0("DELETE FROM `subscription`")
            // The statement is closed even if execution throws.
            try {
                _stmt.J0()
            } finally {
                _stmt.close()
            }
        }
    }

    override fun getSubscription(): SubscriptionEntity = n2.a_2.c(__db, true, false) { _connection ->
        val _stmt: q2.e_2 = _connection.N0("SELECT * FROM `subscription` LIMIT 1")
        try {
            // Columns are looked up by name, so the SELECT * column order does not matter.
            val _columnIndexOfId: Int = n2.i_2.c(_stmt, "id")
            val _columnIndexOfPurchaseDate: Int = n2.i_2.c(_stmt, "purchase_date")
            val _columnIndexOfExpireDate: Int = n2.i_2.c(_stmt, "expire_date")
            val _columnIndexOfPlanId: Int = n2.i_2.c(_stmt, "plan_id")
            val _result: SubscriptionEntity
            if (_stmt.J0()) {
                val _tmpId: Int
                // Stored as Long; toInt() keeps the low 32 bits, so 2147483648 becomes
                // -2147483648.
                _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                val _tmpPurchaseDate: Long
                _tmpPurchaseDate = _stmt.getLong(_columnIndexOfPurchaseDate)
                val _tmpExpireDate: Long
                _tmpExpireDate = _stmt.getLong(_columnIndexOfExpireDate)
                val _tmpPlanId: Int
                _tmpPlanId = _stmt.getLong(_columnIndexOfPlanId).toInt()
                _result = SubscriptionEntity(_tmpId,_tmpPurchaseDate,_tmpExpireDate,_tmpPlanId)
            } else {
                // An empty table throws rather than returning null, since the return type is
                // non-null.
                throw IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type 'ro.cynetor.cards.subscriptions.repository.SubscriptionEntity'.")
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    companion object {
        /**
         * Empty because every column binds as a plain Long or Int.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
