/*
 * Stores and loads the app's single current subscription through Room. Saving maps the domain
 * object to an entity and replaces whatever row was there. Loading reads that row, fetches its
 * plan by planId from the plan DAO and maps both back into one Subscription.
 */
package subscription.local

import app.plan.data.PlanDao
import app.plan.mapper.PlanLocalMapper
import app.subscription.mapper.SubscriptionLocalMapper
import ro.cynetor.cards.subscriptions.Subscription

class SubscriptionLocalDataSource(
    private val subscriptionDAO: SubscriptionDao,
    private val subscriptionLocalMapper: SubscriptionLocalMapper,
    private val planDAO: PlanDao,
    private val planLocalMapper: PlanLocalMapper
) {

    // --------------------------------------------------------------
    // Subscription CRUD
    // --------------------------------------------------------------
    fun clearSubscription() =
        subscriptionDAO.deleteAll()

    fun saveSubscription(subscription: Subscription) {
        subscription.apply {
            val entity = subscriptionLocalMapper.toEntity(this)
            subscriptionDAO.replaceSubscription(entity)
        }
    }

    fun getSubscription(): Subscription =
        subscriptionDAO.getSubscription().let {
            // If no subscription is stored, the DAO call above throws before this lookup runs.
            val planEntity = planDAO.getPlanById(it.planId)
            val plan = planLocalMapper.toPlan(planEntity)
            subscriptionLocalMapper.toSubscription(it, plan)
        }
}
