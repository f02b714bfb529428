package com.velritra.heartrate;

/**
 * Has no members; the private constructor stops it being instantiated.
 */
public final class R$array {
    private R$array() {}
}
