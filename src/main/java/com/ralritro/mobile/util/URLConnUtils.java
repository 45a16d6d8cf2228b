/*
 * Sends HTTP requests to the backend and returns each response body as a string, using a fresh
 * Apache HttpClient for every call. A GET with a query string, a URL-encoded form POST and a
 * multipart POST each build their request, execute it, decode the body, then abort the request and
 * shut the client down. Every request URL first passes through serverUrl, so a single system
 * property can send all traffic to another server. Failures of any kind are logged and turn into a
 * null result rather than an exception.
 */
package com.ralritro.mobile.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

@SuppressWarnings("deprecation")
public class URLConnUtils {

    /**
     * Both values are milliseconds, so 60 seconds; doMultiPost triples them to 180 seconds.
     */
    public static final int DEFAULT_CONN_TIMEOUT = 60 * 1000;
    public static final int DEFAULT_SO_TIMEOUT = 60 * 1000;
    /**
     * Text fields of a multipart body are sent with this type, so their content is encoded as
     * UTF-8.
     */
    private static final ContentType TEXT_PLAIN = ContentType.create("text/plain", Charset.forName("UTF-8"));
    /**
     * The backend's fixed origins. The setting "ralritro.server" (a system property such as
     * http://127.0.0.1:8080) points all of them at one server on this machine; unset, they stay.
     */
    private static final String[] ORIGINS = {"http://203.0.113.10:8080", "http://203.0.113.35:8080",
            "http://203.0.113.10", "http://203.0.113.35"};

    /**
     * One field of a multipart body: value is expected to be a String, a File or a byte[], and the
     * fields are read directly by the multipart doPost.
     */
    public static class Part {

        String name;
        Object value;

        public Part(String name, Object value) {
            this.name = name;
            this.value = value;
        }

    }

    /**
     * Rewrites a URL on one of ORIGINS to the configured server while keeping its path and query,
     * so for origin O, O + "/a/b?x=1" becomes server + "/a/b?x=1". A null URL, an unset or empty
     * property, or a URL on no listed origin comes back unchanged.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("ralritro.server");
        if (TextUtils.isEmpty(server) || url == null) {
            return url;
        }
        for (String origin : ORIGINS) {
            // Requiring the "/" after the origin means a portless origin never matches a URL on
            // the same host with ":8080". A bare origin with no path is never rewritten.
            if (url.startsWith(origin + "/")) {
                return server + url.substring(origin.length());
            }
        }
        return url;
    }

    /**
     * Query values are sent as UTF-8 and the response is decoded as UTF-8, with 60-second
     * timeouts.
     */
    public static String doGet(String url, List<NameValuePair> params) {
        return doGet(url, params, DEFAULT_CONN_TIMEOUT, DEFAULT_SO_TIMEOUT, "UTF-8");
    }

    public static String doPost(String url, List<NameValuePair> params) {
        return doPost(url, params, DEFAULT_CONN_TIMEOUT, DEFAULT_SO_TIMEOUT, "UTF-8", "UTF-8");
    }

    /**
     * The longer timeouts give room for image uploads; the response is decoded as UTF-8.
     */
    public static String doMultiPost(String url, List<Part> params) {
        return doPost(url, params, DEFAULT_CONN_TIMEOUT * 3, DEFAULT_SO_TIMEOUT * 3, "UTF-8");
    }

    private static String doGet(String url, List<NameValuePair> params, int connTimeOut, int soTimeOut,
                                String contentEncode) {
        String ret = null;
        // Each call owns its own client, so no connections or settings are shared between
        // requests.
        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpParams httpparams = httpclient.getParams();
        HttpConnectionParams.setConnectionTimeout(httpparams, connTimeOut);
        HttpConnectionParams.setSoTimeout(httpparams, soTimeOut);
        HttpGet httpget = null;
        try {
            httpget = new HttpGet(serverUrl(url));
            if (params != null && params.size() > 0) {
                // The pairs are form-encoded as UTF-8 whatever contentEncode is, so a value "a
                // b&c" becomes "a+b%26c".
                String query = EntityUtils.toString(new UrlEncodedFormEntity(params, "UTF-8"));
                httpget.setURI(new URI(httpget.getURI().toString() + "?" + query));
            }
            Log.e("dev", "url=" + httpget.getURI().toString());
            HttpResponse httpresp = httpclient.execute(httpget);
            HttpEntity entity = httpresp.getEntity();
            ret = EntityUtils.toString(entity, contentEncode);
        } catch (Exception e) {
            Log.e("URLConnUtils", "exception", e);
        } finally {
            // Runs after the body has been read into ret, releasing the connection on both success
            // and failure before the client is shut down.
            if (httpget != null) {
                httpget.abort();
            }
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }
        return ret;
    }

    /**
     * With null or empty params the POST is sent with no body; reqCharset encodes the form and
     * resCharset decodes the reply.
     */
    public static String doPost(String url, List<NameValuePair> params, int connTimeOut, int soTimeOut,
                                String reqCharset, String resCharset) {
        String ret = null;
        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpParams httpparams = httpclient.getParams();
        HttpConnectionParams.setConnectionTimeout(httpparams, connTimeOut);
        HttpConnectionParams.setSoTimeout(httpparams, soTimeOut);
        HttpPost httppost = null;
        try {
            httppost = new HttpPost(serverUrl(url));
            if (params != null && params.size() > 0) {
                UrlEncodedFormEntity entity4Params = new UrlEncodedFormEntity(params, reqCharset);
                httppost.setEntity(entity4Params);
            }
            HttpResponse httpresp = httpclient.execute(httppost);
            HttpEntity entity = httpresp.getEntity();
            ret = EntityUtils.toString(entity, resCharset);
        } catch (Exception e) {
            Log.e("URLConnUtils", "exception", e);
        } finally {
            if (httppost != null) {
                httppost.abort();
            }
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }
        return ret;
    }

    /**
     * A null params list throws inside the try and yields null, while an empty list still posts an
     * empty multipart body.
     */
    public static String doPost(String url, List<Part> params, int connTimeOut, int soTimeOut, String resCharset) {
        String ret = null;
        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpParams httpparams = httpclient.getParams();
        httpparams.setParameter("charset", "UTF-8");
        HttpConnectionParams.setConnectionTimeout(httpparams, connTimeOut);
        HttpConnectionParams.setSoTimeout(httpparams, soTimeOut);
        HttpPost httppost = null;
        try {
            httppost = new HttpPost(serverUrl(url));
            MultipartEntityBuilder entity4Params = MultipartEntityBuilder.create();
            entity4Params.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            entity4Params.setCharset(Charset.forName("UTF-8"));

            // Parts are added in list order, with the branch chosen by the runtime type of each
            // value.
            for (Part part : params) {
                if (part.value instanceof String) {
                    entity4Params.addTextBody(part.name, (String) part.value, TEXT_PLAIN);
                } else if (part.value instanceof File) {
                    // The file is loaded by path through SystemUtils.compressImage, and the result
                    // goes through its byte overload; those bytes are the uploaded part.
                    Bitmap bitmap = SystemUtils.compressImage(((File) part.value).getAbsolutePath());
                    ByteArrayBody mimeEntity = new ByteArrayBody(SystemUtils.compressImage(bitmap), "upload.jpg");
                    entity4Params.addPart(part.name, mimeEntity);
                } else {
                    // Any value that is neither String nor File is cast to byte[]; another type
                    // throws ClassCastException, which is caught, so the request yields null.
                    ByteArrayBody mimeEntity = new ByteArrayBody((byte[]) part.value, "upload.jpg");
                    entity4Params.addPart(part.name, mimeEntity);
                }
            }

            httppost.setEntity(entity4Params.build());

            HttpResponse httpresp = httpclient.execute(httppost);
            HttpEntity entity = httpresp.getEntity();
            ret = EntityUtils.toString(entity, resCharset);
        } catch (Exception e) {
            Log.e("URLConnUtils", "exception", e);
        } finally {
            if (httppost != null) {
                httppost.abort();
            }
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }
        return ret;
    }


    /**
     * Unlike addMultiParam, this adds the pair even when the name is empty or the value is null.
     */
    public static void addParam(List<NameValuePair> params, String name, String value) {
        params.add(new BasicNameValuePair(name, value));
    }

    /**
     * Parts with an empty name or null value are dropped, so every Part in the list has a value.
     */
    public static void addMultiParam(List<Part> params, String name, Object value) {
        if (!TextUtils.isEmpty(name) && value != null) {
            params.add(new Part(name, value));
        }
    }
}
