package event

/**
 * Asks the app that hosts the messages (when they do not run on their own, AppFlags.defaultEnabled
 * off) to open the source of a notification, by its source type.
 */
class SourceTypeEvent(val sourceType: Int)
