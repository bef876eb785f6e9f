/*
 * Registers Koin ViewModel definitions for profile, account, authentication, country list,
 * location list and password change screens, resolving constructor arguments by type from the
 * graph. Three definitions take a nullable Intent that the caller passes through parametersOf.
 */
package app.di3

import app.profile.EditProfileViewModel
import app.profile2.BasicAccountViewModel
import app.profile2.PlanAccountViewModel
import app.profile2.ProfileViewModel
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import app.auth.AuthRouteViewModel
import app.auth.ForgotPasswordViewModel
import app.auth.RegisterViewModel
import app.auth.SignInViewModel
import country.CountryListViewModel
import locations.LocationListViewModel
import changepassword.ChangePasswordViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

object ViewModelModule {
    val module: Module = module {
        viewModel { ProfileViewModel(get(), get(), get(), get(), get()) }
        viewModel { BasicAccountViewModel(get()) }
        viewModel { PlanAccountViewModel(get(), get(), get(), get()) }
        viewModel { EditProfileViewModel(get(), get(), get(), get(), get(),get(),get()) }
        // AuthRouteViewModel depends only on the Intent passed at request time, which may be null.
        viewModel { (intent: Intent?) -> AuthRouteViewModel(intent) }
        viewModel { SignInViewModel(get(), get(), get(), get()) }
        viewModel { RegisterViewModel(get(), get(), get(), get(), get(), get(), get(), revenueCatServiceHandler = get()) }
        viewModel { ForgotPasswordViewModel(get(), get()) }
        // Every request creates a new empty MutableLiveData, so two ViewModel instances never
        // share this state. The Intent is the last constructor argument even though it is the only
        // parameter taken from the caller.
        viewModel { (intent: Intent?) -> CountryListViewModel(get(), get(), MutableLiveData(), intent) }
        viewModel { (intent: Intent?) -> LocationListViewModel(get(), get(), MutableLiveData(), intent) }
        viewModel { ChangePasswordViewModel(get(), get(), get(), get()) }
    }
}
