/*
 * Mutable holder for alarm visibility, selection and minimum, maximum and average values.
 */
package data.model

class AlarmSettings {
    var visible: Boolean = false
    var selected: Boolean = false
    var minValue: Int = 0
    var maxValue: Int = 0
    var avgValue: Int = 0
}
