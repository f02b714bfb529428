package com.velritra.heartrate;

/**
 * Holds no constants; the private constructor prevents any instance.
 */
public final class R$attr {
    private R$attr() {}
}
