// Stand-in for the Tencent COS SDK's CosXmlService (no registry serves it): stores objects on the stand-in storage.
// A PUT of the file to {preagi.url}/cos/{bucket}/{region}/{key}, header "Authorization: <session token>"; any 2xx
// is success, and that URL is where the object is read back.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

public class CosXmlService {

    private static final String DEFAULT_URL = "https://api.service.example";
    private static OkHttpClient mOkHttpClient;

    private final CosXmlServiceConfig config;
    private final QCloudCredentialProvider credentialProvider;

    /**
     * The context argument is ignored here, while the SDK uses it to set up its client.
     */
    public CosXmlService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    private static synchronized OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient();
        }
        return mOkHttpClient;
    }

    /**
     * Uploads the file on the calling thread; progressListener (may be null) is told the bytes sent.
     */
    public CosXmlResult putObject(CosXmlRequest request, final File file, final CosXmlProgressListener progressListener)
            throws CosXmlClientException, CosXmlServiceException {
        String token;
        try {
            QCloudLifecycleCredentials credentials = credentialProvider.getCredentials();
            // Credentials that are not session credentials leave token null, and the request then
            // goes out with an empty Authorization header.
            token = credentials instanceof SessionQCloudCredentials ? ((SessionQCloudCredentials) credentials).getToken() : null;
        } catch (QCloudClientException e) {
            throw new CosXmlClientException(e);
        }
        HttpUrl base = HttpUrl.parse(System.getProperty("preagi.url", DEFAULT_URL));
        if (base == null) {
            throw new CosXmlClientException("bad storage address");
        }
        // The bucket and region become path segments under the configured address, while the COS
        // SDK puts them in the host name.
        HttpUrl url = base.newBuilder()
                .addPathSegment("cos")
                .addPathSegment(request.getBucket())
                .addPathSegment(config.getRegion())
                .addPathSegments(request.getCosPath())
                .build();

        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                long total = file.length();
                long sent = 0;
                byte[] buf = new byte[8192];
                InputStream in = new FileInputStream(file);
                try {
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        sink.write(buf, 0, len);
                        sent += len;
                        if (progressListener != null) {
                            progressListener.onProgress(sent, total);
                        }
                    }
                } finally {
                    in.close();
                }
            }
        };
        // Authorization carries the raw session token instead of a request signature, and no
        // separate security-token header is sent as the SDK would send.
        Request httpRequest = new Request.Builder()
                .url(url)
                .header("Authorization", token == null ? "" : token)
                .put(body)
                .build();
        Response response;
        try {
            response = getOkHttpClient().newCall(httpRequest).execute();
        } catch (IOException e) {
            throw new CosXmlClientException(e);
        }
        try {
            if (!response.isSuccessful()) {
                // The response body is never read, so no COS error code is parsed as the SDK does;
                // only the status code and message reach the exception.
                throw new CosXmlServiceException("HTTP " + response.code() + " " + response.message());
            }
        } finally {
            response.close();
        }
        CosXmlResult result = new CosXmlResult();
        result.accessUrl = url.toString();
        return result;
    }
}
