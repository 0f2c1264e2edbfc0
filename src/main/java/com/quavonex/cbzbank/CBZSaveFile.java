/*
 * Runs a one-shot download screen: the caller passes a JSON string extra, which onCreate parses
 * into request fields and a target file name before starting an asynchronous POST. The response
 * bytes, or null on any failure, flow into processDownloadFile. That method hides the progress
 * indicator, has decodeFileData write the bytes into the app cache directory, and returns a result
 * Intent with code 601 before finishing. The fields filled in onCreate are shared state read later
 * on the OkHttp callback thread, so they must be set before downloadFileOkhttp3 runs. Many library
 * calls go through reflection by method name, so a renamed or retyped method fails only at run
 * time.
 */
package com.quavonex.cbzbank;

import android.content.Intent;
import android.os.Bundle;

import com.quavonex.cbzbank.comm.CBZActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpParams;
import org.apache.http.util.TextUtils;
import org.json.JSONObject;

import unnamed.DeviceUtil;
import unnamed.JsonUtil;
import unnamed.SecurePreferences;

public class CBZSaveFile extends CBZActivity {

	public static final String TAG = CBZSaveFile.class.getSimpleName();
	public static final int DEFAULT_TIMEOUT = 10000;
	/**
	 * Read by getThreadSafeClient as both the connection and socket timeout, in milliseconds.
	 */
	public static int timeout;
	public DefaultHttpClient httpClient;

	public JSONObject jsonData = null;

	public String url;
	public String packageCode;
	public String updownloadType;
	public String fileName;
	public String downloadViewName;
	public String callbackId;
	/**
	 * Stays empty unless both downloadfilename and extension are present; an empty name makes
	 * decodeFileData reject the write, so the result code becomes -1.
	 */
	public String downloadFileName = "";
	/**
	 * Filled by processDownloadFile from the text after the last dot of downloadFileName, then
	 * returned to the caller as an extra.
	 */
	public String extension;

	/**
	 * Optional; when present, each of its keys is sent as an extra form field.
	 */
	public JSONObject downloadParam;
	public List<NameValuePair> nameValuePairs = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save_file);

		Intent callerIntent = getIntent();
		String dataString = callerIntent.getStringExtra("JsonData");
		jsonData = JsonUtil.toJsonObject(dataString);

		DeviceUtil.log(TAG, "xJsonobject = " + jsonData.toString());

		url = jsonData.optString("url");
		packageCode = jsonData.optString("packagecode");
		updownloadType = jsonData.optString("updownloadtype");
		downloadViewName = jsonData.optString("downloadviewname");
		callbackId = jsonData.optString("callbackid");

		downloadParam = jsonData.optJSONObject("downloadparam");

		String downloadFileNameHead = jsonData.optString("downloadfilename");
		String downloadFileNameTail = jsonData.optString("extension");

		// Example: downloadfilename "report" and extension "pdf" give "report.pdf"; if either is
		// missing or empty the name stays "".
		if(!TextUtils.isEmpty(downloadFileNameHead) && !TextUtils.isEmpty(downloadFileNameTail) ) {
			downloadFileName = downloadFileNameHead + "." + downloadFileNameTail;
		}

		DeviceUtil.log(TAG, "mPackageCode = " + packageCode);
		DeviceUtil.log(TAG, "mUpdownloadType = " + updownloadType);
		DeviceUtil.log(TAG, "downloadFileName = " + downloadFileNameHead);
		DeviceUtil.log(TAG, "downloadViewName = " + downloadViewName);
		DeviceUtil.log(TAG, "extension = " + downloadFileNameTail);
		DeviceUtil.log(TAG, "callbackId = " + callbackId);
		DeviceUtil.log(TAG, "DownloadFileFullName = " + downloadFileName);

		// The reflective calls below declare checked exceptions, which onCreate cannot declare, so
		// they are rethrown unchecked.
		try {
			downloadFileOkhttp3();
		} catch (Exception e) {
			throw sneakyThrow(e);
		}

	}

	private void downloadFileOkhttp3() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {

		// Each callback path ends in processDownloadFile, which hides this indicator on the UI
		// thread.
		showCommonProgress();
		MultipartBody.Builder  builder = new MultipartBody.Builder();
		Class multipartObj = builder.getClass();
		MediaType MEDIA_TYPE_PNG = MultipartBody.FORM;

		Method setTypeMethod = multipartObj.getMethod("setType", new Class[]{MediaType.class});
		builder = (MultipartBody.Builder) setTypeMethod.invoke(builder, MEDIA_TYPE_PNG);

		Method packageCodeMethod = multipartObj.getMethod("addFormDataPart", new Class[]{String.class, String.class});
		builder = (MultipartBody.Builder) packageCodeMethod.invoke(builder, "packageCode", packageCode);

		Method typeMethod = builder.getClass().getMethod("addFormDataPart", new Class[]{String.class, String.class});
		builder = (MultipartBody.Builder) typeMethod.invoke(builder, "updownloadType", updownloadType);

		Method fileNameMethod = builder.getClass().getMethod("addFormDataPart", new Class[]{String.class, String.class});
		builder = (MultipartBody.Builder) fileNameMethod.invoke(builder, "downloadFileName", downloadFileName);

		Method viewNameMethod = builder.getClass().getMethod("addFormDataPart", new Class[]{String.class, String.class});
		builder = (MultipartBody.Builder) viewNameMethod.invoke(builder, "downloadViewName", downloadViewName);

		if(downloadParam != null) {
			Method m = downloadParam.getClass().getMethod("keys");
			Iterator<String> iterator = (Iterator<String>) m.invoke(downloadParam);
			while((boolean)Iterator.class.getMethod("hasNext").invoke(iterator)) {
				String temp = (String) Iterator.class.getMethod("next").invoke(iterator);

				Method m2 = downloadParam.getClass().getMethod("optString", new Class[]{String.class});
				String data = (String) m2.invoke(downloadParam, temp);

				Method m3 = builder.getClass().getMethod("addFormDataPart", new Class[]{String.class, String.class});
				builder = (MultipartBody.Builder) m3.invoke(builder, temp, data);
			}
		}

		// The body actually posted is this form: the four fixed fields first, then every
		// downloadparam key with its optString value. A key that repeats a fixed name is appended
		// again rather than replacing it.
		FormBody.Builder formBuilder = new FormBody.Builder();

		Method addPackageCode = formBuilder.getClass().getMethod("add", new Class[]{String.class, String.class});
		formBuilder = (FormBody.Builder) addPackageCode.invoke(formBuilder, "packageCode", packageCode);

		Method addType = formBuilder.getClass().getMethod("add", new Class[]{String.class, String.class});
		formBuilder = (FormBody.Builder) addType.invoke(formBuilder, "updownloadType", updownloadType);

		Method addFileName = formBuilder.getClass().getMethod("add", new Class[]{String.class, String.class});
		formBuilder = (FormBody.Builder) addFileName.invoke(formBuilder, "downloadFileName", downloadFileName);

		Method addViewName = formBuilder.getClass().getMethod("add", new Class[]{String.class, String.class});
		formBuilder = (FormBody.Builder) addViewName.invoke(formBuilder, "downloadViewName", downloadViewName);

		if(downloadParam != null)

		{
			Method m = downloadParam.getClass().getMethod("keys");
			Iterator<String>iterator = (Iterator<String>) m.invoke(downloadParam);
			while((boolean)Iterator.class.getMethod("hasNext").invoke(iterator)){
				String temp = (String) Iterator.class.getMethod("next").invoke(iterator);

				Method m2 = downloadParam.getClass().getMethod("optString", new Class[]{String.class});
				String data = (String) m2.invoke(downloadParam, temp);

				Method m3 = formBuilder.getClass().getMethod("add", new Class[]{String.class, String.class});
				formBuilder = (FormBody.Builder) m3.invoke(formBuilder, temp, data);
			}
		}

		Request.Builder requestBuilder = new Request.Builder();

		// newCall을통해서 요청을해줌.
		Method urlMethod = requestBuilder.getClass().getMethod("url", new Class[]{String.class});
		// Must run before build(), since a request without a URL cannot be built.
		requestBuilder = (Request.Builder) urlMethod.invoke(requestBuilder, url);

		Method buildMethod = formBuilder.getClass().getMethod("build");
		FormBody formBody = (FormBody) buildMethod.invoke(formBuilder);

		Method postMethod = requestBuilder.getClass().getMethod("post", new Class[]{RequestBody.class});
		requestBuilder = (Request.Builder) postMethod.invoke(requestBuilder, formBody);

		Method headerMethod = requestBuilder.getClass().getMethod("addHeader", new Class[]{String.class, String.class});
		// A literal User-Agent of "Android" is sent alongside the separate "userAgent" header
		// added below, so both headers go out.
		requestBuilder = (Request.Builder) headerMethod.invoke(requestBuilder, "User-Agent", "Android");

		String userAgent = "";
		// These values feed the "userAgent" header in this order: app version, model, phone
		// number, device id, subscriber id, uuid, network type, then wdata, ndata and udata.
		String data1 = SecurePreferences.getSecureString(getActivity(), "uuid", " ");
		String data2 = SecurePreferences.getLoggedString(getActivity(), "phone_number", " ");
		String data3 = DeviceUtil.getDeviceModel();
		String data4 = DeviceUtil.getDeviceId(getActivity());
		String data5 = DeviceUtil.getSubscriberId(getActivity());
		String data6 = DeviceUtil.getNetworkType(getActivity());
		String data7 = SecurePreferences.getLoggedString(getActivity(), "wdata", " ");
		String data8 = SecurePreferences.getLoggedString(getActivity(), "ndata", " ");
		String data9 = SecurePreferences.getLoggedString(getActivity(), "udata", " ");
		String data10 = DeviceUtil.getAppVersion(getActivity());

		// "KBANK/" + version + " Phone|" followed by the device fields separated by '|'
		StringBuilder stringBuilder = new StringBuilder();
		Method appendMethod = stringBuilder.getClass().getMethod("append", new Class[]{String.class});
		stringBuilder = (StringBuilder) appendMethod.invoke(stringBuilder, "KBANK/");
		stringBuilder = (StringBuilder) appendMethod.invoke(stringBuilder, data10);
		stringBuilder = (StringBuilder) appendMethod.invoke(stringBuilder, " Phone|");
		stringBuilder = (StringBuilder) appendMethod.invoke(stringBuilder, data3);
		stringBuilder = (StringBuilder) appendMethod.invoke(stringBuilder, "|");
		stringBuilder = (StringBuilder) appendMethod.invoke(stringBuilder, data2);
		stringBuilder = (StringBuilder) appendMethod.invoke(stringBuilder, "|");
		stringBuilder = (StringBuilder) appendMethod.invoke(stringBuilder, data4);
		stringBuilder = (StringBuilder) appendMethod.invoke(stringBuilder, "|");
		stringBuilder = (StringBuilder) appendMethod.invoke(stringBuilder, data5);
		stringBuilder = (StringBuilder) appendMethod.invoke(stringBuilder, "|");
		stringBuilder = (StringBuilder) appendMethod.invoke(stringBuilder, data1);
		stringBuilder = (StringBuilder) appendMethod.invoke(stringBuilder, "|");
		stringBuilder = (StringBuilder) appendMethod.invoke(stringBuilder, data6);
		stringBuilder = (StringBuilder) appendMethod.invoke(stringBuilder, "|");
		stringBuilder = (StringBuilder) appendMethod.invoke(stringBuilder, data7);
		stringBuilder = (StringBuilder) appendMethod.invoke(stringBuilder, "|");
		stringBuilder = (StringBuilder) appendMethod.invoke(stringBuilder, data8);
		stringBuilder = (StringBuilder) appendMethod.invoke(stringBuilder, "|");
		stringBuilder = (StringBuilder) appendMethod.invoke(stringBuilder, data9);

		Method toStringMethod = stringBuilder.getClass().getMethod("toString");
		userAgent = (String)toStringMethod.invoke(stringBuilder);

		Method userAgentMethod = requestBuilder.getClass().getMethod("addHeader", new Class[]{String.class, String.class});
		// The header name is "userAgent", distinct from the standard User-Agent header, so the
		// server reads the composite string under this exact name.
		requestBuilder = (Request.Builder) userAgentMethod.invoke(requestBuilder, "userAgent", userAgent);


		try {
			// enqueue returns at once and runs the callback on an OkHttp worker thread, so
			// onCreate finishes before any response arrives.
			DeviceUtil.createHttpClient(this).newCall(requestBuilder.build()).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					DeviceUtil.logError(TAG, "[Exception]", e);
					try {
						// processDownloadFile declares checked reflection exceptions, which the
						// Callback interface cannot throw, hence the rethrow.
						processDownloadFile(null);
					} catch (Exception ex) {
						throw sneakyThrow(ex);
					}
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					try {
						DeviceUtil.log(TAG, "### ### response : " + response.toString());
						try {
							ResponseBody body = response.body();
							byte[] fileBody = null;
							// Only a 2xx status with a body counts as success. Any other response
							// has its body closed and is reported with a null buffer, which yields
							// code -1.
							if (body != null && response.isSuccessful()) {
								// bytes() reads the whole response into memory and closes the
								// body, so large files are held entirely in RAM before being
								// written.
								fileBody = body.bytes();
								processDownloadFile(fileBody);
							} else {
								if (body != null) body.close();
								processDownloadFile(null);
							}
						} catch (Exception e) {
							DeviceUtil.logError(TAG, "[Exception]", e);
							processDownloadFile(null);
						}
					} catch (Exception e) {
						throw sneakyThrow(e);
					}

				}
			});
		} catch (Exception e) {
			// Catches synchronous failures from client creation, request building or enqueue, and
			// reports them the same way as a network failure.
			DeviceUtil.logError(TAG , "[Exception]" , e);
			processDownloadFile(null);
		}
	}

	/**
	 * <p> 서버로 데이터를 보낸후 처리 함수
	 *
	 * @param buf
	 */
	private void processDownloadFile(byte[] buf) throws ClassNotFoundException, IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {

		// This method is usually reached from the OkHttp worker thread, so the dialog must be
		// dismissed via the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				dismissCommonProgress();
			}
		});

		File writedFile = null;
		try{
			writedFile = decodeFileData(buf);
		} catch (Exception e) {
			DeviceUtil.logError(TAG , "[Exception]" , e);
		}

		// "1" only when decodeFileData returned a file; every failure, including a rejected name
		// or a null buffer, leaves "-1".
		String code = "-1";
		if (writedFile != null) {
			code = "1";
		}

		Intent data2 = new Intent();
		Method codeMethod = data2.getClass().getMethod("putExtra", new Class[]{String.class, String.class});
		data2 = (Intent) codeMethod.invoke(data2, "code", code);

		Method fileNameMethod = data2.getClass().getMethod("putExtra", new Class[]{String.class, String.class});
		data2 = (Intent) fileNameMethod.invoke(data2, "filename", downloadFileName);

		// Example: "report.pdf" has its last dot at index 6, so extension becomes "pdf";
		// "archive.tar.gz" yields "gz".
		Method method = Class.forName("org.apache.http.util.TextUtils").getMethod("isBlank", CharSequence.class);
		if (!(boolean) method.invoke(null, downloadFileName)) {
			Method m = downloadFileName.getClass().getMethod("lastIndexOf", new Class[]{int.class});
			int lastDotPosition  = (int)m.invoke(downloadFileName, (int) '.');
			if (lastDotPosition > -1) {
				Method m2 = downloadFileName.getClass().getMethod("substring", new Class[]{int.class});
				extension = (String) m2.invoke(downloadFileName, lastDotPosition + 1);
			}
		}

		Method extensionMethod = data2.getClass().getMethod("putExtra", new Class[]{String.class, String.class});
		data2 = (Intent) extensionMethod.invoke(data2, "extension", extension);

		Method msgMethod = data2.getClass().getMethod("putExtra", new Class[]{String.class, String.class});
		data2 = (Intent) msgMethod.invoke(data2, "msg", "");

		// The caller distinguishes success from failure by the "code" extra, not by the result
		// code, which is 601 in both cases.
		setResult(601, data2);
		finish();
	}

	/**
	 * 디코드된 파일 데이터를 읽어서 파일의 형태로 저장 하기 위한 함수
	 *
	 * @return 파일 경로와 파일 명
	 */
	private File decodeFileData(byte[] imgBuf) {

		// Returns the written file, or null when the name escapes the cache directory or writing
		// fails.
		File file = null;
		FileOutputStream fos = null;
		try {

			File baseDir = getCacheDir();
			// downloadFileName comes from caller-supplied JSON, so it may contain path segments.
			file = new File(baseDir, downloadFileName);

			// Canonical paths resolve ".." and links. "../x" resolves outside the cache dir and is
			// refused. An empty name resolves to the cache dir itself, which lacks the trailing
			// separator, so it is refused too.
			if (!file.getCanonicalPath().startsWith(baseDir.getCanonicalPath() + File.separator)) {
				DeviceUtil.log(TAG, "invalid file name : " + downloadFileName);
				return null;
			}

			DeviceUtil.log(TAG, "mDownloadFileFullName : " + downloadFileName);

			fos = new FileOutputStream(file);
			// A null buffer makes write throw NullPointerException, which the generic catch turns
			// into a null result.
			fos.write(imgBuf);

			fos.close();
		} catch (IOException ie) {
			DeviceUtil.logError(TAG, "ID ERROR : ", ie);
			file = null;
		} catch (Exception e) {
			DeviceUtil.logError(TAG, "decodeImageData ERROR : ", e);
			file = null;
		} finally {
			// Closes the stream when an exception skipped the close above; closing an already
			// closed FileOutputStream has no further effect.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					DeviceUtil.logError(TAG, "[IOException]", e);
				}
			}
		}

		return file;
	}

	/**
	 * Builds a temporary client only to borrow its params and scheme registry. It applies the
	 * static timeout to those params, then returns a new client whose connections are managed by a
	 * ThreadSafeClientConnManager sharing the same params.
	 */
	public static DefaultHttpClient getThreadSafeClient() {
		try {
			DefaultHttpClient client = new DefaultHttpClient();

			Method managerMethod = client.getClass().getMethod("getConnectionManager");
			ClientConnectionManager clientManager = (ClientConnectionManager) managerMethod.invoke(client);

			Method paramsMethod = client.getClass().getMethod("getParams");
			HttpParams httpParam = (HttpParams) paramsMethod.invoke(client);

			Class forName = Class.forName("org.apache.http.params.HttpConnectionParams");
			Method m = forName.getMethod("setConnectionTimeout", new Class[]{HttpParams.class, int.class});
			m.invoke(null, httpParam, timeout);

			Class forName1 = Class.forName("org.apache.http.params.HttpConnectionParams");
			Method m1 = forName1.getMethod("setSoTimeout", new Class[]{HttpParams.class, int.class});
			m1.invoke(null, httpParam, timeout);

			Method registryMethod = clientManager.getClass().getMethod("getSchemeRegistry");
			SchemeRegistry schemeRegistry = (SchemeRegistry) registryMethod.invoke(clientManager);

			ThreadSafeClientConnManager mgr = new ThreadSafeClientConnManager(httpParam, schemeRegistry);

			// The returned client shares httpParam with the connection manager, so the timeouts
			// set above apply to both.
			return new DefaultHttpClient(mgr, httpParam);
		} catch (Exception e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * <p> Http Param 설정을 위한 Pair Setting </p>
	 */
	public void setParameter(String key, String value) throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		// nameValuePairs must have been assigned a list before this is called, since add is looked
		// up on its runtime class.
		Method m = nameValuePairs.getClass().getMethod("add", new Class[]{Object.class});
		boolean b = (boolean) m.invoke(nameValuePairs, new BasicNameValuePair(key, value));
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Type erasure makes this cast unchecked, so any Throwable escapes without a throws
		// clause. The RuntimeException return type lets callers write "throw sneakyThrow(e)" so
		// the compiler treats the branch as ending.
		throw (T) thrown;
	}

}
