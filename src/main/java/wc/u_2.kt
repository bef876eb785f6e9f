@file:JvmName("u_2")

package wc

/**
 * Creates a new [b_2] from the [g_2] that an [e_2] builds.
 *
 * @param from the instance the [e_2] starts from, [b_2.d] by default.
 * @param builderAction applies the wanted settings to the [e_2] instance.
 */
fun a(
    from: b_2 = b_2.d,
    builderAction: e_2.() -> Unit
): b_2 {
    // builderAction runs on an e_2 seeded with from, before a() reads the settings.
    val builder = e_2(from).apply(builderAction)
    val configuration = builder.a()

    // Building a t_2 also hands the module its p0_2.
    return t_2(configuration, builder.b())
}
