package com.velritra.heartrate;

/**
 * Holds no constants; its private constructor rules out instances.
 */
public final class R$raw {
    private R$raw() {}
}
