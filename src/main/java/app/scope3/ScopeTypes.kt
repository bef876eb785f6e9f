/*
 * Holds three Koin type qualifiers built from the AppCompatActivity, RetainedScopeActivity and
 * Fragment classes, each created once and shared.
 */
package app.scope3

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import org.koin.androidx.scope.RetainedScopeActivity
import org.koin.core.qualifier.TypeQualifier as KClassQualifier

object ScopeTypes {
    val activityType = KClassQualifier(AppCompatActivity::class)
    val scopeActivityType = KClassQualifier(RetainedScopeActivity::class)
    val fragmentType = KClassQualifier(Fragment::class)
}
