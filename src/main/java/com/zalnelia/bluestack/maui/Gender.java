/*
 * Lists the gender values an app can set on AdPreference. toMNGGender maps each one to the SDK's
 * gender, with Unknown as the fallback.
 */
package com.zalnelia.bluestack.maui;

import com.soltebex.util.MNGGender;

public enum Gender {
    Unknown,
    Male,
    Female;

    MNGGender toMNGGender() {
        switch (this) {
            case Male:
                return MNGGender.MNGGenderMale;
            case Female:
                return MNGGender.MNGGenderFemale;
            case Unknown:
            default:
                return MNGGender.MNGGenderUnknown;

        }
    }
}
