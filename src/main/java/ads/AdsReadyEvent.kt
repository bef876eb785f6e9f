package ads

/**
 * Posted on the EventBus once the ads SDK has finished initializing.
 */
class AdsReadyEvent
