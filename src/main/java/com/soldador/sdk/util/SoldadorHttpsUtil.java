/*
 * Sends HTTPS requests that present a client certificate, and plain HTTP form posts through the
 * Apache client. Each connect overload gets the PKCS#12 keystore stream from getKeyInputStream,
 * which copies it from the app assets into the private files directory on first use. getFactory
 * turns that stream into an SSLSocketFactory. The overload then builds a URL whose query string
 * carries the URL-encoded parameters, opens an HttpsURLConnection set to POST, and reads the whole
 * response as UTF-8 text. Server certificates go to DefaultTrustManager, which defers to the
 * platform's default trust manager. Caught failures are printed and give null from connect and an
 * empty string from post.
 */
package com.soldador.sdk.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.soldador.sdk.constants.Constants_cj;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.TreeMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 功能：处理https请求
 */
public class SoldadorHttpsUtil {
    public static String sessionID = null;
    static String cookie = null;

    /**
     * Loads the client certificate and appends the URL-encoded parameters to url as a query
     * string. Nothing is written to the request body, so the parameters travel only in the URL.
     * Returns null if the key stream is missing, if any listed exception is caught, or if the
     * server reports no Content-Length.
     */
    @SuppressWarnings("unused")
    public static String connect(Context context, String url, ArrayList<NameValuePair> paras) {
        logD(url);
        long l = System.currentTimeMillis();
        InputStream keyinputstream = null;
        String result = null;
        try {
            // getKeyInputStream returns null rather than throwing when the asset is missing, which
            // is why the null check follows.
            keyinputstream = getKeyInputStream(context);
        } catch (IOException e) {
            e.printStackTrace();
            return result;
        }
        if (keyinputstream == null) {
            logD("keyinputstream is null ");
            return null;
        }
        logD((System.currentTimeMillis() - l) + "得到证书");
        SSLSocketFactory socketfactory;
        HttpsURLConnection conn = null;
        InputStream in = null;

        try {
            // getFactory reads and closes keyinputstream, so each call needs a fresh stream from
            // getKeyInputStream.
            socketfactory = SoldadorHttpsUtil.getFactory(keyinputstream, "CHANGE_ME_P12_PASSWORD");
            String parameters = null;
            if (paras != null) {
                // format joins the pairs with '&' and encodes a space as '+'. For example,
                // [("a","1"),("b","x y")] becomes "a=1&b=x+y".
                parameters = URLEncodedUtils.format(paras, "utf-8");
                logD(parameters);
            }
            URL url_path = null;
            // With null paras no '?' is added, so url is used exactly as given.
            if (paras == null) {
                url_path = new URL(url);// 链接路径构造
            } else {
                url_path = new URL(url + "?" + parameters);// 链接路径构造
            }

            logD((System.currentTimeMillis() - l) + "拼接url" + url_path.toString());
            // The cast needs an https URL. An http URL gives a plain HttpURLConnection, and the
            // resulting ClassCastException is caught by none of the clauses below.
            conn = (HttpsURLConnection) url_path.openConnection();
            logD(conn.hashCode() + "hashcode");
            logD((System.currentTimeMillis() - l) + "打开连接");
            // This must be set before getInputStream starts the handshake, or the client
            // certificate is not presented.
            conn.setSSLSocketFactory(socketfactory);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // 设置请求的头
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Pragma", "no-cache");
            conn.setRequestProperty("Cache-Control", "no-cache");
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("accept-charset", "utf-8");
            conn.setRequestProperty("Content-Type", "text/html");
            conn.setRequestProperty("User-Agent", "Internet Explorer");
            conn.setConnectTimeout(Constants_cj.CONNECT_TIMEOUT);
            conn.setReadTimeout(Constants_cj.SOCKET_TIMEOUT);
            // The method must be set before the connection is made; once connected,
            // setRequestMethod throws.
            conn.setRequestMethod("POST");
            logD((System.currentTimeMillis() - l) + "准备写数据");
            logD((System.currentTimeMillis() - l) + "写完数据");
            logD((System.currentTimeMillis() - l) + "得到输出流前");
            // 得到返回的输入流
            in = conn.getInputStream();
            logD((System.currentTimeMillis() - l) + "得到输出流后");
            // 普通方式得到流数据的长度
            int length = conn.getContentLength();
            // 长度未知时返回null
            if (length == -1) {
                // This is a return from inside the try, so the finally block still disconnects and
                // closes the stream.
                return null;
            }
            logD((System.currentTimeMillis() - l) + "将流读到byte数组中前");
            // Reads until end of stream whatever the Content-Length value says, decoding the bytes
            // as UTF-8.
            result = IOUtils.toString(in, "utf-8");
            logD("socket get the result : " + result);
            logD((System.currentTimeMillis() - l) + "返回数据");
            Log.e("MMM", (System.currentTimeMillis() - l) + "返回数据");
            return result;
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (KeyManagementException e1) {
            e1.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } finally {
            // Runs on success as well, after the result string has been built, so the returned
            // value is unaffected.
            if (conn != null) {
                conn.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after a caught exception; the early returns inside the try skip this log.
        logD((System.currentTimeMillis() - l) + "连接失败时间");
        return null;
    }

    @SuppressWarnings("unused")
    public static String connect(Context context, String url, String sessionid, ArrayList<NameValuePair> paras) {
        logD(url);
        long l = System.currentTimeMillis();
        String result = null;
        InputStream keyinputstream = null;
        try {
            keyinputstream = getKeyInputStream(context);
        } catch (IOException e) {
            // Unlike the first overload, this one returns on a failed certificate copy without
            // printing the trace.
            return result;
        }

        if (keyinputstream == null) {
            logD("keyinputstream is null ");
            return null;
        }
        logD((System.currentTimeMillis() - l) + "得到证书");
        SSLSocketFactory socketfactory;
        HttpsURLConnection conn = null;
        InputStream in = null;
        try {
            socketfactory = SoldadorHttpsUtil.getFactory(keyinputstream, "CHANGE_ME_P12_PASSWORD");
            String str = null;
            if (paras != null) {
                str = URLEncodedUtils.format(paras, "UTF-8");
                logD(str);
            }
            URL url_get = null;
            if (paras == null) {
                // The path parameter goes before the query, because text after '?' would be read
                // as part of the query.
                url_get = new URL(url + ";jsessionid=" + sessionid);// 链接路径构造
            } else {
                url_get = new URL(url + ";jsessionid=" + sessionid + "?" + str);// 链接路径构造
            }

            logD((System.currentTimeMillis() - l) + "拼接url" + url_get.toString());
            conn = (HttpsURLConnection) url_get.openConnection();
            logD((System.currentTimeMillis() - l) + "打开连接");
            conn.setSSLSocketFactory(socketfactory);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // 设置请求的头
            conn.setRequestProperty("Cookie", sessionid);
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("accept-charset", "utf-8");
            conn.setRequestProperty("Content-Type", "text/xml");
            conn.setRequestProperty("User-Agent", "Internet Explorer");
            conn.setConnectTimeout(Constants_cj.CONNECT_TIMEOUT);
            conn.setReadTimeout(Constants_cj.SOCKET_TIMEOUT);
            conn.setRequestMethod("POST");
            logD((System.currentTimeMillis() - l) + "准备写数据");
            logD((System.currentTimeMillis() - l) + "写完数据");
            logD((System.currentTimeMillis() - l) + "得到输出流前");

            in = conn.getInputStream();

            logD((System.currentTimeMillis() - l) + "得到输出流后");
            // 普通方式得到流数据的长度
            int length = conn.getContentLength();
            // 长度未知时返回null
            if (length == -1) {
                // A response without a Content-Length header, such as a chunked one, is dropped
                // here even when it has a body.
                return null;
            }
            logD((System.currentTimeMillis() - l) + "将流读到byte数组中前");
            result = IOUtils.toString(in, "utf-8");
            logD((System.currentTimeMillis() - l) + "将流读到byte数组中后");
            logD("socket get the result : " + result);
            logD((System.currentTimeMillis() - l) + "返回数据");
            Log.e("MMM", (System.currentTimeMillis() - l) + "返回数据");
            return result;
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (KeyManagementException e1) {
            e1.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        logD((System.currentTimeMillis() - l) + "连接失败时间");
        return null;
    }

    /**
     * 从服务器获取数据.
     *
     * @param url            路径
     * @param paras          请求参数
     * @param connectTimeOut 连接超时时间，为0时使用15000
     * @param readTimeOut    数据读取时间，为0时使用15000
     * @return 服务器返回的数据，失败时为null
     */
    @SuppressWarnings("unused")
    public static String connect(Context context, String url, ArrayList<NameValuePair> paras, int connectTimeOut,
                                 int readTimeOut) {
        logD(url);

        long l = System.currentTimeMillis();
        String result = null;
        InputStream keyinputstream = null;
        try {
            keyinputstream = getKeyInputStream(context);
        } catch (IOException e) {
            return result;
        }

        if (keyinputstream == null) {
            logD("keyinputstream is null ");
            return null;
        }
        logD((System.currentTimeMillis() - l) + "得到证书");
        SSLSocketFactory socketfactory;
        HttpsURLConnection conn = null;
        InputStream in = null;
        try {
            socketfactory = SoldadorHttpsUtil.getFactory(keyinputstream, "CHANGE_ME_P12_PASSWORD");
            // paras goes straight to format; the first overload tests it for null first.
            String str = URLEncodedUtils.format(paras, "UTF-8");
            logD(str);
            URL url_get = new URL(url + "?" + str);// 链接路径构造
            logD((System.currentTimeMillis() - l) + "拼接url" + url_get.toString());
            conn = (HttpsURLConnection) url_get.openConnection();
            logD((System.currentTimeMillis() - l) + "打开连接");
            conn.setSSLSocketFactory(socketfactory);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // 设置请求的头
            conn.setUseCaches(false);
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Pragma", "no-cache");
            conn.setRequestProperty("Cache-Control", "no-cache");
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("accept-charset", "utf-8");
            conn.setRequestProperty("Content-Type", "text/xml");
            conn.setRequestProperty("User-Agent", "Internet Explorer");
            // A value of 0 selects the Constants_cj default, and any other value is passed through
            // unchanged. A negative value makes setConnectTimeout throw IllegalArgumentException,
            // which none of the catch clauses handle.
            if (connectTimeOut == 0) {
                conn.setConnectTimeout(Constants_cj.CONNECT_TIMEOUT);
            } else {
                conn.setConnectTimeout(connectTimeOut);
            }
            // Same rule as the connect timeout: 0 means the Constants_cj socket timeout.
            if (readTimeOut == 0) {
                conn.setReadTimeout(Constants_cj.SOCKET_TIMEOUT);
            } else {
                conn.setReadTimeout(readTimeOut);
            }
            // Caching is turned off both here through setUseCaches(false) and through the no-cache
            // request headers.
            conn.setRequestMethod("POST");
            logD((System.currentTimeMillis() - l) + "准备写数据");

            logD((System.currentTimeMillis() - l) + "写完数据");
            logD((System.currentTimeMillis() - l) + "得到输出流前");

            in = conn.getInputStream();
            logD((System.currentTimeMillis() - l) + "得到输出流后");
            logD((System.currentTimeMillis() - l) + "将流读到byte数组中前");
            result = IOUtils.toString(in, "utf-8");
            logD((System.currentTimeMillis() - l) + "将流读到byte数组中后");
            logD("socket get the result : " + result);
            logD((System.currentTimeMillis() - l) + "返回数据");
            Log.e("MMM", (System.currentTimeMillis() - l) + "返回数据");
            return result;
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (KeyManagementException e1) {
            e1.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        logD((System.currentTimeMillis() - l) + "连接失败时间");

        return null;
    }

    /**
     * 连接https服务器
     *
     * @param url_end 服务器地址后的路径
     * @param paras   the http post parameters map
     * @return 服务器返回的数据，失败时为null
     */
    @SuppressWarnings("unused")
    public static String connect(Context context, String url_end,
                                 TreeMap<String, String> paras) {
        String result = null;
        InputStream in = null;
        InputStream keyinputstream = null;
        try {
            keyinputstream = getKeyInputStream(context);
        } catch (IOException e) {
            return result;
        }

        if (keyinputstream == null) {
            logD("keyinputstream is null ");
            return null;
        }
        SSLSocketFactory socketfactory;
        HttpsURLConnection conn = null;
        // GeneralSecurityException and IOException cover every checked exception thrown in this
        // block, so these two catches are enough.
        try {
            socketfactory = SoldadorHttpsUtil.getFactory(keyinputstream, "CHANGE_ME_P12_PASSWORD");
            // A null or empty paras is not special-cased here; how mapToParams handles it decides
            // the outcome.
            String str = URLEncodedUtils.format(
                    HttpUtil_treemap.mapToParams(paras), "utf-8");
            String getUrlPath = "https://server.example:8443/" + url_end + "?" + str;

            URL url_get = new URL(getUrlPath);
            logD(url_end);// 参数里有设备标识，不写进日志
            conn = (HttpsURLConnection) url_get.openConnection();
            conn.setSSLSocketFactory(socketfactory);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // Here the method is set before the headers; either order works as long as both come
            // before getInputStream.
            conn.setRequestMethod("POST");
            // 设置请求的头
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Pragma", "no-cache");
            conn.setRequestProperty("Cache-Control", "no-cache");
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("accept-charset", "utf-8");
            // The parameters are still sent in the query string; the form content type is declared
            // even though no body is written.
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            conn.setRequestProperty("User-Agent", "Internet Explorer");
            // 设置连接超时时间和读取超时时间
            conn.setReadTimeout(Constants_cj.SOCKET_TIMEOUT);
            conn.setConnectTimeout(Constants_cj.CONNECT_TIMEOUT);

            in = conn.getInputStream();
            result = IOUtils.toString(in, "utf-8");
            logD(result);
            return result;
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * 连接https服务器，请求地址中带sessionid
     *
     * @param url_end 服务器地址后的路径
     * @param paras   the http post parameters map
     * @param sessionid sessionid
     * @return 服务器返回的数据，失败时为null
     */
    public static String connect(Context context, String url_end,
                                 TreeMap<String, String> paras, String sessionid) {
        // Same as the map variant above, with ";jsessionid=" plus sessionid inserted between the
        // path and the query. No Cookie header is sent here. Example: url_end "login", sessionid
        // "abc" and a=1 give the base address plus "login;jsessionid=abc?a=1".
        String result = null;
        // Apart from the sessionid, the steps match the map variant above.
        InputStream in = null;
        InputStream keyinputstream = null;
        try {
            keyinputstream = getKeyInputStream(context);
        } catch (IOException e) {
            return result;
        }

        if (keyinputstream == null) {
            logD("keyinputstream is null ");
            return null;
        }
        SSLSocketFactory socketfactory;
        HttpsURLConnection conn = null;
        try {
            socketfactory = SoldadorHttpsUtil.getFactory(keyinputstream, "CHANGE_ME_P12_PASSWORD");
            String str = URLEncodedUtils.format(
                    HttpUtil_treemap.mapToParams(paras), "utf-8");
            // Example: with url_end "pay" and sessionid "s1", the path becomes "pay;jsessionid=s1"
            // before '?' and the encoded map.
            String getUrlPath = "https://server.example:8443/" + url_end + ";jsessionid=" + sessionid + "?" + str;

            URL url_get = new URL(getUrlPath);
            // Logs the full URL, query included, while the map variant above logs only url_end.
            logD(url_get.toString());
            conn = (HttpsURLConnection) url_get.openConnection();
            conn.setSSLSocketFactory(socketfactory);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            // 设置请求的头
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Pragma", "no-cache");
            conn.setRequestProperty("Cache-Control", "no-cache");
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("accept-charset", "utf-8");
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            conn.setRequestProperty("User-Agent", "Internet Explorer");
            // 设置连接超时时间和读取超时时间
            conn.setReadTimeout(Constants_cj.SOCKET_TIMEOUT);
            conn.setConnectTimeout(Constants_cj.CONNECT_TIMEOUT);

            in = conn.getInputStream();
            result = IOUtils.toString(in, "utf-8");
            logD(result);
            return result;
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Builds a TLS socket factory whose key managers present the certificate from the PKCS#12
     * stream and whose trust manager is DefaultTrustManager. The same password both opens the
     * keystore and recovers the private key, so the .p12 file must use one password for both.
     */
    private static SSLSocketFactory getFactory(InputStream keyInputStream,
                                               String keyPassword) throws GeneralSecurityException, IOException {
        long l1 = System.currentTimeMillis();

        KeyManagerFactory keyManagerFactory = KeyManagerFactory
                .getInstance("X509");
        KeyStore clientKeyStore = KeyStore.getInstance("PKCS12");
        // KeyStore.load throws IOException when the password does not match the file. Callers
        // catch it and return null.
        clientKeyStore.load(keyInputStream, keyPassword.toCharArray());
        keyInputStream.close();
        // The key manager factory needs the loaded store, so this init must follow load.
        keyManagerFactory.init(clientKeyStore, keyPassword.toCharArray());

        SSLContext sslContext;
        sslContext = SSLContext.getInstance("TLS");

        // Passing null as the SecureRandom makes the context use the platform's default source of
        // randomness.
        sslContext.init(keyManagerFactory.getKeyManagers(),
                new TrustManager[]{new DefaultTrustManager()}, null);

        if (keyInputStream != null) {
            keyInputStream.close();
        }

        // Only the build time is logged; no key material is written to the log.
        long l2 = System.currentTimeMillis();
        logD((l2 - l1) + "-getfactorytime");
        return sslContext.getSocketFactory();
    }

    /**
     * 使用系统默认的证书校验
     */
    static class DefaultTrustManager implements X509TrustManager {

        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            // Any CertificateException from the platform manager propagates and rejects the chain.
            platformTrustManager().checkClientTrusted(chain, authType);
        }

        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            platformTrustManager().checkServerTrusted(chain, authType);
        }

        /**
         * getAcceptedIssuers cannot throw checked exceptions under the interface, so a failed
         * lookup is turned into an empty array.
         */
        public X509Certificate[] getAcceptedIssuers() {
            try {
                return platformTrustManager().getAcceptedIssuers();
            } catch (CertificateException e) {
                return new X509Certificate[0];
            }
        }

        /**
         * The (KeyStore) null cast selects the init overload that loads the platform's default
         * trusted CAs. The first X509TrustManager found is returned. Any GeneralSecurityException
         * is wrapped as a CertificateException so that the caller's check fails the handshake.
         */
        private static X509TrustManager platformTrustManager() throws CertificateException {
            try {
                TrustManagerFactory tmf = TrustManagerFactory
                        .getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                for (TrustManager tm : tmf.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        return (X509TrustManager) tm;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new CertificateException(e);
            }
            // Reached only when the factory offers no X509TrustManager at all.
            throw new CertificateException("No X509TrustManager available");
        }
    }

    /**
     * 使用系统默认的主机名校验
     */
    private static class TrustAnyHostnameVerifier implements HostnameVerifier {

        /**
         * Defers to HttpsURLConnection's default verifier, so the result matches what a connection
         * without a custom verifier would decide.
         */
        public boolean verify(String hostname, SSLSession session) {

            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    /**
     * Does nothing when context or info is null. Toast.makeText needs a thread with a Looper,
     * normally the main thread.
     */
    public static void showToast(final Context context, final String info) {
        if ((null != context) && (null != info)) {
            Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Gets the key input stream.
     *
     * @param context the context
     * @return the key input stream
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public static InputStream getKeyInputStream(Context context)
            throws IOException {
        // On first use, copies assets/client.p12 into the app files directory and returns a stream
        // on that copy. Later calls open the copy directly, so a changed asset is not picked up
        // while the copy exists. A missing asset is caught and gives null. The caller owns the
        // returned stream and must close it; getFactory does that.
        InputStream inputstream = null;
        String path = context.getFilesDir() + File.separator + "client.p12";
        File file = new File(path);
        if (!file.exists()) {
            logD("系统中没有获取到证书");
            try {
                inputstream = context.getAssets().open("client.p12");
                // The FileOutputStream is created before the try block, so a failure to create it
                // skips the cleanup below and propagates as an IOException.
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    IOUtils.copy(inputstream, fos);
                } catch (IOException e) {
                    // 复制中途失败就删掉不完整的证书，下次再复制
                    file.delete();
                    // The IOException propagates to connect, which returns null; the next call
                    // finds no file and copies again.
                    throw e;
                } finally {
                    // Closing fos flushes the copy to disk before the FileInputStream below reads
                    // it back.
                    fos.close();
                    inputstream.close();
                }
                // 复制后的流已读完，重新打开复制出的文件
                inputstream = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            logD("系统中能获取到证书文件");
            inputstream = new FileInputStream(file);
        }

        return inputstream;
    }

    /**
     * Posts param as a URL-encoded form body through Apache's DefaultHttpClient. This goes through
     * neither the client certificate nor the custom trust manager, and no timeouts are set. The
     * body text is returned whatever the status code, with an empty string after any exception.
     */
    public static String post(Context context, String urlstring, ArrayList<NameValuePair> param) {
        long l = System.currentTimeMillis();
        String result = "";
        try {
            logD((System.currentTimeMillis() - l) + "--start");
            logD(urlstring);
            HttpPost hp = new HttpPost(urlstring);
            logD(urlstring + "?" + new UrlEncodedFormEntity(param, "UTF-8"));
            hp.setEntity(new UrlEncodedFormEntity(param, "UTF-8"));
            HttpClient httpclient = new DefaultHttpClient();
            // Each call creates a new DefaultHttpClient, so no cookies or connections carry over
            // between calls.
            HttpResponse httpresponse = httpclient.execute(hp);
            // The status code is only logged, so an error page comes back as a normal result.
            int code = httpresponse.getStatusLine().getStatusCode();
            logD("http code :" + code);
            InputStream ins = httpresponse.getEntity().getContent();

            // InputStreamReader uses the platform default charset, which is UTF-8 on Android.
            // readLine strips line terminators, so a body of "a\nb" comes back as "ab".
            BufferedReader in = new BufferedReader(new InputStreamReader(ins));
            StringBuffer sb = new StringBuffer("");
            String str = "";
            while ((str = in.readLine()) != null) {
                sb.append(str);
            }
            result = sb.toString();
            logD("result" + sb.toString());
            logD((System.currentTimeMillis() - l) + "总的时间");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * The cookie parameter shadows the static cookie field. The value is sent as "Cookie:
     * JSESSIONID=" plus cookie, so "abc" gives "JSESSIONID=abc". Otherwise this behaves like the
     * other post, including returning an empty string on failure.
     */
    public static String post(Context context, String urlstring, String cookie, ArrayList<NameValuePair> param) {
        long l = System.currentTimeMillis();
        String result = "";
        try {
            logD((System.currentTimeMillis() - l) + "--start");
            logD(urlstring);
            HttpPost hp = new HttpPost(urlstring);
            Log.e("maomao", "setcookie");
            hp.setHeader("Cookie", "JSESSIONID=" + cookie);
            hp.setEntity(new UrlEncodedFormEntity(param, "UTF-8"));
            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse httpresponse = httpclient.execute(hp);
            int code = httpresponse.getStatusLine().getStatusCode();
            logD("http code :" + code);
            // getEntity can be null for a response with no body, and the NullPointerException from
            // getContent is then caught below, giving an empty string.
            HttpEntity httpentity = httpresponse.getEntity();

            InputStream ins = httpentity.getContent();

            BufferedReader in = new BufferedReader(new InputStreamReader(ins));
            StringBuffer sb = new StringBuffer("");
            String str = "";
            while ((str = in.readLine()) != null) {
                sb.append(str);
            }
            result = sb.toString();
            logD("result" + sb.toString());
            logD((System.currentTimeMillis() - l) + "总的时间");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * Skips null messages because Log.d does not accept a null message.
     */
    private static void logD(String log) {
        if (log != null) {
            Log.d("soldador", log);
        }
    }
}
