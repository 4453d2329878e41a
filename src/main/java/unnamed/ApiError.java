package unnamed;

public class ApiError extends RequestError {
    /**
     * statusCode is the status field of the parsed response body.
     */
    public ApiError(int statusCode) {
        errorCode = statusCode;
    }

    public ApiError(int statusCode, String errorMessage) {
        super(errorMessage);
        errorCode = statusCode;
    }
}
