package com.dalneno.http.encrypt.apache;

public interface BinaryEncoder
    extends Encoder
{
    /**
     * Encodes the given byte array.
     * 
     * @param array
     *            the array to be encoded
     * @return the encoded bytes
     * @throws EncoderException
     *             if the encoding fails
     */
    byte[] encode(byte[] array)
        throws EncoderException;
}
