/*
 * Recognises declarations of equals, hashCode and toString inside a class. equals must take one
 * parameter whose classifier is java.lang.Object, and the other two must take none. Other names,
 * and declarations outside a class, never match.
 */
package app.reflect.checks

// Object member methods

// True if the function's only parameter is of type java.lang.Object
internal fun FunctionDescriptor.hasObjectReturnType(): Boolean {
    val param = valueParameters.singleOrNull()
    val returnType = param?.type as? SimpleType
    val parameterType = returnType?.classifier as? ClassDescriptor
    return parameterType?.fqName?.asString() == "java.lang.Object"
}

internal fun FunctionDescriptor.isObjectMethod(): Boolean {
    return when (name.asString()) {
        "equals" -> hasObjectReturnType()
        "toString", "hashCode" -> valueParameters.isEmpty()
        else -> false
    }
}

internal fun Declaration.isObjectMethodOverride(): Boolean {
    return containingDeclaration.isClass
            && this is FunctionDescriptor
            && isObjectMethod()
}
