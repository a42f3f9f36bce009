/*
 * Single-method contract that maps one byte array to another.
 */
package net.zalrorix;

public interface ByteTransform {
    byte[] transform(byte[] data);
}
