// Stand-in for the Alibaba object storage (OSS) SDK (not served by any registry): upload progress in bytes.
package com.alibaba.sdk.android.oss.callback;

public interface OSSProgressCallback<T> {
    void onProgress(T request, long currentSize, long totalSize);
}
