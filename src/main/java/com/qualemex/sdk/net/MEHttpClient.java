/*
 * Sends HTTP GET and multipart POST requests through HttpURLConnection and wraps status, headers
 * and body in an MEResponse. The public get and post methods build a GET or POST request object
 * and pass it to getOrPost, which blocks; the async variants make the same call on a new thread
 * and hand the response to the delegate there. POST bodies are written as multipart form text with
 * one shared boundary, which has to match the boundary that getOrPost puts in the Content-Type
 * header. Network exceptions are caught and returned as responses whose body is a JSON error from
 * MEResult.jsonFormat.
 */
package com.qualemex.sdk.net;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.qualemex.game.MEConst;
import com.qualemex.game.MEResult;
import com.qualemex.game.MEVar;
import com.qualemex.game.atme.MEDelegate;
import com.qualemex.sdk.utils.MEUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 基础的http请求组件
 */
public class MEHttpClient {
	private static String TAG = "QWHttpClient";

	/**
	 * Used both for building bodies and in the POST Content-Type header; the two have to agree, or
	 * the server cannot split the fields.
	 */
	private static String strBoundary = "3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f";

	/**
	 * Multiplied by 1000 for both the connect and the read timeout; being public static, a change
	 * applies to every later request of every instance.
	 */
	public static int HTTP_TIME_OUT = MEConst.N_HTTP_TIME_OUT; // 秒

	public MEHttpClient() {
		// On API levels below FROYO, HTTP keep-alive is turned off for the whole process through a
		// system property.
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
			System.setProperty("http.keepAlive", "false");
		}
	}

	/**
	 * 发送Http请求 通用部分处理
	 */
	private MEResponse getOrPost(Request request) {
		// Exceptions never leave this method: each path yields an MEResponse, and the finally
		// block disconnects the connection after the body has been read fully into memory.
		HttpURLConnection conn = null;
		MEResponse response = null;
		try {
			URL url = new URL(request.url);
			MEUtils.logd(TAG,"url:"+url);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(HTTP_TIME_OUT * 1000);
			conn.setReadTimeout(HTTP_TIME_OUT * 1000);

			// addRequestProperty keeps every value of a multi-valued header instead of replacing
			// the earlier one.
			if (request.headers != null)
				for (String header : request.headers.keySet())
					for (String value : request.headers.get(header))
						conn.addRequestProperty(header, value);

			// include the client name as part of the User-Agent string
			conn.setRequestProperty("User-Agent",
					System.getProperties().getProperty("http.agent") + TAG);
			
			
			if (request instanceof POST) {
				conn.setRequestProperty("Connection", "Keep-Alive");
				conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + strBoundary);
				byte[] payload = ((POST)request).body;
				conn.setDoOutput(true);
				conn.setDoInput(true);
				// Fixed-length mode sends a Content-Length equal to payload.length, so exactly
				// these bytes must be written; a null body fails here and ends in the generic
				// error response.
				conn.setFixedLengthStreamingMode(payload.length);
				OutputStream out = conn.getOutputStream();
				out.write(payload);
				int status = conn.getResponseCode();
				// A non-2xx status is answered with a JSON error built from the status and reason
				// and no headers; the body stream is not read then, because getInputStream throws
				// for error statuses.
				if ( status / 100 != 2 ) {
					String msg = MEResult.jsonFormat(status, conn.getResponseMessage(), null);
					response = new MEResponse(status, null, msg.getBytes());
				}
			}

			// Reached by every GET and by POST with a 2xx status; a GET that gets a 4xx or 5xx
			// status throws from getInputStream and ends as the I/O error response.
			if ( response == null ) {
				BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
				byte[] body = readStream(in);
				response = new MEResponse(conn.getResponseCode(), conn.getHeaderFields(), body);
			}
			return response;
		} catch (UnknownHostException e) {
			// UnknownHostException extends IOException
			e.printStackTrace(System.err);
			// Catch order matters: both specific exceptions are IOExceptions, so they must come
			// before the IOException catch to keep their own codes.
			return new MEResponse(MEConst.CODE_UNKNOWN_HOST, new Hashtable<String,List<String>>()
					, MEResult.jsonFormat(MEConst.CODE_UNKNOWN_HOST, null, null).getBytes());
		} catch (SocketTimeoutException e) {
			// SocketTimeoutException extends IOException
			e.printStackTrace(System.err);
			return new MEResponse(MEConst.CODE_NET_TIMEOUT, null
					, MEResult.jsonFormat(MEConst.CODE_NET_TIMEOUT).getBytes());
		} catch (IOException e) {
			e.printStackTrace(System.err);
			return new MEResponse(MEConst.CODE_NET_IO_ERR, null
					, MEResult.jsonFormat(MEConst.CODE_NET_IO_ERR).getBytes());
		} catch (Exception e) {
			e.printStackTrace(System.err);
			return new MEResponse(MEConst.CODE_NET_UNKNOWN_ERR, null
					, MEResult.jsonFormat(MEConst.CODE_NET_UNKNOWN_ERR).getBytes());
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	/**
	 * 同步GET请求 Makes a GET request to a given URL.
	 */
	public MEResponse get(final String url, Map<String,List<String>> headers, final Bundle parameters) {
		// The GET constructor appends the encoded parameters to url as a query string.
		GET get = new GET(url, headers, parameters);
		return getOrPost(get);
	}

	/**
	 * 同步GET请求 Makes a GET request to a given URL.
	 */
	public MEResponse get(final String url, final Bundle parameters) {
		return get(url, null, parameters);
	}

	/**
	 * 异步GET请求 Makes a GET request to a given URL.
	 */
	public void getAsync(final String url, final Bundle parameters,
						 final MEDelegate.HttpRequestDelegate _delegate) {
		getAsync(url, null, parameters, _delegate);
	}

	/**
	 * 异步GET请求 Makes a GET request to a given URL.
	 */
	public void getAsync(final String url, final Map<String,List<String>> headers,
						 final Bundle parameters, final MEDelegate.HttpRequestDelegate _delegate) {
		// A new thread per call; the delegate runs on that worker thread, not on the caller's.
		new Thread() {
			@Override public void run() {
				MEResponse resp = get(url, headers, parameters);
				if (null != _delegate)
					_delegate.response(resp);
			}
		}.start();
	}


	/**
	 * 同步POST请求 Makes a POST request to a given URL.
	 */
	public MEResponse post(String url, Map<String,List<String>> headers, byte[] body) {
		// The Content-Type is still multipart with strBoundary, so body must already be multipart
		// text built with that boundary.
		POST post = new POST(url, headers, body);
		return getOrPost(post);
	}

	/**
	 * 同步POST请求 Makes a POST request to a given URL.
	 */
	public MEResponse post(String url, Bundle parameters) {
		// Not signed: no sign field is added, unlike the Bundle overload of postAsync.
		String postbody = encodePostBody(parameters, strBoundary, "");
		POST post = new POST(url, null, postbody.getBytes());
		return getOrPost(post);
	}

	/**
	 * 异步POST请求 Makes a POST request to a given URL.
	 */
	public void postAsync(String url, Bundle parameters, MEDelegate.HttpRequestDelegate
			_delegate) {
		postAsync(url, null, parameters, _delegate);
	}

	/**
	 * 异步POST请求 Makes a POST request to a given URL.
	 */
	public void postAsync(final String url, Map<String,List<String>> headers, final Bundle
			parameters, final MEDelegate.HttpRequestDelegate _delegate) {
		// The body is built and signed on the calling thread, before the worker thread starts.
		final String postbody = signPostBody(parameters, strBoundary, "");
		System.out.println("post url:"+url);
		MEUtils.logd(TAG,"post-url:"+url);
		MEUtils.logd(TAG,"post-body:"+postbody);
		postAsync(url, headers, postbody.getBytes(), _delegate);
	}

	/**
	 * 异步POST请求 Makes a POST request to a given URL.
	 */
	public void postAsync(final String url, Map<String,List<String>> headers, final byte[] body,
                final MEDelegate.HttpRequestDelegate _delegate) {
		new Thread() {
			@Override public void run() {
				MEResponse resp = post(url, headers, body);
				MEUtils.logd(TAG,"resp:"+resp.bodyString());
				if (null != _delegate)
					_delegate.response(resp);
			}
		}.start();
	}


	/**
	 * Reads in 1024-byte chunks until read returns -1, collecting the whole body in memory.
	 */
	private static byte[] readStream(BufferedInputStream in) throws IOException {
		byte tmp[] = new byte[1024]; // Shouldn't be too small
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1024);
		while (true) {
			int read = in.read(tmp);
			if (read == -1)
				break;
			byteArrayOutputStream.write(tmp, 0, read);
		}
		return byteArrayOutputStream.toByteArray();
	}


	/**
	 * GET请求
	 */
	private class GET extends Request {

		public GET(String url, Map<String,List<String>> headers, Bundle params) {
			super(url, headers);
			this.url = (params != null) ? url + "?" + encodeUrl(params) : url;
		}

	};

	/**
	 * POST请求
	 */
	private class POST extends Request {

		public byte[] body;

		public POST(String url, Map<String,List<String>> headers, byte[] body) {
			super(url, headers);
			this.body = body;
		}

	}

	/**
	 * Plain holder for url and headers; getOrPost tells a POST apart with instanceof, and GET adds
	 * no fields of its own.
	 */
	private class Request {
		public String url;
		public Map<String,List<String>> headers;

		public Request(String url, Map<String,List<String>> headers) {
			this.url = url;
			this.headers = headers;
		}

	}

	/**
	 * 编码URL
	 * 
	 * @param parameters 参数
	 * @return
	 */
	public static String encodeUrl(Bundle parameters) {
		if (parameters != null) {
			StringBuilder sb = new StringBuilder();
			boolean first = true;
			for (String key : parameters.keySet()) {
				Object parameter = parameters.get(key);
				// Only String values are written; other types are skipped, and first puts '&' only
				// between pairs that were written.
				if (parameter instanceof String) {
					if (first) {
						first = false;
					} else {
						sb.append("&");
					}
					sb.append(URLEncoder.encode(key) + "=" + URLEncoder.encode(parameters.getString(key)));
				}
			}
			return sb.toString();
		} else {
			// A null Bundle gives an empty query.
			return "";
		}
	}

	/**
	 * 编码POST参数
	 * 
	 * @param parameters 参数
	 * @return
	 */
	@SuppressLint("NewApi")
	public static String encodePostBody(Bundle parameters, String boundary,
			String dictName) {
		if (parameters != null) {
			StringBuilder sb = new StringBuilder();
			// Each field is a Content-Disposition line, a blank line, the value, then CRLF and a
			// boundary line; {a:"1"} with boundary B gives "--B\r\nContent-Disposition: form-data;
			// name=\"a\"\r\n\r\n1\r\n--B\r\n\r\n--B\r\n".
			sb.append("--" + boundary + "\r\n");
			for (String key : parameters.keySet()) {
				Object parameter = parameters.get(key);
				String value = "";
				String fieldName = "";
				if(MEUtils.isNullOrEmpty(dictName)){
					fieldName = key;
				} else {
					// A non-empty dictName gives names like user[id] for key id.
					fieldName = dictName + "[" + key+"]";
				}
				// A nested Bundle recurses with its key as dictName, so {user:{id:"7"}} yields a
				// field user[id]; one level deeper, only the inner key prefixes, so user then addr
				// then city gives addr[city].
				if (parameter instanceof Bundle) {
					// its own fields, as key[field]; the bundle itself is no field
					sb.append(encodePostBody((Bundle) parameter, boundary, key));
					continue;
				} else if (parameter instanceof String) {
					value = (String) parameter;
				} else if (parameter instanceof Integer ||
						parameter instanceof Float ||
						parameter instanceof Double ||
						parameter instanceof Boolean) {
					value = "" + parameter;
				} else {
					// A null value is sent as an empty string; other objects use toString.
					value = parameter!=null?parameter.toString():value;
				}
				sb.append("Content-Disposition: form-data; name=\""+ fieldName + "\"\r\n\r\n"+ value);
				sb.append("\r\n" + "--" + boundary + "\r\n");
			}
			// Adds one more CRLF and boundary line after the last field.
			sb.append("\r\n" + "--" + boundary + "\r\n");
			return sb.toString();
		} else {
			return "";
		}
	}

	/**
	 * 给POST参数设置签名
	 *
	 * @param parameters 参数
	 * @return
	 */
	public static String signPostBody(Bundle parameters, String boundary,
									  String dictName) {
		if (parameters != null) {
			StringBuilder sb = new StringBuilder();
			StringBuilder signBody = new StringBuilder();
			Set<String> keys = parameters.keySet();
			List<String> listKeys = new ArrayList<String>();
			listKeys.addAll(keys);
			for (int i = 0; i < listKeys.size(); i++) {
				System.out.println("============="+listKeys.get(i));
			}
			// Sorting with MEUtils.ALPHABETICAL_ORDER makes the signed string independent of
			// Bundle iteration order; the form fields follow the same order.
			Collections.sort(listKeys, MEUtils.ALPHABETICAL_ORDER);
			for (int i = 0; i < listKeys.size(); i++) {
				System.out.println("======="+"sort"+"======"+listKeys.get(i));
			}

			sb.append("--" + boundary + "\r\n");

			for (String key :listKeys ) {
				Object parameter = parameters.get(key);
				String value = "";
				String fieldName = "";
				if(MEUtils.isNullOrEmpty(dictName)){
					fieldName = key;
				} else {
					fieldName = dictName + "[" + key+"]";
				}
				// Fields of a nested Bundle go through encodePostBody and add nothing to signBody,
				// so only top-level values enter the signature.
				if (parameter instanceof Bundle) {
					// its own fields, as key[field]; the bundle itself is no field
					sb.append(encodePostBody((Bundle) parameter, boundary, key));
					continue;
				} else if (parameter instanceof String) {
					value = (String) parameter;
				} else if (parameter instanceof Integer ||
						parameter instanceof Float ||
						parameter instanceof Double ||
						parameter instanceof Boolean) {
					value = "" + parameter;
				} else {
					value = parameter!=null?parameter.toString():value;
				}
				sb.append("Content-Disposition: form-data; name=\""+ fieldName + "\"\r\n\r\n"+ value);
				sb.append("\r\n" + "--" + boundary + "\r\n");
				// Pairs are fieldName=URL-encoded value joined by '&'; sorted keys a="1", b="x y"
				// give "a=1&b=x+y".
				signBody.append(fieldName+"=" + URLEncoder.encode(value));
				signBody.append("&");
			}

			String signBefore = signBody.toString();
			// drop the trailing "&"
			if (signBefore.length() > 0) {
				signBefore = signBefore.substring(0, signBefore.length() -1);
			}
			Log.e("sign", signBefore);
			// The signature is MD5 of the pair string with MEVar.signKey appended, sent as a last
			// field named sign.
			String sign = MEUtils.md5(signBefore+MEVar.signKey);
			Log.e("sign", sign);
			sb.append("Content-Disposition: form-data; name=\""+ "sign" + "\"\r\n\r\n"+ sign);
			sb.append("\r\n" + "--" + boundary + "\r\n");
			sb.append("\r\n" + "--" + boundary + "\r\n");
			return sb.toString();
		} else {
			// A null Bundle gives an empty body with no sign field.
			return "";
		}
	}
}
