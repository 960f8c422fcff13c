// Stands in for com.android.myVolley.VolleyError, the error of the app's modified Volley library.
package com.android.myVolley;

/**
 * A failed request: SystemError when the request or its parsing failed, CodeError when the server
 * answered with a failure code.
 */
public class VolleyError extends Exception {

    public enum ErrorType {
        SystemError, CodeError
    }

    private final ErrorType errorType;
    private final int code;

    public VolleyError() {
        this.errorType = ErrorType.SystemError;
        this.code = 0;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        this.errorType = ErrorType.SystemError;
        this.code = 0;
    }

    /** The server's failure code from the envelope's "code". */
    public VolleyError(int code) {
        super("server code " + code);
        this.errorType = ErrorType.CodeError;
        this.code = code;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public int getCode() {
        return code;
    }
}
