/*
 * Declares an empty abstract class in the challenge adapter package, with no members.
 */
package com.zalriren.snaphomework.challenge.adapter;

public abstract class ChallengeAdapterStubF {}
