package org;

/**
 * Unchecked failure of the application's own set-up, such as a definition file
 * that lacks an element.
 */
public class ApplicationException extends RuntimeException {

    public ApplicationException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying failure as the cause, so its stack trace is not lost.
     */
    public ApplicationException(String message, Throwable cause) {
        super(message, cause);
    }
}
