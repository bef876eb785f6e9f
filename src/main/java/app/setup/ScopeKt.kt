package app.setup

import ce.e_2
import kotlin.reflect.KClass

fun e_2.registerType(clazz: KClass<*>): e_2 {
    // Add the extra type to the definition's secondary types
    a().run {
        c().g(c().f() + clazz)
    }

    val qualifierString = a().c().d()
    val scopeString = a().c().e()

    // Index key: "<full class name>:<qualifier or empty>:<scope qualifier>"
    val registrationKey = pe.a_2.a(clazz) + ':' + (qualifierString?.value.orEmpty()) + ':' +
            scopeString

    // Stores the definition under the composed key and returns the receiver so calls can be
    // chained.
    b().h(registrationKey, a())
    return this
}
