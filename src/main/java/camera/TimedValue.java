/*
 * Pairs one recorded value with the Date it was taken.
 */
package camera;

import java.util.Date;

public class TimedValue<T> {
    final Date timestamp;
    final T value;

    TimedValue(Date timestamp, T value) {
        this.timestamp = timestamp;
        this.value = value;
    }
}
