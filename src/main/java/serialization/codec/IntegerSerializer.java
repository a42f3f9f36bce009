/*
 * Reads and writes Integer values with readInt and writeInt, both passing false, and is flagged
 * immutable when constructed.
 */
package serialization.codec;

import app.serial.Kryo;
import app.serial.Serializer;
import serialio.KryoInput;
import serialio.KryoOutput;

public class IntegerSerializer extends Serializer {
    {
        setImmutable(true);
    }

    @Override
    public Integer read(Kryo kryo, KryoInput input, Class type) {
        // The false flag here must match the one used in writeInteger, or values will be misread.
        return input.readInt(false);
    }

    public void writeInteger(Kryo kryo, KryoOutput output, Integer value) {
        output.writeInt(value, false);
    }

    @Override
    public void write(Kryo kryo, KryoOutput output, Object value) {
        // Unboxing means a null value throws NullPointerException.
        this.writeInteger(kryo, output, (Integer) value);
    }
}
