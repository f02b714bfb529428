package app.heartrate.event

/**
 * Subscribed to by the Trends and History pages (an EventBus subscriber needs one @Subscribe
 * method); nothing posts it.
 */
class SaveBloodPressureEvent
