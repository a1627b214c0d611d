/*
 * Point-of-interest category with an id, a description, an image URL and an inactive image URL,
 * filled by Gson from package-private fields and exposed through read-only getters.
 */
package com.obvetra.vayamoja.model;

import com.google.gson.annotations.SerializedName;

public class PointOfInterestType {
    @SerializedName("Id")
    int id;
    @SerializedName("InactiveImageUrl")
    String inactiveImageUrl;
    @SerializedName("ImageUrl")
    String imageUrl;
    @SerializedName("Description")
    String descriptionString;

    public String getDescriptionString() {
        return descriptionString;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getInactiveImageUrl() {
        return inactiveImageUrl;
    }

}
