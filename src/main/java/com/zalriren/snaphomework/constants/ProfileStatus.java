/*
 * Holds one profile-status code, 7, named ONLY_NOTES_PROFILE.
 */
package com.zalriren.snaphomework.constants;

public interface ProfileStatus {
    int ONLY_NOTES_PROFILE = 7;
}
