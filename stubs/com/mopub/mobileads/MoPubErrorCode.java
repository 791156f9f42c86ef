/*
 * Stand-in for the MoPub SDK's error codes (MoPub is served by no registry here). Only what
 * LevelWithAdsActivity names; a load of the stand-in never fails.
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
