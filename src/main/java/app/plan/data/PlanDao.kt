/*
 * Declares the plan queries that PlanDaoImpl runs on the database; replacePlans is concrete and
 * deletes before inserting, so plans absent from the new list do not remain.
 */
package app.plan.data

import database.BaseDao
import ro.cynetor.cards.plans.PlanEntity

abstract class PlanDao : BaseDao<PlanEntity> {
    // Replaces all stored plans with the given ones.
    open fun replacePlans(planEntities: List<PlanEntity>) {
        deleteAll()
        insertAll(planEntities)
    }

    abstract fun deleteAll()

    abstract fun getPlanById(planId: Int): PlanEntity

    abstract fun count(): Int

    abstract fun getDefaultPlan(): PlanEntity?
}
