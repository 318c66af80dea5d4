package com.dalneno.http.encrypt.apache;

/**
 * Thrown when a Decoder has encountered a failure condition during a decode.
 */
public class DecoderException extends Exception {

    /**
     * Creates a new instance of this exception with the specified detail
     * message.
     * @param pMessage Descriptive detail on this exception.
     */
    public DecoderException(final String pMessage) {
        super(pMessage);
    }
}
