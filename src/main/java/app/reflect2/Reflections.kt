/*
 * Extension helpers that cast the receiver to k_2 and filter what its calls return, keeping j_2
 * entries that are n_2 instances and whose F().g0() is null.
 */
package app.reflect2

import q9.d_2
import q9.g_2
import q9.n_2
import t9.j_2
import t9.k_2
import t9.o_2
import z9.l_2

fun d_2.collectRegularMembers(): Collection<j_2<*>> =
	(this as k_2<*>).T().invoke().g()
		.filter(j_2<*>::lacksExtensionReceiver)
		.filter { it is n_2<*> }

fun d_2.findPrimaryConstructor(): g_2<*>? {
	val cls = this
	return (cls as k_2<*>).S().firstOrNull {
		((it as o_2<*>).F() as l_2).y()
	}
}

val j_2<*>.hasExtensionReceiver: Boolean get() = F().g0() != null

val j_2<*>.lacksExtensionReceiver: Boolean get() = !hasExtensionReceiver
