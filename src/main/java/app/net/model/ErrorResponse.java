/*
 * An envelope whose payload carries a single error message string.
 */
package app.net.model;

import api.Envelope;
import annotation.FieldKey;

public class ErrorResponse extends Envelope<ErrorResponse.ErrorBody> {
    public static class ErrorBody {
        @FieldKey("")
        public String message;
    }
}
