/*
 * Exposes a Hashtable's key set as a raw Set for typed iteration.
 */
package app.chat.cards;

import java.util.Collections;

import java.util.Hashtable;
import java.util.Set;

public abstract class HashtableKeys
{
	public static Set keysOf(Hashtable ht)
	{
		return ht.keySet();
	}
}
