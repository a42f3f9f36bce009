/*
 * Writes a collection as its element count, encoded as a variable-length int, followed by each
 * element. Reading rebuilds it in a collection created by the subclass's instantiateCollection.
 * Each element goes through the fixed element serializer if one is set, otherwise through one
 * found for the type given to setGenerics, otherwise kryo records each element's class. Read and
 * write make this choice the same way, so both sides must see the same setGenerics call for the
 * stream to line up. Copying builds an empty instance of the same class and deep-copies each
 * element.
 */
package serialization.codec;

import app.serial.Kryo;
import app.serial.Serializer;
import serialio.KryoInput;
import serialio.KryoOutput;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public abstract class CollectionSerializer extends Serializer {
    private Class elementType;
    private Serializer elementSerializer;
    /**
     * When true, elements go through readObject and writeObject. When false, they go through the
     * OrNull variants, which accept null elements.
     */
    private boolean usePolymorphic = true;

    // element type passed to setGenerics; used by the next read or write only
    private Class genericElementType;

    public Collection copyCollection(Kryo kryo, Collection original) {
        Collection copy = newEmptyCollection(kryo, original);
        // Registered before any element is copied, so elements that point back to the collection
        // can resolve to this copy.
        kryo.reference(copy);
        Iterator iterator = original.iterator();

        while (iterator.hasNext()) {
            Object element = iterator.next();
            copy.add(kryo.copy(element));
        }

        return copy;
    }

    protected Collection newEmptyCollection(Kryo kryo, Collection original) {
        return (Collection) kryo.newInstance(original.getClass());
    }

    @Override
    public Object copy(Kryo kryo, Object original) {
        return this.copyCollection(kryo, (Collection) original);
    }

    @Override
    public Collection read(Kryo kryo, KryoInput input, Class type) {
        Collection collection = this.instantiateCollection(kryo, input, type);
        kryo.reference(collection);
        int size = input.readVarInt(true);
        // Pre-sizing avoids repeated growth while size elements are added.
        if (collection instanceof ArrayList) {
            ((ArrayList) collection).ensureCapacity(size);
        }

        Class elementClass = this.elementType;
        Serializer serializer = this.elementSerializer;
        // Example: with no element serializer and setGenerics given String, this read uses
        // String's serializer. The field is then cleared, so a later read without setGenerics
        // falls back to readClassAndObject.
        if (this.genericElementType != null) {
            if (serializer == null) {
                elementClass = this.genericElementType;
                serializer = kryo.getSerializer(elementClass);
            }

            this.genericElementType = null;
        }

        int i;
        if (serializer != null) {
            if (this.usePolymorphic) {
                for (i = 0; i < size; ++i) {
                    collection.add(kryo.readObject(input, (Class) elementClass, serializer));
                }
            } else {
                for (i = 0; i < size; ++i) {
                    collection.add(kryo.readObjectOrNull(input, (Class) elementClass, serializer));
                }
            }
        } else {
            for (i = 0; i < size; ++i) {
                collection.add(kryo.readClassAndObject(input));
            }
        }

        return collection;
    }

    protected abstract Collection instantiateCollection(Kryo kryo, KryoInput input, Class type);

    public void writeCollection(Kryo kryo, KryoOutput output, Collection collection) {
        int size = collection.size();
        output.writeVarInt(size, true);
        Iterator iterator = collection.iterator();
        Serializer serializer = this.elementSerializer;
        if (this.genericElementType != null) {
            if (serializer == null) {
                serializer = kryo.getSerializer(this.genericElementType);
            }

            this.genericElementType = null;
        }

        if (serializer != null) {
            if (this.usePolymorphic) {
                while (iterator.hasNext()) {
                    Object element = iterator.next();
                    kryo.writeObject(output, element, serializer);
                }
            } else {
                while (iterator.hasNext()) {
                    Object element = iterator.next();
                    kryo.writeObjectOrNull(output, element, serializer);
                }
            }
        } else {
            while (iterator.hasNext()) {
                Object element = iterator.next();
                kryo.writeClassAndObject(output, element);
            }
        }

    }

    @Override
    public void setGenerics(Kryo kryo, Class[] generics) {
        // Cleared first, so an empty, null or unsupported generics array leaves no type from an
        // earlier call. Only the first generic is used.
        this.genericElementType = null;
        if (generics != null && generics.length > 0 && kryo.isSupportedGeneric(generics[0])) {
            this.genericElementType = generics[0];
        }

    }

    @Override
    public void write(Kryo kryo, KryoOutput output, Object object) {
        this.writeCollection(kryo, output, (Collection) object);
    }
}
