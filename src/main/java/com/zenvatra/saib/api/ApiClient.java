/*
 * Wraps one Apache HttpClient set up with 90-second timeouts, redirect following and a cookie
 * store held in a shared HttpContext, so each request through an instance sends cookies set by
 * earlier responses on that instance. Each public request method parses the same '@'-separated
 * 'name:value' header string, runs a GET or POST through that client and returns the body as
 * bytes, as text, or as a body-and-headers pair. Timeouts live in the client's params object,
 * which the timeout variants change before a call and set back to 90000 ms afterwards. getInstance
 * hands out one shared instance; createInstance builds an independent one with its own cookies and
 * connection.
 */
package com.zenvatra.saib.api;

import com.google.gson.Gson;
import com.zenvatra.saib.pub.AIBLog;
import com.zenvatra.saib.ssl.TlsCompatSocketFactory;
import com.zenvatra.saib.util.HexCodec;
import com.zenvatra.saib.util.ResponseBuffer;

import cz.msebera.android.httpclient.client.ClientProtocolException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class ApiClient {

	/**
	 * Created lazily by getInstance under the class lock; createInstance never reads or sets it.
	 */
	private static ApiClient _instance;

	private DefaultHttpClient httpClient;
	/**
	 * Holds the cookie store under ClientContext.COOKIE_STORE and is passed to every execute call,
	 * which is how cookies persist from one request to the next on this instance.
	 */
	private HttpContext httpContext;
	private CookieStore cookieStore;

	private ApiClient(String userAgent) {
		super();
		httpContext = new BasicHttpContext();
		cookieStore = new BasicCookieStore();
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		// The base client is used only for its params object; that same object goes to the
		// connection manager and to the real client below, so later edits through
		// httpClient.getParams() reach both.
		DefaultHttpClient base = new DefaultHttpClient();
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		SSLSocketFactory sslSocketFactory = null;
		try {
			// Builds an empty key store of the default type; load(null, null) is needed to
			// initialise it with no entries before it is handed to the socket factory. If any step
			// here throws, the trace is printed and sslSocketFactory is still null when it is
			// registered for https below.
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);
			sslSocketFactory = new TrustAllSocketFactory(trustStore);
	        sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		} catch (Exception e) {
			e.printStackTrace();
		}
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));
		// SingleClientConnManager manages a single connection, so requests through this client go
		// over one connection at a time.
		SingleClientConnManager ccm = new SingleClientConnManager(base.getParams(), schemeRegistry);
		// 리다이렉션 설정
		base.getParams().setParameter("http.protocol.allow-circular-redirects", true);
		HttpParams params = base.getParams(); // Set the timeout in milliseconds until a connection is established.
		// 90000 ms is 90 s; postText and getTextWithTimeout set this same value back after each
		// call.
		int timeoutConnection = 90000;
		HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 90000;
		HttpConnectionParams.setSoTimeout(params, timeoutSocket);

		// Built from the single-connection manager and the shared base params, so the timeouts and
		// circular-redirect flag set above apply to it.
		httpClient = new DefaultHttpClient(ccm, base.getParams());
	}

	public static ApiClient getInstance(String userAgent) {
		// The null check and the construction both run inside the class lock, so concurrent first
		// calls still build only one instance; every later call returns that instance whatever
		// argument it passes.
		synchronized (ApiClient.class) {
			if (_instance == null) {
				_instance = new ApiClient(userAgent);
			}
		}
		return _instance;
	}

	/**
	 * Each call returns a new client with its own cookie store, context and connection manager,
	 * unrelated to the shared instance.
	 */
	public static ApiClient createInstance(String userAgent) {
		ApiClient fhc = new ApiClient(userAgent);
		return fhc;
	}

	/**
	 * URL Get (bytes)
	 *
	 * HttpClient 로 받은 응답 바이트를 반환한다.
	 * 이후 HttpURLConnection, HttpsURLConnection 으로도 같은 URL 을 요청하지만 그 응답은 사용하지 않는다.
	 */
	public byte[] fetchBytes(final String url, final String postData,
							 final String encoding, final String _headers) throws Exception{
		// Keeps the parsed headers so the two follow-up connections below send the same ones as
		// the HttpClient request.
		HashMap<String, String> header = new HashMap<String, String>();

		HttpGet mGet = new HttpGet(url);
		try {
			mGet.setURI(new URI(url));
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		if ("".equals(encoding)) {
		} else {
			if ("undefined".equals(encoding)) {
			}
		}

		// Entries are split on '@'; the name is the text before the first ':' and the value is
		// everything after it, trimmed. Example: "Accept: text/html@X-Id:a:b" adds Accept =
		// "text/html" and X-Id = "a:b". An entry with no ':' becomes both name and value, and a
		// null header string throws NullPointerException.
		String[] headers = _headers.split("@");
		for (int cnt = 0; cnt < headers.length; cnt++) {
			String[] entry = null;
			entry = headers[cnt].split(":");
			String value = headers[cnt].substring(headers[cnt].indexOf(":")+1).trim();
			mGet.addHeader(entry[0], value);
			header.put(entry[0], value);
		}


		// One 1024-byte read buffer is reused by both follow-up connections below.
		byte[] buff = new byte[1024];
		byte[] responseBytes;
		ResponseBuffer buffer = null;
		InputStream in = null;
		try {
			// Only logging: the params are written once through toString and once serialised with
			// Gson.
			if (httpClient.getParams() != null)
			{
				AIBLog.logDebug(getClass(), "...client.getParams() " + httpClient.getParams());
				Gson gson = new Gson();
				AIBLog.logDebug(getClass(), "...client.getParams() " + gson.toJson(httpClient.getParams()));
			}
			AIBLog.logDebug(getClass(), "client.getParams() " + httpClient.getParams());
			// Redirect following is switched on in the shared params before each execute.
			HttpClientParams.setRedirecting(httpClient.getParams(), true);
			HttpResponse httpResponse = httpClient.execute(mGet, httpContext);
			try {
				in = httpResponse.getEntity().getContent();
				buffer = new ResponseBuffer();

				// ResponseBuffer fills from the entity stream; both are closed in the finally
				// block whether or not the read worked, and a read failure is logged and rethrown.
				buffer.readFrom(in);
			} catch (Exception e) {
				// Exception 처리
				AIBLog.logError("connect","Can not get content : " + e.getMessage());
				throw e;
			} finally {
				if (buffer != null) {
					try {
						buffer.close();
					} catch (Exception e) {
					}
				}
				if (in != null) {
					try {
						in.close();
					} catch (Exception e) {
					}
				}
			}

			// These bytes are the method's result; nothing after this point replaces them.
			responseBytes = buffer.toBytes();

		} // end try
		catch (IOException e) {
			AIBLog.logError(
					ApiClient.class.getName(), e.getMessage(), e);
			e.printStackTrace();
			// I/O failures of the HttpClient request reach the caller, while failures in the two
			// follow-up requests below are caught and never do.
			throw e;
		}

		// HttpURLConnection 으로 다시 요청한다. (응답은 사용하지 않음)
		try {
			HttpURLConnection conn = null;
			try {
				// The cast to HttpURLConnection holds for both http and https URLs.
				conn = (HttpURLConnection) new URL(url).openConnection();

				// Header
				if (header.size() > 0) {
					List<String> keys = new ArrayList<String>(header.keySet());
					for (String key : keys) {
						conn.setRequestProperty(key, header.get(key));
						AIBLog.logDebug(getClass(),"...Header key [" + key + "]\t: " + header.get(key));
					}
				}

				conn.setInstanceFollowRedirects(true);
				// setFollowRedirects is static, so it sets the default for every HttpURLConnection
				// created afterwards in the process, not only this one.
				HttpURLConnection.setFollowRedirects(true);
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				conn.connect();

				int responseCode = conn.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_OK) {
					AIBLog.logDebug(getClass(), "resCode  HTTP_OK");
				} else {
					AIBLog.logDebug(getClass(), "resCode  HTTP_OK" + responseCode);
				}
				// available() only counts bytes readable without blocking, so the logged size can
				// be smaller than the body.
				AIBLog.logDebug(getClass(), "read size " + conn.getInputStream().available());
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				BufferedInputStream binputstream = new BufferedInputStream(conn.getInputStream());
				int ByteReadCount;
				// Reads in chunks of up to 1024 bytes until read returns -1 at end of stream.
				while ((ByteReadCount = binputstream.read(buff)) > 0) {
					bos.write(buff, 0, ByteReadCount);
				}
				bos.flush();
				bos.toByteArray();
				binputstream.close();
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
				AIBLog.logDebug(getClass(), "MyHttpClient  getImage ERROR " + e.getMessage());
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		} catch (Exception e) {
		}

		// HttpsURLConnection 으로 다시 요청한다. (응답은 사용하지 않음)
		try {
			URL imgUrl = new URL(url);

			AIBLog.logDebug(getClass()," login url "+imgUrl.getHost());
			String reqData = "";

			AIBLog.logDebug(getClass()," reqData " + (reqData==null?"":reqData));

			// TLS 소켓 팩토리 설정
			String protocol = "TLS";
			SSLContext context = SSLContext.getInstance(protocol);
			// Passing nulls makes the context use the default key managers, trust managers and
			// random source.
			context.init(null, null, null);


			HttpsURLConnection conn = (HttpsURLConnection) imgUrl.openConnection();
			// The wrapped factory is set on this connection only; the process-wide default factory
			// is left as it was.
			conn.setSSLSocketFactory(new TlsCompatSocketFactory(context.getSocketFactory()));

			// Header
			if (header.size() > 0) {
				List<String> keys = new ArrayList<String>(header.keySet());
				for (String key : keys) {
					conn.setRequestProperty(key, header.get(key));
					AIBLog.logDebug(getClass(),"...Header key [" + key + "]\t: " + header.get(key));
				}
			}

			conn.setInstanceFollowRedirects(true);
			HttpsURLConnection.setFollowRedirects(true);

			conn.setRequestMethod("GET");
			// This request uses 10-second limits of its own instead of the client's 90 seconds.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setUseCaches(true);
			conn.setDoOutput(true);

			conn.setDoInput(true);

			conn.connect();
			BufferedOutputStream l_out = null;

			AIBLog.logDebug(getClass()," conn "+l_out);

			if (conn != null) {

				AIBLog.logDebug(getClass()," l_connection "+conn);

				AIBLog.logDebug(getClass(), " >>> before write");

				AIBLog.logDebug(getClass(), " write flush");

				int responseCode = conn.getResponseCode();

				AIBLog.logDebug(getClass(), "resCode " + responseCode);
				// Only a 200 response has its body read; 404, 401 and any other code are just
				// logged.
				if(responseCode == HttpURLConnection.HTTP_OK) { // 정상 호출
					AIBLog.logDebug(getClass(), "resCode  HTTP_OK");
					AIBLog.logDebug(getClass(), "read size " + conn.getInputStream().available());
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					BufferedInputStream binputstream = new BufferedInputStream(conn.getInputStream());
					int ByteReadCount;
					while ((ByteReadCount = binputstream.read(buff)) > 0) {
						bos.write(buff, 0, ByteReadCount);
					}
					bos.flush();
					bos.toByteArray();
					binputstream.close();
					bos.close();
				}
				else if(responseCode == HttpURLConnection.HTTP_NOT_FOUND) { // 찾을 수 없음
					AIBLog.logDebug(getClass(), "resCode  HTTP_NOT_FOUND");
				}
				else if(responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) { // 인증안됨
					AIBLog.logDebug(getClass(), "resCode  HTTP_UNAUTHORIZED");
				}

				conn.disconnect();

			}

			// Same value as the fallback return below, so whatever happens in this block the
			// caller gets the HttpClient response bytes.
			return responseBytes;

		} catch (IOException e) {

			AIBLog.logDebug(getClass(), new StringBuilder(" conn IOException err ").append(e.getMessage()).toString());

		} catch (Exception e) {

			e.printStackTrace();
			AIBLog.logDebug(getClass(), new StringBuilder(" connException err ").append(e.getMessage()).toString());

		}

		return responseBytes;


	}
	/**
	 * URL Get
	 */
	public String getText(final String url, final String postData,
						  final String encoding, final String _headers) throws Exception {

		HttpGet mGet = new HttpGet(url);
		try {
			mGet.setURI(new URI(url));
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		String resHeader = "";

		if ("".equals(encoding)) {
		} else {
			if ("undefined".equals(encoding)) {
			}
		}

		String[] headers = _headers.split("@");
		for (int cnt = 0; cnt < headers.length; cnt++) {
			String[] entry = null;
			entry = headers[cnt].split(":");
			String value = headers[cnt].substring(headers[cnt].indexOf(":")+1).trim();
			mGet.addHeader(entry[0], value);
		}



		try {
			HttpClientParams.setRedirecting(httpClient.getParams(), true);
			HttpResponse httpResponse = httpClient.execute(mGet, httpContext);
			// getCharset only supplies a fallback: EntityUtils.toString uses a charset declared in
			// the entity's Content-Type first and uses this one only when none is declared.
			resHeader = getCharset(httpResponse.getAllHeaders());
			return EntityUtils.toString(httpResponse.getEntity(), resHeader);


		} // end try
		catch (SocketTimeoutException e) {
			AIBLog.logError(
					ApiClient.class.getName(), e.getMessage(), e);
			throw e;
		} // end catch

		catch (IOException e) {
			AIBLog.logError(
					ApiClient.class.getName(), e.getMessage(), e);
			e.printStackTrace();
			throw e;
		}
	}

	// POST 요청 후 응답 본문을 문자열로 반환한다.
	public String postText(final String url, final String postData,
						   final String encoding, final String _headers) throws Exception {

		HttpPost mPost = new HttpPost(url);
		try {
			mPost.setURI(new URI(url));
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		String resHeader = "";

		String charset;
		// Empty or "undefined" encoding becomes "utf-8"; any other value goes to StringEntity as
		// given, and an unknown charset name throws UnsupportedEncodingException, which the catch
		// below logs and rethrows.
		if ("".equals(encoding)) {
			charset = "utf-8";
		} else {
			if ("undefined".equals(encoding)) {
				charset = "utf-8";
			} else {
				charset = encoding;
			}
		}

		try {
			StringEntity entity = new StringEntity(postData, charset);

			mPost.setEntity(entity);

			String[] headers = _headers.split("@");
			for (int cnt = 0; cnt < headers.length; cnt++) {
				String[] entity2 = null;
				entity2 = headers[cnt].split(":");
				String value = headers[cnt].substring(headers[cnt].indexOf(":")+1).trim();
				mPost.addHeader(entity2[0], value);

			}

		} catch (Exception e) {
			AIBLog.logError("connect","UnsupportedEncodingException : " + e.getMessage());
			throw e;
		}

		try {

			HttpClientParams.setRedirecting(httpClient.getParams(), true);
			HttpResponse httpResponse = httpClient.execute(mPost, httpContext);

			resHeader = getCharset(httpResponse.getAllHeaders());

			String result = EntityUtils
					.toString(httpResponse.getEntity(), resHeader);
			return result;

		} // end try
		catch (SocketTimeoutException e) {
			AIBLog.logError(
					ApiClient.class.getName(), e.getMessage(), e);
			throw e;
		} // end catch

		catch (IOException e) {
			AIBLog.logError(
					ApiClient.class.getName(), e.getMessage(), e);
			e.printStackTrace();
			throw e;
		} finally {
			// 호출이 끝나면 타임아웃을 다시 설정한다.
			HttpParams params = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 90000);
			HttpConnectionParams.setSoTimeout(params, 90000);
		}
	}

	/**
	 * Sets both timeouts on the shared params, then relies on postText's finally block to put them
	 * back to 90000 ms; any other call on the same instance that runs meanwhile also uses
	 * _timeout. Example: _timeout 5000 limits both connecting and each socket read to 5 s for this
	 * post.
	 */
	public String postTextWithTimeout(final String url, final String postData,final String encoding, final String _headers, int _timeout) throws Exception {
		HttpParams params = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(params, _timeout);
		HttpConnectionParams.setSoTimeout(params, _timeout);

		String result = postText(url,postData,encoding,_headers);

		return result;
	}

	/**
	 * getText does not set the timeouts back itself, so this method does it in finally, including
	 * when getText throws.
	 */
	public String getTextWithTimeout(final String url, final String postData,final String encoding, final String _headers, int _timeout) throws Exception {
		HttpParams params = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(params, _timeout);
		HttpConnectionParams.setSoTimeout(params, _timeout);

		try {
			String result = getText(url,postData,encoding,_headers);

			return result;
		} finally {
			HttpConnectionParams.setConnectionTimeout(params, 90000);
			HttpConnectionParams.setSoTimeout(params, 90000);
		}
	}
	/**
	 * Returns the value of the first header whose name equals "Content-type:text/json" exactly,
	 * compared case-sensitively, or "UTF-8" when none matches; an empty array gives "UTF-8" and a
	 * null array throws NullPointerException.
	 */
	public String getCharset(Header[] headers) {
		int headerSize = headers.length;
		String rtnCharset = "UTF-8";
		for (int i = 0; i < headerSize; i++) {
			Header entity = headers[i];

			if (entity.getName().equals("Content-type:text/json")) {
				rtnCharset = entity.getValue();
				break;
			}
		}
		return rtnCharset;
	}

	public void release()
	{

	}

	/**
	 * The cast holds because the constructor always stores a BasicHttpContext; callers get the
	 * live context, so cookies they read or add are shared with later requests.
	 */
	public BasicHttpContext getHttpContext() {
		return (BasicHttpContext) httpContext;
	}

	/**
	 * URL Post (bytes)
	 */
	public byte[] postBytes(final String url, final String postData,
							final String encoding, final String _headers) throws Exception {

		HttpPost mPost = new HttpPost(url);
		try {
			mPost.setURI(new URI(url));
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		String charset;
		if ("".equals(encoding)) {
			charset = "utf-8";
		} else {
			if ("undefined".equals(encoding)) {
				charset = "utf-8";
			} else {
				charset = encoding;
			}
		}

		try {
			// Same charset rules and header parsing as postText; building the entity and the
			// headers happen inside one try, so a failure in either is logged and rethrown.
			StringEntity entity = new StringEntity(postData, charset);

			mPost.setEntity(entity);

			String[] headers = _headers.split("@");
			for (int cnt = 0; cnt < headers.length; cnt++) {
				String[] entity2 = null;
				entity2 = headers[cnt].split(":");
				String value = headers[cnt].substring(headers[cnt].indexOf(":")+1).trim();
				mPost.addHeader(entity2[0], value);

			}


		} catch (Exception e) {
			AIBLog.logError("connect","UnsupportedEncodingException : " + e.getMessage());
			throw e;
		}

		ResponseBuffer buffer = null;
		InputStream in = null;
		try {
			HttpClientParams.setRedirecting(httpClient.getParams(), true);
			HttpResponse httpResponse = httpClient.execute(mPost, httpContext);
			try {
				in = httpResponse.getEntity().getContent();
				buffer = new ResponseBuffer();

				buffer.readFrom(in);
			} catch (Exception e) {
				// Exception 처리
				AIBLog.logError("connect","Can not get content : " + e.getMessage());
				throw e;
			} finally {
				if (buffer != null) {
					try {
						buffer.close();
					} catch (Exception e) {
					}
				}
				if (in != null) {
					try {
						in.close();
					} catch (Exception e) {
					}
				}
			}


			// Returns the gathered bytes; unlike postText, this method leaves the client's
			// timeouts as they are.
			return buffer.toBytes();

		} // end try

		catch (IOException e) {
			AIBLog.logError(
					ApiClient.class.getName(), e.getMessage(), e);
			e.printStackTrace();
			throw e;
		}
	}

	public String[] postForResponse(final String url, final String postData,
									final String encoding, final String _headers) throws Exception {

		HttpPost mPost = new HttpPost(url);
		try {
			mPost.setURI(new URI(url));
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		String resHeader = "";

		String charset = "";
		if ("".equals(encoding)) {
			charset = "utf-8";
		} else {
			if ("undefined".equals(encoding)) {
				charset = "utf-8";
			} else {
				charset = encoding;
			}
		}

		try {
			StringEntity entity = new StringEntity(postData, charset);

			mPost.setEntity(entity);

			String[] headers = _headers.split("@");
			for (int cnt = 0; cnt < headers.length; cnt++) {
				String[] entity2 = null;
				entity2 = headers[cnt].split(":");
				String value = headers[cnt].substring(headers[cnt].indexOf(":")+1).trim();
				mPost.addHeader(entity2[0], value);

			}

		} catch (Exception e) {
			AIBLog.logError("connect","UnsupportedEncodingException : " + e.getMessage());
			throw e;
		}

		try {
			HttpClientParams.setRedirecting(httpClient.getParams(), true);
			HttpResponse httpResponse = httpClient.execute(mPost, httpContext);

			for ( Header v : httpResponse
					.getAllHeaders()) {
				// Flattens every response header to "Name:Value\r\n" in arrival order, e.g.
				// Content-Type text/html then Set-Cookie a=1 gives
				// "Content-Type:text/html\r\nSet-Cookie:a=1\r\n".
				resHeader += v.getName() + ":" + v.getValue() + "\r\n";
			}


			byte[] buf = new byte[1024];
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			int readsize;
			InputStream is = httpResponse.getEntity().getContent();
			try {
				for (;;) {
					readsize = is.read(buf);
					if (readsize == -1)
						break;
					baos.write(buf, 0, readsize);
				}
			} finally {
				// Closing in finally releases the entity stream even when a read throws.
				is.close();
			}

			// The body is decoded with the request's charset (empty or "undefined" become utf-8),
			// not with any charset the response declares.
			String result = baos.toString(charset);

			baos.close();

			// Index 0 holds the decoded body and index 1 the flattened header block.
			return new String[]{result, resHeader};

		} // end try

		catch (IOException e) {
			AIBLog.logError(
					ApiClient.class.getName(), e.getMessage(), e);
			e.printStackTrace();
			throw e;
		}
	}

	public String[] getForResponse(final String url, final String postData,
								   final String encoding, final String _headers) throws Exception {

		HttpGet mGet = new HttpGet(url);
		try {
			mGet.setURI(new URI(url));
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		String resHeader = "";

		String charset = "";
		// A GET sends no entity, so here the charset only decides how the response body is
		// decoded.
		if ("".equals(encoding)) {
			charset = "utf-8";
		} else {
			if ("undefined".equals(encoding)) {
				charset = "utf-8";
			} else {
				charset = encoding;
			}
		}

		String[] headers = _headers.split("@");
		for (int cnt = 0; cnt < headers.length; cnt++) {
			String[] entity2 = null;
			entity2 = headers[cnt].split(":");
			String value = headers[cnt].substring(headers[cnt].indexOf(":")+1).trim();
			mGet.addHeader(entity2[0], value);

		}

		try {
			HttpClientParams.setRedirecting(httpClient.getParams(), true);
			HttpResponse httpResponse = httpClient.execute(mGet, httpContext);

			for ( Header v : httpResponse
					.getAllHeaders()) {
				resHeader += v.getName() + ":" + v.getValue() + "\r\n";
			}


			byte[] buf = new byte[1024];
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			int readsize;
			InputStream is = httpResponse.getEntity().getContent();
			try {
				for (;;) {
					readsize = is.read(buf);
					if (readsize == -1)
						break;
					baos.write(buf, 0, readsize);
				}
			} finally {
				is.close();
			}

			String result = baos.toString(charset);

			baos.close();

			return new String[]{result, resHeader};

		} // end try

		catch (IOException e) {
			AIBLog.logError(
					ApiClient.class.getName(), e.getMessage(), e);
			e.printStackTrace();
			throw e;
		}
	}
	/**
	 * URL Get
	 */
	public String getDecodedText(final String url, final String postData,
								 final String encoding, final String _headers) throws Exception {
		HttpGet mGet = new HttpGet(url);
		try {
			mGet.setURI(new URI(url));
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		String[] headers = _headers.split("@");
		for (int cnt = 0; cnt < headers.length; cnt++) {
			String[] entity2 = null;
			entity2 = headers[cnt].split(":");
			String value = headers[cnt].substring(headers[cnt].indexOf(":")+1).trim();
			mGet.addHeader(entity2[0], value);

		}
		byte[] buf = new byte[1024];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int readsize;
		try {
			HttpClientParams.setRedirecting(httpClient.getParams(), true);
			HttpResponse httpResponse = httpClient.execute(mGet, httpContext);

			InputStream is = httpResponse.getEntity().getContent();
			for (;;) {
				readsize = is.read(buf);
				if (readsize == -1)
					break;
				baos.write(buf, 0, readsize);
			}
			// The raw body bytes are collected whole and passed to HexCodec.encode, whose string
			// is the result.
			String result = HexCodec.encode(baos.toByteArray());

			is.close();
			baos.close();

			return result;

		} catch (ClientProtocolException e) {
			try {
				AIBLog.logError(
						ApiClient.class.getName(), e.getMessage());
			} catch (Exception e2) {
			}

			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			AIBLog.logError(
					ApiClient.class.getName(), e.getMessage(), e);
			e.printStackTrace();
			throw e;
		}
	}

}
