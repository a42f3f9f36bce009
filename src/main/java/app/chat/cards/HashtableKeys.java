package app.chat.cards;

import j$.util.DesugarCollections;

import java.util.Hashtable;
import java.util.Set;

public abstract class HashtableKeys
{
	/**
	 * Returns the key set view locked on the Hashtable, the same monitor its own methods use.
	 */
	public static Set keysOf(Hashtable ht)
	{
		return DesugarCollections.bridge_synchronizedSet(ht.keySet(), ht);
	}
}
