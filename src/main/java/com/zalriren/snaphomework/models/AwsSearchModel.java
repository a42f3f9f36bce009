/*
 * Plain bean holding a Hits object, a took value kept as a string and a timed_out flag, with
 * getters, setters and a toString that prints all three.
 */
package com.zalriren.snaphomework.models;

public class AwsSearchModel {
	private Hits hits;
	private String took;
	private boolean timed_out;

	public Hits getHits ()
	{
		return hits;
	}

	public void setHits (Hits hits)
	{
		this.hits = hits;
	}

	public String getTook ()
	{
		return took;
	}

	public void setTook (String took)
	{
		this.took = took;
	}

	public boolean isTimed_out ()
	{
		return timed_out;
	}

	public void setTimed_out (boolean timed_out)
	{
		this.timed_out = timed_out;
	}

	@Override
	public String toString()
	{
		return "ClassPojo [hits = "+hits+", took = "+took+", timed_out = "+timed_out+"]";
	}
}
