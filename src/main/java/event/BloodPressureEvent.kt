package event

import app.model.SessionRecord

/**
 * Posted by the add form with the new reading; BloodPressureActivity saves it.
 */
class BloodPressureEvent {
    var record: SessionRecord? = null
}
