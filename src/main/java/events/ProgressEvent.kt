package events

/**
 * Posted by the camera classes. type: 1 interim pulse, 2 final pulse, 3 camera unusable, 4 no
 * finger; value is the pulse; elapsedTime is the detector's remaining measuring time in ms.
 */
class ProgressEvent(val type: Int, val value: Float, val elapsedTime: Long)
