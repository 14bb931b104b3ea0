package events

/**
 * EventBus event telling the screen that receives it to show its ad container again (the send
 * screen hides it while an ad is up).
 */
class VisibilityEvent
