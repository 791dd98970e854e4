package com.zalnelia.bluestack.maui;

import android.content.Context;
import android.location.Location;

import com.soltebex.util.MNGPreference;

/**
 * This class is responsible for setting default values for Ads.
 * This preference is used for ad requests.
 */
public class AdPreference {
    /**
     * -1 means the age was never set; it is passed to the preference unchanged.
     */
    private int age = -1;
    /**
     * Only ever used as the consent argument when the location is passed on.
     */
    private int consentFlag = 0;
    /**
     * Null fields are passed through as null; nothing here checks or fills them.
     */
    private Location location = null;
    private String language = null;
    private String keyword = null;
    private String contentUrl = null;
    private Gender gender = Gender.Unknown;

    /**
     * Builds a fresh preference from the factory on each call, so later setter calls here do not
     * change a request already made.
     */
    public MNGPreference toMNGPreference(Context context, BlueStackFactory blueStackFactory) {
        MNGPreference mngPreference = blueStackFactory.createMNGPreference();
        mngPreference.setAge(age);
        // Location and consent flag travel together, so the flag has effect only through this
        // call.
        mngPreference.setLocation(location, consentFlag, context);
        mngPreference.setLanguage(language);
        mngPreference.setKeyword(keyword);
        mngPreference.setContentUrl(contentUrl);
        mngPreference.setGender(gender.toMNGGender());
        return mngPreference;
    }

    @Override
    public String toString() {
        // The output starts with "AdPreference{," because the first field is also prefixed with a
        // comma.
        return "AdPreference{" +
                ", age=" + age +
                ", consentFlag=" + consentFlag +
                ", location=" + location +
                ", language='" + language + '\'' +
                ", keyword='" + keyword + '\'' +
                ", contentUrl='" + contentUrl + '\'' +
                ", gender=" + gender +
                '}';
    }
    /**
     * Sets the user age.
     */
    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Sets the user consent flag passed along with the location.
     */
    public void setConsentFlag(int consentFlag) {
        this.consentFlag = consentFlag;
    }


    /**
     * Sets the content URL used for the ad request.
     */
    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    /**
     * This method is responsible for selecting the required gender of the user.
     */
    public void setGender(Gender gender) {
        this.gender = gender;
    }

    /**
     * This method is responsible for selecting the required keywords of the AdRequest.
     * Value can be something like,
     *  “Back to school”,
     *  “Christmas Sale”,
     *  “Automotive”,
     *  “Food”,
     *  “Beverage”,
     *  “Finance”,
     *  “Health”,
     *  “Technology”,
     * and so on
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


    /**
     * Sets the user language.
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Can pass location latitude and longitude information.
     * So, you will receive the ad for the specific location.
     */
    public void setLocation(Location location) {
        this.location = location;
    }

}
