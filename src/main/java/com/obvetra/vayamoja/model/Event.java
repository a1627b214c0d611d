/*
 * Carries one event as Gson decodes it, with each field bound by @SerializedName to the JSON key
 * of the same name and read back through plain getters.
 */
package com.obvetra.vayamoja.model;

import com.google.gson.annotations.SerializedName;

/**
 * EventStartDate is in epoch seconds.
 */
public class Event {
    @SerializedName("Id")
    public int Id;

    @SerializedName("Name")
    public String Name;

    @SerializedName("Description")
    public String Description;

    /**
     * Being an int, the start date cannot go past 2147483647 seconds after the epoch.
     */
    @SerializedName("EventStartDate")
    public int EventStartDate;

    @SerializedName("ImageUrl")
    public String ImageUrl;

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getDescription() {
        return Description;
    }

    public int getEventStartDate() {
        return EventStartDate;
    }

    public String getImageUrl() {
        return ImageUrl;
    }
}
