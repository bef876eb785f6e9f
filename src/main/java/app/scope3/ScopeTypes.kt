package app.scope3

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import org.koin.androidx.scope.RetainedScopeActivity
import values2.KClassQualifier

/**
 * Class-based qualifiers for the activity, retained activity and fragment host types.
 */
object ScopeTypes {
    val activityType = KClassQualifier(AppCompatActivity::class)
    val scopeActivityType = KClassQualifier(RetainedScopeActivity::class)
    val fragmentType = KClassQualifier(Fragment::class)
}
