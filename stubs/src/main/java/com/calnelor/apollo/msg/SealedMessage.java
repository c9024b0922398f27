// Stand-in for the integration platform's message type (the platform's client library cannot be had here).
package com.calnelor.apollo.msg;

import lombok.Data;

@Data
public class SealedMessage {

    private Header header;

    private Payload payload;

    @Data
    public static class Header {
        private String msgId;
        private String requestName;
        private String payLoadId;
    }

    @Data
    public static class Payload {
        private Object obj;
    }
}
