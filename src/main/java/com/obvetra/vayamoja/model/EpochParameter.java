/*
 * Request body carrying a single EpochId beside the inherited user and device fields; the
 * constructor sets the id.
 */
package com.obvetra.vayamoja.model;

import com.google.gson.annotations.SerializedName;

public class EpochParameter extends BaseRequest {

    @SerializedName("EpochId")
    private int EpochId;

    public EpochParameter(int id) {
        this.EpochId = id;
    }

    public int getEpochId() {
        return EpochId;
    }

    public void setEpochId(int id) {
        EpochId = id;
    }
}
