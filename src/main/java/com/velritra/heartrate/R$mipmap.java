package com.velritra.heartrate;

/**
 * Declares nothing; the private constructor prevents any instance.
 */
public final class R$mipmap {
    private R$mipmap() {}
}
