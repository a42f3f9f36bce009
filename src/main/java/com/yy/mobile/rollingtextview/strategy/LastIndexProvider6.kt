/*
 * Wraps a fixed last index in a zero-argument function that returns it.
 */
package com.yy.mobile.rollingtextview.strategy

import kotlin.jvm.internal.Lambda

internal class LastIndexProvider6(private val lastIdx: Int) : Lambda<Int>(0), Function0<Int> {
    override fun invoke(): Int {
        return lastIdx
    }
}
