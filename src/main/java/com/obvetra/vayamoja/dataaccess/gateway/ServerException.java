/*
 * A checked exception that carries only a message string.
 */
package com.obvetra.vayamoja.dataaccess.gateway;

public class ServerException extends Exception {
    public ServerException(String message){
        super(message);
    }
}
