package com.dalneno.http.encrypt.apache;

/**
 * Common type of the encoders in this package.
 */
public interface Encoder {
}
