/*
 * Keeps a value as text taken once from body.toString(), plus a flag q and an optional r that init
 * requires to be null or inline. When the flag is set, toString renders the text through w0_2.c.
 * Equality and hashing use only the flag and the text, so r never affects them.
 */
package wc

import tc.e_2
import xc.w0_2

internal class v_2(body: Any, private val q: Boolean, private val r: e_2? = null) : e0_2() {
    private val s: String = body.toString()
    override fun a(): String = s
    override fun b(): Boolean = q
    fun d(): e_2? = r
    override fun toString(): String = if (b()) buildString { w0_2.c(this, a()) } else a()
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as v_2

        if (b() != other.b()) return false
        if (a() != other.a()) return false
        return true
    }

    override fun hashCode(): Int {
        var result = b().hashCode()
        result = 31 * result + a().hashCode()
        return result
    }

    init {
        require(r == null || r.isInline)
    }
}
