package com.velritra.heartrate;

/**
 * Empty holder; the private constructor means no instance exists.
 */
public final class R$font {
    private R$font() {}
}
