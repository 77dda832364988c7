/*
 * Carries a ResultInfo to listeners, with the ServerChannel that produced it as the event source;
 * getChannel casts that source back.
 */
package com.dranetor.proxy.remoteagent;

import java.util.EventObject;

public class ResultEvent extends EventObject {

    private ResultInfo resultInfo = null;

    public ResultEvent(ServerChannel service, ResultInfo bosResultInfo) {
        super(service);
        resultInfo = bosResultInfo;
    }

    public ServerChannel getChannel() {
        return (ServerChannel) getSource();
    }

    public ResultInfo getResultInfo() {
        return resultInfo;
    }
}
