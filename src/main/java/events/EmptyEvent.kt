package events

/**
 * Never posted: it gives BaseViewModel a @Subscribe method, which EventBus requires to register.
 */
class EmptyEvent
