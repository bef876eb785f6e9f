package app.scope

import app.di.scope.FactoryScope
import v8.x_2

object ScopeFlattener {
    // Depth-first walk that collects every scope and the scopes it links to, each once
    fun flatten(scopes: List<FactoryScope>): Set<FactoryScope> {
        val visited = linkedSetOf<FactoryScope>()
        val stack = ArrayDeque<FactoryScope>(x_2.L(scopes))
        while (stack.isNotEmpty()) {
            val scope = stack.removeLast()
            // add returns false for a scope already seen, so shared or cyclic links are expanded
            // once and the walk ends.
            if (visited.add(scope)) {
                scope.children().forEach { child ->
                    if (!visited.contains(child)) {
                        stack.add(child)
                    }
                }
            }
        }
        return visited
    }
}
