/*
 * Callback that receives a response value together with any error.
 */
package com.obvetra.vayamoja;

public interface ResponseListener<T> {

    void onResponse(T response, Exception error);

}
