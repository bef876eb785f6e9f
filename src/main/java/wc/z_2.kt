/*
 * Exposes the literal text null with b() false and serializes through a0_2.
 */
package wc

import app.serialization.b_2

/**
 * Represents JSON `null` value.
 */
public object z_2 : e0_2() {
    private val q: String = "null"

    override fun a(): String = q

    override fun b(): Boolean = false

    public fun serializer(): b_2 = a0_2
}
