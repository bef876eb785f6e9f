package viewmodel

import app.fragment.DialogViewModel

/**
 * The view model of a static screen: only the base dialog and navigation events.
 */
class EmptyViewModel : DialogViewModel()
