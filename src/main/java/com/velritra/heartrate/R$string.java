package com.velritra.heartrate;

/**
 * Has no members; the private constructor keeps it uninstantiated.
 */
public final class R$string {
    private R$string() {}
}
