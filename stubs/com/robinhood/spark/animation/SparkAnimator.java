// Stand-in for Spark's line animator: the animation a SparkView runs when its data changes (null for none).
package com.robinhood.spark.animation;

import android.animation.Animator;
import com.robinhood.spark.SparkView;

public interface SparkAnimator {
    Animator getAnimation(SparkView sparkView);
}
