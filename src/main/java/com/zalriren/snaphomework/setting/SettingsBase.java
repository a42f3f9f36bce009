/*
 * Empty abstract base type declaring no fields or methods.
 */
package com.zalriren.snaphomework.setting;

public abstract class SettingsBase {
}
