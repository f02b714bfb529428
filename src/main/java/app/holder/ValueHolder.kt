/*
 * Holds one nullable value, null at first, settable only inside this class.
 */
package app.holder

class ValueHolder<T> {

  var value: T? = null
    private set
}
