// Stand-in for the integration platform client's listener interface.
package com.calnelor.apollo.client.netty;

import com.calnelor.apollo.msg.SealedMessage;

public interface IMessageListener {

    boolean onMessage(SealedMessage sealedMessage);
}
