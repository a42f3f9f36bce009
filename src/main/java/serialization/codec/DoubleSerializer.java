/*
 * Reads and writes Double values with the double methods of KryoInput and KryoOutput, and is
 * flagged immutable when constructed.
 */
package serialization.codec;

import app.serial.Kryo;
import app.serial.Serializer;
import serialio.KryoInput;
import serialio.KryoOutput;

public class DoubleSerializer extends Serializer {
    {
        setImmutable(true);
    }

    @Override
    public Double read(Kryo kryo, KryoInput input, Class type) {
        return input.readDouble();
    }

    public void writeDouble(Kryo kryo, KryoOutput output, Double value) {
        output.writeDouble(value);
    }

    @Override
    public void write(Kryo kryo, KryoOutput output, Object value) {
        // Unboxing means a null value throws NullPointerException.
        this.writeDouble(kryo, output, (Double) value);
    }
}
