/*
 * A tag with a selection flag, plus a random UUID id given to each instance.
 */
package app.model

import java.util.UUID

class TaggedItem(var tag: String = "", val selected: Boolean = false) {
    var id = UUID.randomUUID().toString()
}
