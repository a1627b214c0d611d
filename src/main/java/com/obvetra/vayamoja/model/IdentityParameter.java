/*
 * Request body that sends a single Id along with the inherited user and device fields.
 */
package com.obvetra.vayamoja.model;

import com.google.gson.annotations.SerializedName;

public class IdentityParameter extends BaseRequest {

    @SerializedName("Id") public int Id;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }
}
