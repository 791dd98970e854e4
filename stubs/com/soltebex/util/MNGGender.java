/*
 * Stand-in for the ad SDK's core (an ad service, not rebuilt): the user's gender in a request.
 */
package com.soltebex.util;

public enum MNGGender {
    MNGGenderUnknown,
    MNGGenderMale,
    MNGGenderFemale
}
