package ads

/**
 * Posted on the EventBus to ask InterstitialAdManager to load an ad.
 */
class AdEvent
