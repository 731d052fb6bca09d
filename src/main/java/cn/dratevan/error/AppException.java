/*
 * Checked exception that carries only a message string, passed to Exception.
 */
package cn.dratevan.error;

public final class AppException extends Exception {

    public AppException(String error) {
        super(error);
    }

}
