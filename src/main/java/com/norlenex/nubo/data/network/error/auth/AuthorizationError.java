package com.norlenex.nubo.data.network.error.auth;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.model2.ErrorResponse;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Exception which occurs if there is a network or server error during auth process.
 */
public class AuthorizationError extends Exception {
  public static final String INVALID_GRANT = "invalid_grant";
  public static final String BLOCKED_ACCOUNT = "blocked_account";
  public static final String WRONG_PASSWORD = "current password is wrong.";
  public static final String UNKNOWN_USER = "unknown user";

  /**
   * Creates new instance of an exception during auth. Requires last thrown exception.
   *
   * @param cause The exception being occurred during the auth.
   */
  public AuthorizationError(Throwable cause) {
    super(cause);
  }

  /**
   * Returns the type of error when trying to authorize through sign in request.
   *
   * @return 0 if the server has no such user, 1 if the entered password is wrong, 2 if the
   *     account is blocked, or 3 if an unspecified error occurs.
   */
  public int getErrorType() {
    final Throwable cause = getCause();
    if (!(cause instanceof HttpException)) {
      return 3;
    }
    HttpException exception = (HttpException) cause;
    if (exception.response() == null || exception.response().errorBody() == null) {
      return 3;
    }
    Gson gson = new Gson();
    try {
      ErrorResponse error =
          gson.fromJson(exception.response().errorBody().string(), ErrorResponse.class);
      if (error == null || error.getError() == null) {
        return 3;
      }
      // Matching is done on the lowercased message, so every constant above must be lowercase;
      // WRONG_PASSWORD also keeps its trailing period and must match exactly.
      String errorMessage = error.getError().toLowerCase();
      // Checked before the exact matches: any message containing blocked_account yields 2, even
      // when other text surrounds it.
      if (errorMessage.contains(BLOCKED_ACCOUNT)) {
        return 2;
      }
      switch (errorMessage) {
        case UNKNOWN_USER:
          return 0;
        case INVALID_GRANT:
        case WRONG_PASSWORD:
          return 1;
        default:
          return 3;
      }
    } catch (IOException | JsonSyntaxException e) {
      return 3;
    }
  }
}
