package viewmodel

import viewmodel.a_2

/** True when the VIEWMODEL_SCOPE_FACTORY option is stored as `true`. */
fun ke.b_2.isFlagSet(): Boolean =
    a(a_2.VIEWMODEL_SCOPE_FACTORY) == true
