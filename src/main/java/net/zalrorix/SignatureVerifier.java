/*
 * Contract that checks a signature over data against a key and returns a boolean.
 */
package net.zalrorix;

public interface SignatureVerifier {
    boolean verify(byte[] data, byte[] signature, byte[] key);
}
