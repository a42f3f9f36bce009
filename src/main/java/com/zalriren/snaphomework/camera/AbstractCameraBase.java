/*
 * Declares an empty abstract base type, with no state or behaviour of its own.
 */
package com.zalriren.snaphomework.camera;

public abstract class AbstractCameraBase {
}
