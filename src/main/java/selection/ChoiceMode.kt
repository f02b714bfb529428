/*
 * Makes ui.selection.SelectionMode available as ChoiceMode in the selection package.
 */
package selection

typealias ChoiceMode = ui.selection.SelectionMode
