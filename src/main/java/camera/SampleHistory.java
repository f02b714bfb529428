package camera;

import java.util.Date;
import java.util.concurrent.CopyOnWriteArrayList;

class SampleHistory {
    private final CopyOnWriteArrayList<TimedValue<Integer>> samples = new CopyOnWriteArrayList<>();
    private final int windowSize = 4;
    private int minValue = Integer.MAX_VALUE;
    private int maxValue = Integer.MIN_VALUE;

    void add(int value) {
        TimedValue<Integer> sample = new TimedValue<>(new Date(), value);
        samples.add(sample);
        if (value < minValue) {
            minValue = value;
        }
        if (value > maxValue) {
            maxValue = value;
        }
    }

    /**
     * With 20 samples and n = 13 this copies indices 6 to 18, leaving out the newest; if n is not
     * below the size, all but the newest are copied, so no window is seen twice.
     */
    CopyOnWriteArrayList<TimedValue<Integer>> getRecent(int n) {
        return new CopyOnWriteArrayList<>(samples.subList(Math.max(0, samples.size() - 1 - n), samples.size() - 1));
    }

    Date getLastTimestamp() {
        return samples.get(samples.size() - 1).timestamp;
    }
}
