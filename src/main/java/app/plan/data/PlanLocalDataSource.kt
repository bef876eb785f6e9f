/*
 * Sits over PlanDao and converts with PlanLocalMapper: caching maps each Plan to an entity and
 * replaces the whole table, and reads map entities back to Plan.
 */
package app.plan.data

import app.plan.mapper.PlanLocalMapper
import ro.cynetor.cards.plans.Plan

class PlanLocalDataSource(
    private val planDao: PlanDao,
    private val planLocalMapper: PlanLocalMapper
) {
    suspend fun cachePlans(planCatalog: List<Plan>) {
        planDao.replacePlans(planCatalog.map(planLocalMapper::toEntity))
    }

    suspend fun getPlanCount(): Int {
        return planDao.count()
    }

    suspend fun getDefaultPlan(): Plan? {
        return planDao.getDefaultPlan()?.let(planLocalMapper::toPlan)
    }
}
