/*
 * Empty abstract base class in the Dropbox package; it declares no members.
 */
package com.zalriren.snaphomework.dropbox;

public abstract class DropboxBase {
}
