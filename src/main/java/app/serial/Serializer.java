/*
 * Abstract base for converting objects to and from Kryo streams: subclasses implement write and
 * read, and may override copy and setGenerics. Two flags, acceptsNull and immutable, are held here
 * and are both false by default. The default copy returns the same object only when immutable is
 * set; otherwise it throws a KryoException naming the subclass. setGenerics does nothing unless
 * overridden.
 */
package app.serial;

import app.io.KryoInput;
import app.io.KryoOutput;

import com.esotericsoftware.kryo.KryoException;

/******************************************************************************
 * 
 * @function:  Serializer
 * 
 * Base class for Serialization / Deserialization, extended by
 * user defined serializers 
 *
 ******************************************************************************/
public abstract class Serializer
{
	private boolean acceptsNull;
	private boolean immutable;

	public abstract void write(Kryo kryo, KryoOutput output,
			Object object);

	public abstract Object read(Kryo kryo, KryoInput input,
			Class type);

	public Object copy(Kryo kryo, Object original)
	{
		if (!this.immutable)
			throw new KryoException("Serializer does not support copy: "
					+ getClass().getName());

		return original;
	}

	public boolean getAcceptsNull()
	{
		return this.acceptsNull;
	}

	public void setAcceptsNull(boolean acceptsNull)
	{
		this.acceptsNull = acceptsNull;
	}

	public boolean isImmutable()
	{
		return this.immutable;
	}

	public void setImmutable(boolean immutable)
	{
		this.immutable = immutable;
	}

	public void setGenerics(Kryo kryo, Class[] generics)
	{
	}
}
