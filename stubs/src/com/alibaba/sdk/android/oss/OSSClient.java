// Stand-in for the Alibaba object storage (OSS) SDK (not served by any registry): a small working client.
// An upload is an HTTP PUT of the local file to <endpoint>/<bucket>/<objectKey> (path style; an endpoint
// without a scheme gets http://), run on a background thread, with progress and the end reported through the
// request's callbacks; the public URL of an object is that same address.
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.util.Base64;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Uploads a local file by signed HTTP PUT on a pool of daemon threads sized by
 * maxConcurrentRequest (at least one). asyncPutObject runs put, which builds the address with
 * presignPublicObjectURL and signs the request with authorization over the httpDate value. put
 * then streams the file, reporting progress as it goes, and turns a non-2xx answer into a
 * ServiceException that ends the upload at once. I/O failures are tried again up to maxErrorRetry
 * more times before the callback gets a ClientException.
 */
public class OSSClient implements OSS {
    private final String endpoint;
    private final OSSPlainTextAKSKCredentialProvider credentialProvider;
    private final ClientConfiguration conf;
    private final ExecutorService executor;

    public OSSClient(Context context, String endpoint, OSSPlainTextAKSKCredentialProvider credentialProvider, ClientConfiguration conf) {
        String ep = endpoint.trim();
        while (ep.endsWith("/")) ep = ep.substring(0, ep.length() - 1);
        this.endpoint = ep.contains("://") ? ep : "http://" + ep;
        this.credentialProvider = credentialProvider;
        this.conf = conf != null ? conf : new ClientConfiguration();
        this.executor = Executors.newFixedThreadPool(Math.max(1, this.conf.getMaxConcurrentRequest()), r -> {
            Thread t = new Thread(r, "oss-upload");
            t.setDaemon(true);
            return t;
        });
    }

    @Override
    public String presignPublicObjectURL(String bucketName, String objectKey) {
        // The SDK puts the bucket in the host name (bucket.endpoint/key). Here the bucket is the
        // first path segment instead, so the server must accept path-style requests.
        return endpoint + "/" + encodePath(bucketName) + "/" + encodePath(objectKey);
    }

    @Override
    public OSSAsyncTask<PutObjectResult> asyncPutObject(PutObjectRequest request,
                                                        OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {
        return new OSSAsyncTask<>(executor.submit(() -> {
            IOException last = null;
            for (int attempt = 0; attempt <= conf.getMaxErrorRetry(); attempt++) {
                try {
                    PutObjectResult result = put(request);
                    if (completedCallback != null) completedCallback.onSuccess(request, result);
                    return;
                } catch (ServiceException e) {
                    if (completedCallback != null) completedCallback.onFailure(request, null, e);
                    return;
                } catch (IOException e) {
                    last = e;
                }
            }
            if (completedCallback != null) {
                completedCallback.onFailure(request, new ClientException("upload of " + request.getUploadFilePath() + " failed", last), null);
            }
        }));
    }

    private PutObjectResult put(PutObjectRequest request) throws IOException, ServiceException {
        File file = new File(request.getUploadFilePath());
        long total = file.length();
        String contentType = URLConnection.guessContentTypeFromName(file.getName());
        if (contentType == null) contentType = "application/octet-stream";
        String date = httpDate();
        URL url = new URL(presignPublicObjectURL(request.getBucketName(), request.getObjectKey()));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(conf.getConnectionTimeout());
            connection.setReadTimeout(conf.getSocketTimeout());
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(total);
            connection.setRequestProperty("Content-Type", contentType);
            connection.setRequestProperty("Date", date);
            connection.setRequestProperty("Authorization", authorization("PUT\n\n" + contentType + "\n" + date + "\n/"
                    + request.getBucketName() + "/" + request.getObjectKey()));
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[8192];
                long current = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    if (request.getProgressCallback() != null) request.getProgressCallback().onProgress(request, current, total);
                }
                if (total == 0 && request.getProgressCallback() != null) request.getProgressCallback().onProgress(request, 0, 0);
            }
            int status = connection.getResponseCode();
            String requestId = connection.getHeaderField("x-oss-request-id");
            if (status / 100 != 2) {
                String body = read(connection.getErrorStream());
                Matcher code = Pattern.compile("<Code>(.*?)</Code>").matcher(body);
                throw new ServiceException(status, "upload answered " + status, code.find() ? code.group(1) : String.valueOf(status),
                        requestId, url.getHost(), body);
            }
            read(connection.getInputStream());
            return new PutObjectResult(status, connection.getHeaderField("ETag"), requestId);
        } finally {
            connection.disconnect();
        }
    }

    private String authorization(String stringToSign) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(String.valueOf(credentialProvider.getAccessKeySecret()).getBytes("UTF-8"), "HmacSHA1"));
            String signature = Base64.encodeToString(mac.doFinal(stringToSign.getBytes("UTF-8")), Base64.NO_WRAP);
            return "OSS " + credentialProvider.getAccessKeyId() + ":" + signature;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String httpDate() {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    private static String encodePath(String path) {
        StringBuilder sb = new StringBuilder();
        try {
            String[] segments = path.split("/", -1);
            for (int i = 0; i < segments.length; i++) {
                if (i > 0) sb.append('/');
                sb.append(URLEncoder.encode(segments[i], "UTF-8").replace("+", "%20"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) return "";
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        }
    }
}
