/*
 * Reads and writes Float values with the float methods of KryoInput and KryoOutput, and is flagged
 * immutable when constructed.
 */
package serialization.codec;

import app.serial.Kryo;
import app.serial.Serializer;
import serialio.KryoInput;
import serialio.KryoOutput;

public class FloatSerializer extends Serializer {
    {
        setImmutable(true);
    }

    @Override
    public Float read(Kryo kryo, KryoInput input, Class type) {
        return input.readFloat();
    }

    public void writeFloat(Kryo kryo, KryoOutput output, Float value) {
        output.writeFloat(value);
    }

    @Override
    public void write(Kryo kryo, KryoOutput output, Object value) {
        // Unboxing means a null value throws NullPointerException.
        this.writeFloat(kryo, output, (Float) value);
    }
}
