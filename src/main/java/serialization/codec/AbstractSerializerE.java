/*
 * Abstract Serializer subclass that adds no fields or methods of its own.
 */
package serialization.codec;

import app.serial.Serializer;

public abstract class AbstractSerializerE extends Serializer {
}
