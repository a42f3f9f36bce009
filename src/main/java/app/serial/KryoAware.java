package app.serial;

/******************************************************************************
 * 
 * @function:  KryoAware
 * 
 * Receives the Kryo instance it is used with
 *
 ******************************************************************************/
public abstract interface KryoAware {
	/**
	 * Implementers receive the Kryo instance through this single setter.
	 */
	public abstract void setKryo(Kryo kryo);
}
