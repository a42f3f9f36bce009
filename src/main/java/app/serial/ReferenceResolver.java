/*
 * Declares how objects are matched to integer ids during writing and reading. The write side looks
 * up or registers an object, and the read side reserves an id and later binds an object to it.
 * useReferences decides per type whether this tracking applies.
 */
package app.serial;

/******************************************************************************
 * 
 * @function:  ReferenceResolver
 * 
 * Tracks the objects written and read so that references can be resolved
 *
 ******************************************************************************/
public abstract interface ReferenceResolver {
	
	public abstract void setKryo(Kryo kryo);
	
    public abstract int getWrittenId(Object object);
	
    public abstract int addWrittenObject(Object object);
	
    public abstract int nextReadId(Class type);
	
    public abstract void setReadObject(int id, Object object);
	
    public abstract Object getReadObject(Class type, int id);
	
    public abstract boolean useReferences(Class type);
	
    public abstract void reset();
}
