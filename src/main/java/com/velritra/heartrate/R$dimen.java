package com.velritra.heartrate;

/**
 * Has no members; its private constructor rules out instances.
 */
public final class R$dimen {
    private R$dimen() {}
}
