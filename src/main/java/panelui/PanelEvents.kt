package panelui

/*
    Resets of the score panel, posted by GameViewModel at the start of a round.
 */

class ResetFeatureEvent

class ResetScoreEvent
