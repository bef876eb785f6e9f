package app.di4

import app.auth.TokenProvider
import app.di.android.androidApplication
import app.di.core.DefinitionLambda
import app.di.definition.BeanDefinition
import app.di.definition.FactoryRegistration
import app.di.definition.Kind
import app.di.module.DefinitionModule
import app.di.params.ParametersHolder
import app.di.registry.ScopeRegistry
import app.di.scope.FactoryScope
import app.di.single.SingleDefinition
import app.logout.SessionManager
import app.plan.data.PlanRepository
import app.setup.createModule
import app.user.UserRepository2
import purchase.PurchaseRepository

object AppModule {
    val module: DefinitionModule = createModule {
        defineModule()
    }

    private inline fun DefinitionModule.defineModule() {
        // Registers PurchaseManager as a single instance in the root scope
        val definition: DefinitionLambda<PurchaseManager> = { parameters -> createMainStore(this, parameters) }
        val beanDefinition = BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            PurchaseManager::class,
            null,
            definition,
            Kind.Singleton,
            emptyList()
        )
        // Wrapping in SingleDefinition keeps a single shared instance for the root scope.
        val factory = SingleDefinition(beanDefinition)
        indexPrimaryType(factory)
        // When the module is flagged to create at start, the PurchaseManager is built eagerly
        // instead of on first lookup.
        if (createdAtStart) {
            prepareForCreationAtStart(factory)
        }
        FactoryRegistration(this, factory)
    }

    /**
     * Every dependency comes from the scope the definition runs in, and the parameters are
     * ignored.
     */
    private fun createMainStore(scope: FactoryScope, parameters: ParametersHolder): PurchaseManager{
        val application = scope.androidApplication()
        val planRepository = scope.get<PlanRepository>()
        val tokenProvider = scope.get<TokenProvider>()
        val userRepository = scope.get<UserRepository2>()
        val purchaseRepository = scope.get<PurchaseRepository>()
        val sessionManager = scope.get<SessionManager>()
        // Constructor argument order differs from resolution order: the session manager comes
        // before the purchase repository.
        return PurchaseManager(application,
            planRepository,
            tokenProvider,
            userRepository,
            sessionManager,
            purchaseRepository
        )
    }

}
