/*
 * Abstract BaseSerializer subclass that adds no fields or methods of its own.
 */
package serialization.codec;

public abstract class AbstractSerializerC extends BaseSerializer {
}
