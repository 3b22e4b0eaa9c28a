/*
 * Supplies OSS with temporary credentials fetched over HTTP from Urls.OSS_IMG, unless another
 * address is passed in.
 */
package com.example.dzh.smalltown.utils.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.example.dzh.smalltown.config.Urls;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 从应用服务器取 STS 临时凭证（GET），应答为
 * {"AccessKeyId":"..","AccessKeySecret":"..","SecurityToken":"..","Expiration":"2030-01-01T00:00:00Z"}
 */
public class STSGetter extends OSSFederationCredentialProvider {
    private static final OkHttpClient client = new OkHttpClient();
    private String stsServer = Urls.OSS_IMG;

    public STSGetter() {
    }

    public STSGetter(String stsServer) {
        this.stsServer = stsServer;
    }

    //由 OSS 在上传线程里调用，凭证过期前会被缓存
    @Override
    public OSSFederationToken getFederationToken() throws ClientException {
        // execute blocks until the reply arrives, so this must run off the main thread;
        // try-with-resources closes the response.
        try (Response response = client.newCall(new Request.Builder().url(stsServer).build()).execute()) {
            // Any body is parsed as JSON; a non-JSON body or a missing key throws, as does a
            // network error.
            JSONObject json = new JSONObject(response.body().string());
            return new OSSFederationToken(json.getString("AccessKeyId"), json.getString("AccessKeySecret"),
                    json.getString("SecurityToken"), json.getString("Expiration"));
        } catch (Exception e) {
            // Every failure is rethrown as a ClientException that carries the original cause.
            throw new ClientException("获取STS凭证失败", e);
        }
    }
}
