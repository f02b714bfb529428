package ui.selection

/** How rows of a MultiTypeAdapter are selected: NONE ignores selection, SINGLE keeps one row. */
enum class SelectionMode { NONE, SINGLE }
