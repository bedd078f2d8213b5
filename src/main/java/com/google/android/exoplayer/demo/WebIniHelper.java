/*
 * Fetches a remote DRM initiator document over HTTP(S) and splits it into the fields used for
 * license acquisition. checkPath and downloadInitiator each start an HttpTask (an AsyncTask). Its
 * outcome passes through a private HttpTaskCallBack and is forwarded to the single Callback stored
 * by setCallback. parseInitiatorXml then runs synchronously on the downloaded text. The
 * singleton's constructor installs a TLS socket factory as the process-wide HttpsURLConnection
 * default, so it is in place before either request method opens a connection.
 */
package com.google.android.exoplayer.demo;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class WebIniHelper {

	/**
	 * The two exact MIME types, after any parameters are stripped, that checkPath accepts as an
	 * initiator.
	 */
	public static final String WEBINI_HEADER1 = "application/vnd.ms-playready.initiator+xml";
	public static final String WEBINI_HEADER2 = "application/xml";
	private TrustManager[] mTrustManagers;

	/* WebIni相关 */
	public interface Callback {
		/**
		 * Receives true only when the server answered 200 with one of the two WEBINI_HEADER types.
		 */
		void onPathCheckDone(boolean path);
		void onInitiatorDownloaded(String xml);
		void onError(Exception e);
	}

	public static final String TAG = "WebIniHelper";

	/**
	 * Selects what HttpTask.doInBackground returns: the bare MIME type, the whole body, or null
	 * for BASE.
	 */
	public static final int HTTP_ACTION_TYPE_BASE = 0;
	public static final int HTTP_ACTION_TYPE_GET_MIME = 1;
	public static final int HTTP_ACTION_TYPE_DOWNLOAD_INITIATOR = 2;

	private static WebIniHelper webIniHelperInstance = null;
	private Callback callback = null;

	/**
	 * setDefaultSSLSocketFactory affects every HttpsURLConnection created later in the process,
	 * not only this class's. If setup throws, the exception is only printed and the previous
	 * default stays.
	 */
	private WebIniHelper() {
		SSLContext sc;
		try {
			mTrustManagers = new TrustManager[] { new WebIniTrustManager() };
			sc = SSLContext.getInstance("TLS");
			sc.init(null, mTrustManagers, null);
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lazily creates the one instance. The callback field lives on it, so every caller shares one
	 * Callback, and the last setCallback wins.
	 */
	public static WebIniHelper getInstance() {
		if (webIniHelperInstance == null) {
			webIniHelperInstance = new WebIniHelper();
		}
		return webIniHelperInstance;
	}


	public void checkPath(Uri uri) {
		// A null or empty URI is rejected synchronously, before any task starts.
		if (uri == null || TextUtils.isEmpty(uri.toString())) {
			if (callback != null) {
				callback.onError(new IllegalArgumentException("Param uri is empty."));
			}
			return;
		}
		
		URL url = null;
		try {
			url = new URL(uri.toString());
			HttpTask httpTask = new HttpTask(HTTP_ACTION_TYPE_GET_MIME);
			httpTask.setHttpTaskCallBack(new HttpTaskCallBack(){
	
				@Override
				public void onSuccess(String result) {
					if (callback != null) {
						// A null result (missing Content-Type, non-200 status or I/O failure)
						// counts as "not an initiator". After a failure, onError has already
						// fired, so a caller can receive both onError and onPathCheckDone(false).
						if (TextUtils.isEmpty(result) || (!result.equals(WEBINI_HEADER1) && !result.equals(WEBINI_HEADER2))) {
							callback.onPathCheckDone(false);
						} else {
							callback.onPathCheckDone(true);
						}
					}
				}
	
				@Override
				public void onFail(Exception e) {
					if (callback != null) {
						callback.onError(e);
					}
				}});
			// Runs asynchronously. Results arrive on the main thread through onProgressUpdate and
			// onPostExecute.
			httpTask.execute(url);
		} catch (MalformedURLException e) {
			if (callback != null) {
				callback.onError(e);
			}
		}
	}
	
	public void downloadInitiator(Uri uri) {
		if (uri == null || TextUtils.isEmpty(uri.toString())) {
			if (callback != null) {
				callback.onError(new IllegalArgumentException("Param uri is empty."));
			}
			return;
		}
		
		URL url = null;
		try {
			url = new URL(uri.toString());
			HttpTask httpTask = new HttpTask(HTTP_ACTION_TYPE_DOWNLOAD_INITIATOR);
			httpTask.setHttpTaskCallBack(new HttpTaskCallBack(){
	
				@Override
				public void onSuccess(String result) {
					if (callback != null) {
						// result is null when the request failed, so onInitiatorDownloaded(null)
						// can follow an onError.
						callback.onInitiatorDownloaded(result);
					}
				}
	
				@Override
				public void onFail(Exception e) {
					if (callback != null) {
						callback.onError(e);
					}
				}});
			httpTask.execute(url);
		} catch (MalformedURLException e) {
			if (callback != null) {
				callback.onError(e);
			}
		}
	}
	
	public static final String INITIATOR_KEY_WRM_HEADER = "wrmHeader";
	public static final String INITIATOR_KEY_LA_URL = "laUrl";
	public static final String INITIATOR_KEY_CUSTOM_DATA = "customData";
	public static final String INITIATOR_KEY_CONTENT = "content";
	/**
	 * Cuts the WRMHEADER element and the LA_URL text out with plain string searches, then
	 * DOM-parses the whole document for the first CustomData and Content text. Empty input returns
	 * null without onError. A missing tag makes indexOf give -1 and substring throw, and a missing
	 * element leads to a NullPointerException. Both are caught below, so onError fires and null is
	 * returned.
	 */
	public Map<String, String> parseInitiatorXml(String initiatorXml) {
        if (!TextUtils.isEmpty(initiatorXml)) {
            try {
                Map<String, String> initiatorMap = new HashMap<String, String>();
               
                
                String wrmHeaderStartTagString = "<WRMHEADER";
                String wrmHeaderEndTagString = "</WRMHEADER>";
                // Only the first WRMHEADER is taken. The slice ends just past its closing tag, so
                // "<a><WRMHEADER v="1">x</WRMHEADER></a>" yields "<WRMHEADER v="1">x</WRMHEADER>".
                String wrmHeader = initiatorXml.substring(
                        initiatorXml.indexOf(wrmHeaderStartTagString, 0),
                        initiatorXml.indexOf(wrmHeaderEndTagString, 0)
                        + wrmHeaderEndTagString.length());
                // laUrl解析
                String laUrlStartTagString = "<LA_URL>";
                String laUrlEndTagString = "</LA_URL>";
                // The text between the tags is taken raw, and only &amp; is unescaped below. Other
                // entities such as &lt; stay as written.
                String laUrl = initiatorXml.substring(
                        initiatorXml.indexOf(laUrlStartTagString, 0)
                        + laUrlStartTagString.length(),
                        initiatorXml.indexOf(laUrlEndTagString, 0));
                // 将XML转义的 &amp; 还原为 &
                laUrl = laUrl.replaceAll("&amp;", "&");
                
                // Obtain a DOM builder, refusing DOCTYPE declarations where supported
                DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                try {
                    documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException ignored) {
                    // Feature not supported by this parser
                }
                DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                // Create Document object (via InputSource)
                Document document = documentBuilder.parse(new InputSource(new StringReader(
                        initiatorXml)));
                // and get the required nodes
                // We only require the first node
                Node DataCustomNode = document.getElementsByTagName("CustomData").item(0);
                // getFirstChild gives only the first child node, so text split by an XML comment
                // or CDATA section yields just its first piece.
                Node ContentNode = document.getElementsByTagName("Content").item(0);
                
                // customData
                String customData = DataCustomNode.getFirstChild().getNodeValue();
                // Content
                String Content = ContentNode.getFirstChild().getNodeValue();
                
                initiatorMap.put(INITIATOR_KEY_WRM_HEADER, wrmHeader);
                initiatorMap.put(INITIATOR_KEY_LA_URL, laUrl);
                initiatorMap.put(INITIATOR_KEY_CUSTOM_DATA, customData);
                initiatorMap.put(INITIATOR_KEY_CONTENT, Content);
                Log.d(TAG, "parseInitiatorXml : wrmHeader=" + wrmHeader
                        + ";  laUrl=" + laUrl + ";  customData=" + customData
                        + ";  Content=" + Content);
                
                return initiatorMap;
            } catch (Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        }
        
        return null;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/**
	 * Bridges HttpTask to the public Callback: onFail is driven by onProgressUpdate and onSuccess
	 * by onPostExecute.
	 */
	private interface HttpTaskCallBack {
		void onSuccess(String result);
		void onFail(Exception error);
	}

	/**
	 * Uses Exception as the progress type so failures published from the worker thread reach
	 * onFail on the main thread. doInBackground still returns null afterwards, and onPostExecute
	 * hands that null to onSuccess.
	 */
	private class HttpTask extends AsyncTask<URL, Exception, String> {

		private int actionType = HTTP_ACTION_TYPE_BASE;

		private HttpTaskCallBack httpTaskCallBack;

		public HttpTask(int actionType) {
			this.actionType = actionType;
		}

		public void setHttpTaskCallBack(HttpTaskCallBack httpTaskCallBack) {
			this.httpTaskCallBack = httpTaskCallBack;
		}

		@Override
		protected String doInBackground(URL... params) {
			Log.d(TAG, "doInBackground start");
			// With no URL the task returns null without publishing an error, so only
			// onSuccess(null) follows.
			if (params == null || params.length <= 0
					|| params[0] == null) {
				return null;
			}
			URL url = params[0];
			String protocol = url.getProtocol();
			HttpURLConnection conn = null;
			try {
				if (protocol.toLowerCase().equals("https")) {
					// HTTPS connections pick up the default socket factory installed by the
					// constructor.
					conn = (HttpsURLConnection) url.openConnection();
				} else {
					conn = (HttpURLConnection) url.openConnection();
				}
				// set connect and read timeout
				
				if (conn != null) {
					// Allows 30 seconds each for connect and read. A timeout surfaces as an
					// IOException, which the catch below publishes.
					conn.setConnectTimeout(30 * 1000);
					conn.setReadTimeout(30 * 1000);
					conn.connect();
					Log.d(TAG, "responseCode=" + conn.getResponseCode());
					// Any status other than 200, such as 206 or 404, is published as an error.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						if (httpTaskCallBack != null) {
							publishProgress(new Exception("Http request failed with response code " + conn.getResponseCode()));
						}
						return null;
					} else {
						switch (actionType) {
						case HTTP_ACTION_TYPE_GET_MIME:
							// Only the MIME type is needed to tell whether this path is an initiator
							String mime = conn.getContentType();
							if (!TextUtils.isEmpty(mime)) {
								// Parameters are dropped: "application/xml; charset=UTF-8" becomes
								// "application/xml".
								return mime.split(";")[0].trim();
							} else {
								return null;
							}
						case HTTP_ACTION_TYPE_DOWNLOAD_INITIATOR:
							StringBuilder stringBuilder = new StringBuilder();
							// Uses the default charset, and readLine strips line breaks, so the
							// result is the body with its lines joined.
							BufferedReader bufferedReader = new BufferedReader(
									new InputStreamReader(
											conn.getInputStream()));
							String line = null;
							while ((line = bufferedReader.readLine()) != null) {
								stringBuilder.append(line);
							}
							return stringBuilder.toString();
						// HTTP_ACTION_TYPE_BASE ends up here, and the task yields null.
						default:
							break;
						}
					}
				}

			} catch (IOException e) {
				if (httpTaskCallBack != null) {
					publishProgress(e);
				}
			} finally {
				// Runs on every path, after the return value has been computed.
				if (conn != null) {
					conn.disconnect();
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Exception... values) {
			if (httpTaskCallBack != null) {
				// Each publishProgress call here passes exactly one exception, so only index 0 is
				// read.
				httpTaskCallBack.onFail(values[0]);
			}
		}

		@Override
		protected void onPostExecute(String result) {
			Log.d(TAG, "onPostExecute: result=" + result);
			if (httpTaskCallBack != null) {
				httpTaskCallBack.onSuccess(result);
			}
		}

	}


	/* 证书校验交由系统默认的信任管理器处理 */
	public class WebIniTrustManager implements X509TrustManager {

		/**
		 * Every check is delegated to the platform's default X509 trust manager, which is built
		 * from the system key store because a null KeyStore is passed.
		 */
		private final X509TrustManager defaultTrustManager;

		public WebIniTrustManager() throws GeneralSecurityException {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			// Takes the first manager the default factory returns and casts it to
			// X509TrustManager. A GeneralSecurityException here propagates to the outer
			// constructor's catch.
			defaultTrustManager = (X509TrustManager) factory.getTrustManagers()[0];
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			defaultTrustManager.checkClientTrusted(chain, authType);
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			defaultTrustManager.checkServerTrusted(chain, authType);
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return defaultTrustManager.getAcceptedIssuers();
		}
	}
}
