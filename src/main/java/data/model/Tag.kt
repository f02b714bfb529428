/*
 * Room entity for a labelled tag keyed by a random UUID string; selected is unstored state that
 * the secondary constructor can set.
 */
package data.model

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import java.util.UUID

@Entity(tableName = "Tag")
class Tag() {
    @PrimaryKey
    var uuid: String = UUID.randomUUID().toString()
    var label: String = ""

    @Ignore
    var selected: Boolean = false

    constructor(tag: String, selected: Boolean = false): this() {
        label = tag
        this.selected = selected
    }
}
