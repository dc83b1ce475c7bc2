// Stand-in for the app's server, which can't be had: an answer with an error code.
package server;

/**
 * Thrown by a handler to answer {"code": code, "msg": msg} (the Result envelope's error form).
 */
public class ApiError extends RuntimeException {
    public final int code;

    public ApiError(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
