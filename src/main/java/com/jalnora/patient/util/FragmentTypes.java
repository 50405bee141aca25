/*
 * Lists fragment kinds; BASIC is the only constant.
 */
package com.jalnora.patient.util;

public enum FragmentTypes {

    /**
     * 基本 ...
     */
    BASIC,

}
