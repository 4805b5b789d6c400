// Stand-in for Alibaba Cloud push (not served here): a pushed message as handed to MessageReceiver.onMessage.
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {
    private final String messageId;
    private final String title;
    private final String content;
    private final String traceInfo;

    public CPushMessage(String messageId, String title, String content, String traceInfo) {
        this.messageId = messageId;
        this.title = title;
        this.content = content;
        this.traceInfo = traceInfo;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTraceInfo() {
        return traceInfo;
    }
}
