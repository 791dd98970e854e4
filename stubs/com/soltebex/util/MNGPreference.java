/*
 * Stand-in for the ad SDK's core (an ad service, not rebuilt): the targeting of a request.
 */
package com.soltebex.util;

import android.content.Context;
import android.location.Location;

public class MNGPreference {
    private int age;
    private Location location;
    private int consentFlag;
    private String language;
    private String keyword;
    private String contentUrl;
    private MNGGender gender = MNGGender.MNGGenderUnknown;

    public void setAge(int age) {
        this.age = age;
    }

    public void setLocation(Location location, int consentFlag, Context context) {
        this.location = location;
        this.consentFlag = consentFlag;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setGender(MNGGender gender) {
        this.gender = gender;
    }

    @Override
    public String toString() {
        return "MNGPreference{age=" + age
                + ", location=" + location
                + ", consentFlag=" + consentFlag
                + ", language=" + language
                + ", keyword=" + keyword
                + ", contentUrl=" + contentUrl
                + ", gender=" + gender + "}";
    }
}
