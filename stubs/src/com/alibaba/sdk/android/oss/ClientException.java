// Stand-in for the Alibaba object storage (OSS) SDK (not served by any registry): an upload that failed on
// this side (file unreadable, server unreachable).
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
