/*
 * Builds a Koin module that registers one PurchaseManager singleton, made from collaborators taken
 * from the container. The module property runs defineModule inside the DSL, which passes a
 * definition lambda to single. That lambda calls createMainStore with the resolving scope. The
 * Android application and all five dependencies must already be registered in the same Koin graph,
 * or resolution fails the first time PurchaseManager is requested.
 */
package app.di4

import auth.TokenProvider
import org.koin.android.ext.koin.androidApplication
import org.koin.core.definition.Definition as DefinitionLambda
import org.koin.core.module.Module as DefinitionModule
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope as FactoryScope
import app.logout.SessionManager
import app.plan.data.PlanRepository
import org.koin.dsl.module as createModule
import app.user.UserRepository
import purchase.PurchaseRepository

object AppModule {
    val module: DefinitionModule = createModule {
        defineModule()
    }

    private fun DefinitionModule.defineModule() {
        // Registers PurchaseManager as a single instance in the root scope
        val definition: DefinitionLambda<PurchaseManager> = { parameters -> createMainStore(this, parameters) }
        single(definition = definition)
    }

    private fun createMainStore(scope: FactoryScope, parameters: ParametersHolder): PurchaseManager{
        val application = scope.androidApplication()
        val planRepository = scope.get<PlanRepository>()
        val tokenProvider = scope.get<TokenProvider>()
        val userRepository = scope.get<UserRepository>()
        val purchaseRepository = scope.get<PurchaseRepository>()
        val sessionManager = scope.get<SessionManager>()
        // Arguments are positional, and sessionManager comes before purchaseRepository here,
        // unlike the order they are fetched in, so this list must follow PurchaseManager's
        // constructor order.
        return PurchaseManager(application,
            planRepository,
            tokenProvider,
            userRepository,
            sessionManager,
            purchaseRepository
        )
    }

}
