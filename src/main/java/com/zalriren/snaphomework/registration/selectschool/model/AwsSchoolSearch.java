/*
 * Gson target for a school search response. The "hits" object maps to a SchoolHits, whose own
 * "hits" array holds entries whose "_source" is a SchoolModel; "timed_out" is read as a boolean.
 */
package com.zalriren.snaphomework.registration.selectschool.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AwsSchoolSearch implements Serializable {

	@SerializedName("hits")
	private SchoolHits schoolHits;

	@SerializedName("timed_out")
	private boolean timedOut;

	public SchoolHits getHits() {
		return schoolHits;
	}

	public boolean isTimed_out() {
		return timedOut;
	}

	public void setHits(SchoolHits schoolHits) {
		this.schoolHits = schoolHits;
	}

	/**
	 * Has the same effect as setHits.
	 */
	public void setSchoolHits(SchoolHits schoolHits) {
		this.schoolHits = schoolHits;
	}

	public void setTimedOut(boolean timedOut) {
		this.timedOut = timedOut;
	}

	@Override
	public String toString(){
		return "ClassPojo [hits = "+schoolHits+", timed_out = "+timedOut+"]";
	}
}
