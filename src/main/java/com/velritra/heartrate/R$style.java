package com.velritra.heartrate;

/**
 * Declares no constants; the private constructor prevents instantiation.
 */
public final class R$style {
    private R$style() {}
}
