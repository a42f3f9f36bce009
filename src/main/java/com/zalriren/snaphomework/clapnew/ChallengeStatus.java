/*
 * Outcome codes 1 to 5 for a challenge and two status strings, shared as interface constants.
 */
package com.zalriren.snaphomework.clapnew;

public interface ChallengeStatus {

    int PROCESSING= 1,
            WIN=2,
            LOSS=3,
            DRAW=4,
            NOT_ACCEPTED=5 ;

    String CHALLENGER="challenger",
            DRAW_STATUS="draw";
}
