package event

import app.model.TaggedItem

/**
 * Posted by the tag editor with the tag list in its new order; the open add form shows it.
 */
class RecordEvent {
    var tags: List<TaggedItem>? = null
}
