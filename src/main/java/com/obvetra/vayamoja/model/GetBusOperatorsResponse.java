/*
 * Response carrying the Code and Description header plus an Operators list of BusOperator entries.
 */
package com.obvetra.vayamoja.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetBusOperatorsResponse extends BaseResponse {

    @SerializedName("Operators")
    public List<BusOperator> operators;

    public List<BusOperator> getOperators() {
        return operators;
    }
}
