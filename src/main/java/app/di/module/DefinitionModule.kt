/*
 * Holds one module's factories in an insertion-ordered map keyed by class name, qualifier and
 * scope, along with its scope definitions, scope qualifiers and included modules.
 * registerDefinition builds the key and hands it to storeDefinition, which simply assigns, so a
 * later factory under the same key replaces the earlier one. Equality and hashing use only
 * moduleKey, which is made once per instance.
 */
package app.di.module

import app.di.instance.InstanceFactory
import app.di.instance.SingleDefinition
import app.di.platform.ModuleIdFactory
import app.di.platform.ModuleIdSource
import app.names.ClassNameCache
import values2.Qualifier

class DefinitionModule(val isRoot: Boolean) {

    private val moduleKey: String = ModuleIdFactory.create(ModuleIdSource.DEFAULT)
    var scopeDefinitions: LinkedHashSet<SingleDefinition> = linkedSetOf()
    val definitions: LinkedHashMap<String, InstanceFactory> = LinkedHashMap()
    val scopes: LinkedHashSet<Qualifier> = LinkedHashSet()
    val includes: MutableList<DefinitionModule> = ArrayList()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DefinitionModule) return false

        return moduleKey == other.moduleKey
    }

    override fun hashCode(): Int {
        return moduleKey.hashCode()
    }

    fun registerDefinition(instanceFactory: InstanceFactory) {
        val (classPath, qualifier, scopedName) = instanceFactory.beanDefinition

        val cachedName = ClassNameCache[classPath]
        // Mapping key: "<class name>:<qualifier value or empty>:<scope>"
        val key = "${cachedName}:${qualifier?.value ?: ""}:$scopedName"

        // With no qualifier the middle part is empty, so class name Foo and scope S give "Foo::S".
        storeDefinition(key, instanceFactory)
    }

    fun addScopeDefinition(instanceFactory: SingleDefinition) {
        scopeDefinitions.add(instanceFactory)
    }

    fun storeDefinition(mapping: String, factory: InstanceFactory) {
        definitions[mapping] = factory
    }

}
