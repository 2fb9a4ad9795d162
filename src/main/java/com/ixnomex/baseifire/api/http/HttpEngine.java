/*
 * Sends form POST requests to one server address fixed when the class loads, and returns each
 * outcome as an HttpResult whose code is 0 on success. The static block picks the host from a
 * stored setting or a build-dependent default. Each request formats that host into an http or
 * https URL, depending on whether it is in the instance's HTTPS host list. postHandle sends calls
 * with files to a multipart upload that streams each file and can abort a slow one, and sends
 * plain calls as a URL-encoded form post. A third overload returns a given string after a short
 * pause without contacting the server.
 */
package com.ixnomex.baseifire.api.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixnomex.baseifire.CrashHandler;
import com.ixnomex.baseifire.IfireApplication;
import com.ixnomex.baseifire.api.ApiError;
import com.ixnomex.commom.FileBean;
import com.ixnomex.commom.MyShared;
import com.ixnomex.commom.SingleInstance;
import com.ixnomex.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Used through the lazily created shared instance, whose constructor fills the HTTPS host list and
 * installs the process-wide cookie handler, so cookies set by one reply go out with later
 * requests.
 */
public class HttpEngine extends SingleInstance
{
	private final static String TAG = "HttpEngine";
	
	
	private static HttpEngine instance = null;
	public static final String SERVER_ADDR_DEBUG = "192.168.10.112:8088";
	public static final String SERVER_ADDR_DEBUG2 = "dev.api.example";
	public static final String SERVER_ADDR_DEBUG3 = "test.api.example";
	private static final String SERVER_ADDR_RELEASE = "api.example";

	/**
	 * Used when nothing is stored: the numeric debug address in debug builds, the release domain
	 * otherwise.
	 */
	private static final String SERVER_ADDR_DEF = IfireApplication.AppInfo.DEBUG ? HttpEngine.SERVER_ADDR_DEBUG : SERVER_ADDR_RELEASE;

	private static final String SERVER_ADDR_YIDONG = SERVER_ADDR_DEF;
	private static final String SERVER_ADDR_LIANTONG = SERVER_ADDR_DEF;
	private static final String SERVER_ADDR_DIANXIN = SERVER_ADDR_DEF;
	private static final String[] IMSI_YIDONG = {"46000", "46002", "46007", "46020"};
	private static final String[] IMSI_LIANTONG = {"46003", "46005", "46011"};
	private static final String[] IMSI_DIANXIN = {"46001", "46006"};

	/**
	 * Assigned once in the static block, so a later change to the stored setting does not affect
	 * requests until the class is loaded again.
	 */
	public static final String SERVER_ADDR;
	static
	{
		String addr = MyShared.getString("KEY_CONFIGURE_SERVER_ADDR", SERVER_ADDR_DEF);

		if(!TextUtils.isEmpty(addr))
		{// keep an IP address or a known debug domain, otherwise fall back to the default domain
			if(Pattern.compile("\\d+.\\d+.\\d+.\\d+").matcher(addr).find()
					|| SERVER_ADDR_DEBUG2.equals(addr) || SERVER_ADDR_DEBUG3.equals(addr))
			{
				LogUtil.logd("user set domain " + addr);
			}
			else
				if(IfireApplication.AppInfo.DEBUG)
					addr = SERVER_ADDR_DEBUG2;
				else
					addr = SERVER_ADDR_RELEASE;
		}
		else
		{
			// Reached only when the stored value is an empty string, because a missing key already
			// yields the build default.
			if(IfireApplication.AppInfo.DEBUG)
				addr = SERVER_ADDR_DEBUG2;
			else
				addr = SERVER_ADDR_RELEASE;
		}
		SERVER_ADDR = addr;
	}
	
	public static final String SERVER_LINK_OUTPUT = "SERVER_LINK_OUTPUT";
	/**
	 * Read once at class load from the same stored settings as the server address.
	 */
	public static final boolean SERVER_LINK_DEBUG = MyShared.getBoolean(SERVER_LINK_OUTPUT, false);
	
	/**
	 * Milliseconds, applied to both the connect and read timeouts, so each phase may take up to 15
	 * seconds.
	 */
	private static final int TIME_OUT = 15 * 1000;
	
	/**
	 * With a value of 1 the retry loop in postHandleNotFile makes exactly one attempt, so a failed
	 * request is not resent.
	 */
	private static final int REPEAT_TIME = 1;
	/**
	 * Pause in milliseconds before the mask overload returns its canned response.
	 */
	private static final int SLEEP = 300;
	
	/**
	 * Separates multipart parts; each part starts with "--" plus this value, and the body ends
	 * with "--" plus this value plus "--".
	 */
	private static final String BOUNDARY = "---------------------------7da2137580612";
	private static final String ENDLINE = "--" + BOUNDARY + "--" + "\r\n";
	private final static String ENCODE_TYPE = "UTF-8";
	private static final String REQUEST_MOTHOD = "POST";
	private static final String SERVER_URL = "http://%s/FireManagerService/%s";
	private static final String SERVER_URL2 = "https://%s/FireManagerService/%s";


	/**
	 * Its check methods return without throwing, and it reports no accepted issuers.
	 */
	public class TrustAllCerts implements X509TrustManager
	{
		@Override
		public X509Certificate[] getAcceptedIssuers()
		{
			return new X509Certificate[0];
		}
		@Override
		public void checkClientTrusted(X509Certificate[] certs, String authType)
		{
		}
		@Override
		public void checkServerTrusted(X509Certificate[] certs, String authType)
		{
		}
	}

	/**
	 * Builds a socket factory from a fresh TLS context; any exception while creating or
	 * initialising the context is swallowed and null is returned.
	 */
	private SSLSocketFactory createSSLSocketFactory()
	{
		SSLSocketFactory ssGFactory = null;
		try
		{
			SSLContext sslContext = SSLContext.getInstance("TLS");
			// default trust managers: server certificates are validated
			sslContext.init(null, null, new SecureRandom());
			ssGFactory = sslContext.getSocketFactory();
		} catch (Exception e)
		{
		}
		return ssGFactory;
	}
	
	
	
	private boolean isPerformanceEnable = MyShared.getBoolean("KEY_PERFORMANCE_SWITCH", false);
	/**
	 * Hosts that get the https URL and the socket factory above; the match against SERVER_ADDR is
	 * exact string equality, so an address carrying a port never matches.
	 */
	private List<String> mHttpsHost = new ArrayList<>();
	private CookieManager mCookieManager;

	private HttpEngine()
	{
		mHttpsHost.add("api2.example");
		mHttpsHost.add("api.example");

		// ACCEPT_ORIGINAL_SERVER stores only cookies whose domain matches the host that sent them.
		// setDefault makes every HttpURLConnection in the process use this manager, not just this
		// class's connections.
		mCookieManager = new CookieManager();
		mCookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
		CookieHandler.setDefault(mCookieManager);
	}
	
	/**
	 * Synchronized so that two threads making the first call cannot each construct an instance and
	 * install two cookie managers.
	 */
	public static synchronized HttpEngine getInstance()
	{
		if (null == instance) {
			instance = new HttpEngine();
		}
		return instance;
	}

	/**
	 * Returns the cookies currently held for all hosts, as accumulated from earlier replies.
	 */
	public List<HttpCookie> getCookies() {
		return mCookieManager.getCookieStore().getCookies();
	}

	public static String mergeWebUrl(Map<String, Object> parmMap,String apiName)
	{
		String parmString = joinParams(parmMap);
		String urlFormat = getInstance().mHttpsHost.contains(SERVER_ADDR) ? SERVER_URL2 : SERVER_URL;
		return String.format(urlFormat, SERVER_ADDR, apiName) + "?" + parmString;
	}

	/**
	 * Null values, empty strings and values that are neither String nor List are skipped. A List
	 * repeats its key once per non-empty element, e.g. ids=[1,2] gives "ids=1&ids=2". Output is
	 * URL-encoded and therefore ASCII, which the form post relies on for its byte count.
	 */
	public static String joinParams(Map<String, Object> parmMap)
	{
		StringBuilder sb = new StringBuilder();
		for (String key : parmMap.keySet())
		{
			Object value = parmMap.get(key);
			if (null != value)
			{
				if(value instanceof String)
				{
					String val = (String) value;
					if (!TextUtils.isEmpty(val))
					{
						sb.append(key).append("=");
						try
						{
							sb.append(URLEncoder.encode(val, "utf-8"));
							sb.append("&");
						} catch (UnsupportedEncodingException e2)
						{
							e2.printStackTrace();
						}
					}
				}
				else
				if(value instanceof List)
				{
					List<Object> valList = (List<Object>) value;
					if (null != valList)
					{
						Gson gson = new Gson();
						for (int i = 0; i < valList.size(); i++)
						{
							String val;
							// Non-String elements become their Gson JSON text before encoding,
							// e.g. an object element becomes {"a":1} and is then percent-encoded.
							if(!(valList.get(i) instanceof String))
								val = gson.toJson(valList.get(i));
							else
								val = (String) valList.get(i);
							if (!TextUtils.isEmpty(val))
							{
								sb.append(key).append("=");
								try
								{
									sb.append(URLEncoder.encode(val, "utf-8"));
									sb.append("&");
								} catch (UnsupportedEncodingException e2)
								{
									e2.printStackTrace();
								}
							}
						}
					}
				}
			}
		}
		// drop the trailing "&"
		return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
	}
	
	/**
	 * A call with no file arguments gets an empty varargs array, so it takes the form-post path
	 * just like a null one.
	 */
	public HttpResult postHandle(String apiName, Map<String, Object> parmMap, FileBean ... fileBeans) 
	{
		if (null != fileBeans && fileBeans.length > 0) 
		{
			return postHandleFile(apiName, parmMap, fileBeans);
		}
		else
		{
			return postHandleNotFile(apiName, parmMap);
		}
	}
	
	/**
	 * Makes two passes: the first adds up part headers, file sizes, text parameters and the
	 * closing line into a Content-Length, and the second writes the same parts. Text parameters go
	 * first, then each file, then the closing boundary. Every value in parmMap must be a String or
	 * null, because each value is cast to String.
	 */
	private HttpResult postHandleFile(String apiName, Map<String, Object> parmMap, FileBean ... fileBeans)
	{
		HttpResult info = new HttpResult();
		// Result codes are -100 before any outcome, -101 on IOException, -102 on
		// JsonSyntaxException, -104 when a slow upload is aborted, the HTTP status on a non-200
		// reply, and 0 on success.
		info.code = ApiError.ERROR_UNKNOW;
		
		URL url = null;
		String response = null;
		
		StringBuilder sb = new StringBuilder();
		
		HttpURLConnection conn = null;
		OutputStream out = null;
		InputStream in = null;
		ByteArrayOutputStream bos = null;
		byte[] image = null;
		int fileDataLength = 0;
		
		String firstLinePrefix = "--";// 开始的分界线。
		String endLine = "--" + BOUNDARY + "--" + "\r\n";// 最后一行的分界线，包含结束符

		String lineEnd = "\r\n";

		try 
		{
			int length = fileBeans.length;
			for (int i = 0; i < length; i++) 
			{
				FileBean fileBean = fileBeans[i];
				
				sb.setLength(0);
				sb.append(firstLinePrefix).append(BOUNDARY).append(lineEnd);
				sb.append("Content-Disposition: form-data;name=\"")
						.append(fileBean.getParameterName())
						.append("\";filename=\"")
						.append(fileBean.getFilename()).append("\"\r\n");
				sb.append("Content-Type: ").append(fileBean.getContentType())
						.append("\r\n\r\n");
				// This extra line break accounts for the one written after each file's data in the
				// sending loop, keeping the two passes' byte counts equal.
				sb.append("\r\n");
				
				byte[] byte_begin = sb.toString().getBytes(ENCODE_TYPE);

				fileDataLength += byte_begin.length;
				fileDataLength += fileBean.getFile().length();
			}
			
			sb.setLength(0);
			for (String key : parmMap.keySet())
			{
				String value = (String) parmMap.get(key);
				
				// Empty or null values produce no part in either pass, so the counted and written
				// parameter bytes match.
				if(TextUtils.isEmpty(value))
					continue;
				
				sb.append(firstLinePrefix);
				sb.append(BOUNDARY);
				sb.append(lineEnd);
				sb.append("Content-Disposition: form-data; name=\"" + key
						+ "\"\r\n\r\n");
				sb.append(value);
				sb.append(lineEnd);
			}
			
			image = sb.toString().getBytes(ENCODE_TYPE);
			
			fileDataLength += image.length;
			
			fileDataLength += endLine.getBytes().length;
			
			if(mHttpsHost.contains(SERVER_ADDR))
			{
				url = new URL(String.format(SERVER_URL2, SERVER_ADDR, apiName));
			}
			else
			{
				url = new URL(String.format(SERVER_URL, SERVER_ADDR, apiName));
			}
			conn = (HttpURLConnection) url.openConnection();
			if(mHttpsHost.contains(SERVER_ADDR))
			{
				((HttpsURLConnection)conn).setSSLSocketFactory(createSSLSocketFactory());
			}

			conn.setRequestMethod(REQUEST_MOTHOD);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setReadTimeout(TIME_OUT);
			conn.setConnectTimeout(TIME_OUT);

			conn.setRequestProperty("Accept",
					"image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
			conn.setRequestProperty("Accept-Language", "zh-CN");
			conn.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + BOUNDARY);
			conn.setRequestProperty("Content-Length",
					String.valueOf(fileDataLength));
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Response-Type", "json");
			// Chunked streaming sends the body as it is written instead of buffering it, so a
			// large file is never held whole in memory.
			conn.setChunkedStreamingMode(0);

			LogUtil.logd(TAG, "Map=-" + parmMap);
			LogUtil.logd(TAG, "request=-" + conn.getURL() + "?" + joinParams(parmMap));

			conn.connect();

			out = conn.getOutputStream();
			// The text parameter parts precede every file part in the body.
			out.write(image);
			final byte[] bytes = new byte[1024];
			int numRead = 0;
			length = fileBeans.length;
			LogUtil.logd("start uploadFile");
			
			// Speed is measured in bytes per millisecond, checked once more than 10 seconds have
			// passed. E.g. 300,000 bytes in 10,001 ms gives speed 29, below 35, and if progress is
			// 40, below 80, the upload stops. A file already 80% sent keeps going however slow it
			// is.
			int UPLOAD_SPEED = 35;
			int UPLOAD_PROGRESS = 80;
			boolean isBreak= false;
			
			for(int i=0; i<length; i++)
			{
				FileBean fileBean = fileBeans[i];
				sb.setLength(0);
				sb.append(firstLinePrefix).append(BOUNDARY).append(lineEnd);
				sb.append("Content-Disposition: form-data;name=\"")
						.append(fileBean.getParameterName())
						.append("\";filename=\"")
						.append(fileBean.getFilename()).append("\"\r\n");
				sb.append("Content-Type: ").append(fileBean.getContentType())
						.append("\r\n\r\n");
				
				
				byte[] byte_begin = sb.toString().getBytes(ENCODE_TYPE);
				out.write(byte_begin);
				
				FileInputStream raf = new FileInputStream(fileBean.getFile());
				try
				{
				long sendTime = System.currentTimeMillis();
				// An empty file never enters the read loop, because read returns -1 at once, so
				// progress is never divided by a zero length.
				int fileLen = (int) fileBean.getFile().length();
				int sendLen = 0;
				int sendMark = 0;
				LogUtil.logd("uploadFile " + fileBean.getFilename()+"["+Float.toString(fileLen/(float)1024)+"k]");
				while ((numRead = raf.read(bytes, 0, 1024)) != -1)
				{
					out.write(bytes, 0, numRead);
					sendLen += numRead;
					long curTime = System.currentTimeMillis();
					if(curTime - sendTime > 10000)
					{
						// abort the upload when it stays too slow before most of the file is sent
						int speed = (int) ((sendLen - sendMark) / (System.currentTimeMillis() - sendTime));
						int progress = 100 * sendLen / fileLen;
						LogUtil.logd(String.format("speed=%d,progress=%d", speed, progress));
						if(speed < UPLOAD_SPEED && progress < UPLOAD_PROGRESS)
						{
							isBreak = true;
							break;
						}
						sendMark = sendLen;
						// Restarting the window here makes each check measure only the bytes sent
						// since the previous check.
						sendTime = System.currentTimeMillis();
					}
				}
				if(!isBreak)
					LogUtil.logd("upload speed = " + (int) (sendLen / (System.currentTimeMillis() - sendTime + 1)));
				}
				finally
				{
					// Closes the file even if writing to the connection throws.
					raf.close();
				}
				
				// After an abort the remaining files and the closing boundary are not sent, and
				// the upload is reported as failed.
				if(isBreak)
				{
					info.code = ApiError.ERROR_UPLOAD_FILE;
					return info;
				}
				out.write("\r\n".getBytes());
			}
			LogUtil.logd("end uploadFile");
			byte[] end_data = endLine.getBytes();
			out.write(end_data);
			out.flush();

			// Blocks until the server answers; a non-200 status returns that status as the code
			// with no response text, and the finally block still closes everything.
			int resCode = conn.getResponseCode();
			if (resCode != HttpURLConnection.HTTP_OK) 
			{
				LogUtil.loge(TAG, apiName + " response HttpError " + resCode);
				info.code = resCode;
				return info;
			} 
			else 
			{
				in = conn.getInputStream();
				bos = new ByteArrayOutputStream();

				int count = 0;
				while ((count = in.read(bytes)) != -1) 
				{
					bos.write(bytes, 0, count);
				}

				// The reply is decoded as UTF-8 after being read fully into memory.
				response = new String(bos.toByteArray(), ENCODE_TYPE);
				
				LogUtil.logd(TAG, apiName + " response-=" + response);
			}
			
			info.response = response;
			info.code = 0;
		} 
		catch (IOException e) 
		{
			info.code = ApiError.ERROR_IO;
			LogUtil.loge(TAG, apiName + " response IOException: ");
		} 
		catch (JsonSyntaxException e) 
		{
			info.code = ApiError.ERROR_DATA;
			LogUtil.loge(TAG, apiName + " response JsonSyntaxException: " + response);
			e.printStackTrace();
			CrashHandler.saveCrash2File(getAppContext(), e,
					String.format("%s - Map [%s]\n\nresponse [%s]", apiName,
							parmMap.toString(), response));
		} 
		finally 
		{
			try 
			{
				if (out != null) 
				{
					out.close();
				}
				if (in != null) 
				{
					in.close();
				}
				if (bos != null) 
				{
					bos.close();
				}
				if (conn != null) 
				{
					conn.disconnect();
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		
		return info;
	}
	
	/**
	 * Sends joinParams output as the body of a URL-encoded POST. An IOException or non-200 status
	 * records its code and moves to the next attempt, and the last attempt's code is returned. A
	 * 200 reply stores the text, sets code 0 and stops the loop.
	 */
	private HttpResult postHandleNotFile(String apiName, Map<String, Object> parmMap)
	{
		HttpResult info = new HttpResult();
		info.code = ApiError.ERROR_UNKNOW;
		
		URL url = null;
		String response = null;
		HttpURLConnection conn = null;
		OutputStream out = null;
		InputStream in = null;
		ByteArrayOutputStream bos = null;
		byte[] bytes = new byte[1024];
		
		final int repeatTime = REPEAT_TIME;
		
		for(int rep=0; rep<repeatTime; rep++)
		{
			try
			{
				if(mHttpsHost.contains(SERVER_ADDR))
				{
					url = new URL(String.format(SERVER_URL2, SERVER_ADDR, apiName));
				}
				else
				{
					url = new URL(String.format(SERVER_URL, SERVER_ADDR, apiName));
				}
				String parmStr = joinParams(parmMap);
				conn = (HttpURLConnection) url.openConnection();
				if(mHttpsHost.contains(SERVER_ADDR))
				{
					((HttpsURLConnection)conn).setSSLSocketFactory(createSSLSocketFactory());
				}
				conn.setRequestMethod(REQUEST_MOTHOD);
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setReadTimeout(TIME_OUT);
				conn.setConnectTimeout(TIME_OUT);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.setRequestProperty("Connection", "keep-alive");
				conn.setRequestProperty("Response-Type", "json");
				// The encoded string is pure ASCII, so its byte length under the default charset
				// equals its character count.
				conn.setRequestProperty("Content-Length", String.valueOf(parmStr.getBytes().length));
				conn.setChunkedStreamingMode(0);
				
				LogUtil.logd(TAG, "Map=-" + parmMap);
				LogUtil.logd(TAG, "request=-" + conn.getURL() + "?" + parmStr);

				conn.connect();
				
				out = conn.getOutputStream();
				out.write(parmStr.getBytes());
				out.flush();
				
				int resCode = conn.getResponseCode();
				if(resCode != HttpURLConnection.HTTP_OK)
				{
					LogUtil.loge(TAG, apiName + " response HttpError " + resCode);
					info.code = resCode;
					
					if (resCode == 500)
					{
						// Slashes in the API name become underscores, e.g. "user/login" is saved
						// under "user_login", along with the full request URL and parameters.
						CrashHandler.saveHttp2File(apiName.replace("/", "_"), conn.getURL() + "?" + parmStr);
					}
					
					continue;
				}
				else
				{
					in = conn.getInputStream();
					
					int count = 0;
					bos = new ByteArrayOutputStream();
					while((count = in.read(bytes)) != -1)
					{
						bos.write(bytes, 0, count);
					}
					response = new String(bos.toByteArray(), ENCODE_TYPE);
					
					LogUtil.logd(TAG, apiName + " response-=" + response);
				
					info.response = response;
					info.code = 0;
					break;
				}
			}
			catch (IOException e)
			{
				info.code = ApiError.ERROR_IO;
				LogUtil.loge(TAG, apiName + " response IOException: ");
			}
			catch (JsonSyntaxException e)
			{
				info.code = ApiError.ERROR_DATA;
				LogUtil.loge(TAG, apiName + " response JsonSyntaxException: " + response);
				e.printStackTrace();
				CrashHandler.saveCrash2File(getAppContext(), e,
						String.format("%s - Map [%s]\nencryptInfo=%d\n\nresponse [%s]", apiName,
								parmMap.toString(), 0, response));
			}
			finally
			{
				try
				{
					// Runs after every attempt, including the continue on a non-200 status, so
					// each attempt opens a new connection.
					if(out!=null)
		            	out.close();
					if(in!=null)
						in.close();
					if(bos != null)
						bos.close();
					if(conn!=null)
						conn.disconnect();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
			}
		}

		return info;
	}
	
	/**
	 * Contacts no server: after the pause it returns responseMask with code 0. If the sleep is
	 * interrupted, the code stays ERROR_UNKNOW and the response stays null.
	 */
	public HttpResult postHandle(String apiName, Map<String, Object> parmMap, String responseMask)
	{
		LogUtil.logd(TAG, "request=-" + String.format("%s/%s", SERVER_URL, apiName) + "?" + joinParams(parmMap));
		
		HttpResult info = new HttpResult();
		info.code = ApiError.ERROR_UNKNOW;
		try
		{// delay before handing back the mask response
			Thread.sleep(SLEEP);
			LogUtil.logd(TAG, "mask response-=" + responseMask);
			info.response = responseMask;
			info.code = 0;
		}
		catch (InterruptedException e)
		{
			LogUtil.loge(TAG, apiName + " response InterruptedException: ");
		}
		catch (JsonSyntaxException e)
		{
			info.code = ApiError.ERROR_DATA;
		}

		return info;
	}


}
