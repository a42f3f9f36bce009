/*
 * An empty class whose only content is the @BindingBuildInfo annotation it carries.
 */
package com.zalriren.snaphomework;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingTriggerClass {
}
