/*
 * Wraps another Preferences DataStore so that each result of transform is frozen before the
 * delegate stores it, while reads come straight from the delegate. The cast requires transform to
 * return a MutablePreferences.
 */
package prefs

import androidx.datastore.core.DataStore
import kotlinx.coroutines.flow.Flow

internal class DelegatingPreferencesStore(
    private val delegate: DataStore<Preferences>
) : DataStore<Preferences> {
    override suspend fun updateData(transform: suspend (t: Preferences) -> Preferences): Preferences =
        delegate.updateData { prefs: Preferences ->
            transform(prefs).apply { (this as MutablePreferences).freeze() }
        }

    override val data: Flow<Preferences>
        get() = delegate.data
}
