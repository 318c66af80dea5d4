package com.dalneno.http.encrypt.apache;

/**
 * Thrown when an Encoder has encountered a failure condition during an encode.
 */
public class EncoderException extends Exception {

    /**
     * Creates a new instance of this exception with the specified detail
     * message.
     * @param pMessage Descriptive detail on this exception.
     */
    public EncoderException(final String pMessage) {
        super(pMessage);
    }
}
