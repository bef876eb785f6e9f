/*
 * Subclass of jb.e_2 whose i() builds exactly one member named "clone", configures it through P0
 * with c0_2.OPEN, and returns it as a one-item list.
 */
package y9

import ca.g0_2
import app.concurrent.n_2
import z9.c0_2
import z9.t_2
import z9.y0_2

class a_2(storageManager: n_2, containingClass: z9.e_2) : jb.e_2(storageManager, containingClass) {
    override fun i(): List<g0_2> {
        val function = g0_2.j1(l(), aa.g_2.a.b(), CLONE_NAME, z9.b_2.a_2.DECLARATION, y0_2.a)
        function.P0(
            null, l().H0(), emptyList(), emptyList(), emptyList(), gb.c_2.j(l()).i(),
            c0_2.OPEN, t_2.c
        )
        return listOf(function)
    }

    companion object {
        val CLONE_NAME: ya.f_2 = ya.f_2.k("clone")
    }
}
