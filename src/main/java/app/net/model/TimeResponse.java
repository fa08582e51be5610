/*
 * An envelope whose payload carries a single integer time value.
 */
package app.net.model;

import api.Envelope;
import annotation.FieldKey;

public class TimeResponse extends Envelope<TimeResponse.TimeBody> {
    public static class TimeBody {
        @FieldKey("")
        public int time;
    }
}
