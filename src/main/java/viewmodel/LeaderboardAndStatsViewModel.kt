package viewmodel

/**
 * The view model of the static "about leaderboard and stats" page.
 */
typealias LeaderboardAndStatsViewModel = EmptyViewModel
