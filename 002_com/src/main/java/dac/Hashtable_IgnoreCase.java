/*
 * Hashtable that lower-cases each String key passed to get, put, remove and containsKey, each
 * String value given to put, and the argument to contains, so lookups ignore case. Non-String
 * objects pass through unchanged, and keys() yields the lower-cased forms.
 */
package dac;

import java.util.Hashtable;

/**
 *	A simple override of Hashtable that will contain only lower case 
 *	string keys and values.
 */
 
public class Hashtable_IgnoreCase extends Hashtable{
	public Object get(Object key)
	{
		return super.get(normalize(key));
	}
	
	public Object put (Object key, Object value)
	{
		return super.put(normalize(key), normalize(value));
	}
	
	public Object remove(Object key)
	{
		return super.remove(normalize(key));
	}
	
	public boolean containsKey(Object key)
	{
		return super.containsKey(normalize(key));
	}

	public boolean contains(Object key)
	{
		return super.contains(normalize(key));
	}
	
	private Object normalize(Object obj)
	{
		if(obj instanceof String)
		{
			obj = ((String)obj).toLowerCase();
		}
		return obj;
	}

	public Hashtable_IgnoreCase(){
		super();
	}
	
	public Hashtable_IgnoreCase(int initialCapacity){
		super(initialCapacity);
	}

	public Hashtable_IgnoreCase(int initialCapacity, float loadFactor){
	super(initialCapacity,loadFactor);
	}

}
