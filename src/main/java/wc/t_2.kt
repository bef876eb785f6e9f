package wc

import xc.p0_2

/**
 * Extra step on top of b_2: the module gets its p0_2 as soon as the object is built.
 */
internal class t_2(
    configuration: g_2,
    module: yc.e_2
) : b_2(configuration, module) {

    /**
     * Hands the module a [p0_2] built from the configuration, unless the module is [yc.g_2.a].
     */
    fun h() {
        if (a() == yc.g_2.a()) {
            return
        }

        val koin = p0_2(f().p(), f().e())
        a().a(koin)
    }

    init {
        // This runs after b_2's constructor, so a() and f() are already set.
        h()
    }
}
