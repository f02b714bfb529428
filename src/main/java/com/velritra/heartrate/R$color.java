package com.velritra.heartrate;

/**
 * Declares nothing; the private constructor keeps it from being instantiated.
 */
public final class R$color {
    private R$color() {}
}
