package stubserver;

/** A refusal in the envelope the app parses: {code, msg, responsetime} with code other than 1. */
final class ApiError extends RuntimeException {
    final int code;

    ApiError(int code, String msg) {
        super(msg);
        this.code = code;
    }

    static ApiError of(String msg) {
        return new ApiError(0, msg);
    }
}
