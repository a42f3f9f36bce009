/*
 * Declares an empty abstract class with no members.
 */
package com.zalriren.snaphomework.clapnew.adapter;

public abstract class ClapAdapterBase {
}
