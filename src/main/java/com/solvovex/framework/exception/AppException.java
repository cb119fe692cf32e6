/*
 * A checked exception carrying only a message, which DataObject throws for bad or missing JSON.
 */
package com.solvovex.framework.exception;

public class AppException extends Exception {

    public AppException(String message) {
        super(message);
    }
}
