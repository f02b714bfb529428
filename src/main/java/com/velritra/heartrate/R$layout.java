package com.velritra.heartrate;

/**
 * Has no members; the private constructor stops it being instantiated.
 */
public final class R$layout {
    private R$layout() {}
}
