/*
 * Lists the three states a Resource can report.
 */
package com.calnolor.framework.core.resource;

public enum Status {
    SUCCESS,

    ERROR,

    LOADING
}
