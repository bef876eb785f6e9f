/*
 * Provides one eagerly created INSTANCE labelled "FallbackBuiltIns", which calls f(true) during
 * construction.
 */
package y9

class b_2 : w9.g_2(pb.f_2("FallbackBuiltIns")) {
    init {
        f(true)
    }

    companion object {
        val INSTANCE: w9.g_2 = b_2()
    }

    override fun M(): ba.c_2.a_2 = ba.c_2.a_2.a
}
