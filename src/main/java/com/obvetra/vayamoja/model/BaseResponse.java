/*
 * Common reply header that Gson fills from the JSON Code and Description keys; response classes
 * extending it read both only through the getters.
 */
package com.obvetra.vayamoja.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class BaseResponse {

    @SerializedName("Code")
    int responseCode;

    @SerializedName("Description")
    String descriptionString;

    public int getResponseCode() {
        return responseCode;
    }

    public String getDescriptionString() {
        return descriptionString;
    }
}
