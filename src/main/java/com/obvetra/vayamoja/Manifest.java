/*
 * Holds the cloud messaging permission name as a string constant for use in code.
 */
package com.obvetra.vayamoja;

/*
 *  Google cloud messaging permissions
 *
 * */
public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "com.obvetra.vayamoja.permission.C2D_MESSAGE";

    }

}
