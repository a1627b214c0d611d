/*
 * One news item: id, name, description, image and link URLs, an integer NotificationDate, and
 * lists of related points of interest and events. Gson fills the private and public fields alike
 * from the capitalised keys; a list key missing from the JSON leaves that list null.
 */
package com.obvetra.vayamoja.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsFeed {
    @SerializedName("Id")
    private int Id;

    @SerializedName("Name")
    private String Name;

    @SerializedName("Description")
    private String Description;

    @SerializedName("ImageUrl")
    private String ImageUrl;

    @SerializedName("Url")
    private String Url;

    @SerializedName("NotificationDate")
    public int NotificationDate;

    @SerializedName("PointOfInterests")
    public List<PointOfInterest> PointOfInterests;

    @SerializedName("Events")
    public List<Event> Events;

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getDescription() {
        return Description;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getUrl() {
        return Url;
    }

    public int getNotificationDate() {
        return NotificationDate;
    }

    public List<PointOfInterest> getPointOfInterests() {
        return PointOfInterests;
    }

    public List<Event> getEvents() {
        return Events;
    }
}
