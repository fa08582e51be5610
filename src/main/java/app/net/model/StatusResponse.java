/*
 * An envelope whose payload pairs an integer status with an ItemResponse.Item detail.
 */
package app.net.model;

import api.Envelope;
import annotation.FieldKey;

public class StatusResponse extends Envelope<StatusResponse.StatusBody> {

    public static class StatusBody {
        @FieldKey("")
        public int status;

        @FieldKey("")
        public ItemResponse.Item detail;
    }
}
