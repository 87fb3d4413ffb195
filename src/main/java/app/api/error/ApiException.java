/*
 * Checked exception that keeps the failed HTTP Response and an ErrorType chosen from its status
 * code: 400, 401, 403, 404, 409 and 429 each get their own type, and any other code, 5xx included,
 * becomes UNKNOWN_ERROR.
 */
package app.api.error;

import app.http.request.Response;

public class ApiException extends Exception {

	public Response response;
	public ErrorType errorType;

	public enum ErrorType {
		BAD_REQUEST_ERROR,
		UNAUTHORIZED_ERROR,
		FORBIDDEN_ERROR,
		CONTENT_NOT_FOUND_ERROR,
		CONFLICT_ERROR,
		UNKNOWN_ERROR,
		TOO_MANY_REQUESTS,
	}

	/**
	 * A null response throws NullPointerException at the switch, before either field is set.
	 */
	public ApiException(Response response, final Throwable cause) {
		super(cause);
		final ErrorType errorType;
		switch (response.statusCode) {
			case 400:
				errorType = ErrorType.BAD_REQUEST_ERROR;
				break;
			case 401:
				errorType = ErrorType.UNAUTHORIZED_ERROR;
				break;
			case 403:
				errorType = ErrorType.FORBIDDEN_ERROR;
				break;
			case 404:
				errorType = ErrorType.CONTENT_NOT_FOUND_ERROR;
				break;
			case 409:
				errorType = ErrorType.CONFLICT_ERROR;
				break;
			case 429:
				errorType = ErrorType.TOO_MANY_REQUESTS;
				break;
			default:
				errorType = ErrorType.UNKNOWN_ERROR;
				break;
		}
		this.response = response;
		this.errorType = errorType;
	}



}
