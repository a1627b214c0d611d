/*
 * Holds one bus operator as Gson reads it from the Id, Name and IconUrl keys, with plain getters
 * over the public fields.
 */
package com.obvetra.vayamoja.model;

import com.google.gson.annotations.SerializedName;

public class BusOperator {
    @SerializedName("Id")
    public int Id;

    @SerializedName("Name")
    public String Name;

    @SerializedName("IconUrl")
    public String IconUrl;

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getIconUrl() {
        return IconUrl;
    }
}
