/*
 * Sends blocking HTTP requests and captures each response in a UrlInfoEntity whose fields are read
 * through getters. Each request-taking constructor sends its request immediately through
 * HttpURLConnection: it writes an optional body, then stores the status, message, headers,
 * Content-Type, raw body bytes and a decoded string. The no-argument constructor followed by
 * doPost does the same through Commons HttpClient with form pairs. UrlInfoEntity is an inner
 * class, so each static helper creates a throwaway UrlInfoUtil to build an entity. Exceptions
 * raised while sending or reading are logged rather than thrown, so callers should check for a
 * zero responseCode or null content.
 */
package ixlavik.util;

import ixlavik.loginfo.SelfLogger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HeaderElement;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;

public class UrlInfoUtil {
	/**
	 * A request-and-response snapshot. Its fields are written only while a constructor or doPost
	 * runs and are exposed read-only afterwards. An entity that never reached a server keeps the
	 * defaults null and 0.
	 */
	public class UrlInfoEntity {
		/**
		 * Set only by the HttpURLConnection paths. doPost leaves it null.
		 */
		private URL url;
		public URL getUrl() {
			return url;
		}
		/**
		 * Holds the raw byte[] body after a HttpURLConnection request, but a String after doPost.
		 * Callers must check the type before casting.
		 */
		private Object content;
		public Object getContent() {
			return content;
		}
		/**
		 * The body decoded to text. It stays null when the status is 500 or above, because the
		 * body is then not read.
		 */
		private String contentString;
		public String getContentString() {
			return contentString;
		}

		/**
		 * The raw Content-Type response header, such as "text/html; charset=GBK". Null if the
		 * server sent none.
		 */
		private String contentType;
		public String getContentType() {
			return contentType;
		}
		/**
		 * Zero means no response was received, for example after a connect timeout or a malformed
		 * URL.
		 */
		private int responseCode;
		public int getResponseCode() {
			return responseCode;
		}
		private String responseMessage;
		public String getResponseMessage() {
			return responseMessage;
		}
		/**
		 * Taken from HttpURLConnection.getHeaderFields. That map keeps the status line under a
		 * null key, and each header maps to all of its values. doPost does not fill it.
		 */
		private Map<String, List<String>> responseHeaders;
		public Map<String, List<String>> getResponseHeaders() {
			return responseHeaders;
		}

		/**
		 * @param httpUrl http地址
		 */
		public UrlInfoEntity(String httpUrl) {
			// With no method and no body, the connection keeps HttpURLConnection's default method,
			// GET.
			createUrlInfoEntity(httpUrl, null, null, null, null);
		}

		/**
		 * @param httpUrl http地址
		 * @param methodName 请求方法名（如：GET、POST）
		 * @param requestBody 请求体内容
		 * @param requestContentType 请求内容格式（如：text/html; charset=GBK、application/xml）
		 * @param charset 请求字符编码
		 */
		public UrlInfoEntity(String httpUrl, String methodName, String requestBody, String requestContentType, String charset) {
			createUrlInfoEntity(httpUrl, methodName, requestBody, requestContentType, charset);
		}

		/**
		 * Delegates to the six-argument String-body variant with no Basic credentials.
		 */
		private void createUrlInfoEntity(String httpUrl, String methodName, String requestBody, String requestContentType, String charset) {
			createUrlInfoEntity(httpUrl, methodName, requestBody, requestContentType, charset, null);
		}

		/**
		 * Sends a form POST through Commons HttpClient instead of HttpURLConnection. mapFormParams
		 * must be non-null, because isEmpty is called on it outside the try. Setup errors
		 * therefore reach the caller, while errors during execution are only logged.
		 */
		public void doPost(String httpUrl, String requestContentType, String charset,
				Map<String, String> mapFormParams){
			SelfLogger.inputParam(httpUrl, requestContentType, charset, mapFormParams);

			HttpClient client = new HttpClient();
			PostMethod postMethod = new PostMethod(httpUrl);

			if(!(requestContentType == null || requestContentType .equals(""))){
				postMethod.addRequestHeader("Content-Type", requestContentType);
			}
			// This client parameter sets the charset used to encode the form pairs in the body, so
			// a name or value such as "名称" is sent in that encoding.
			postMethod.getParams().setParameter("http.protocol.content-charset", charset);

			if(!mapFormParams.isEmpty()){
				int i=0;
				// The array is sized to the map and filled in the map's iteration order. For
				// example, two entries give data[0] and data[1] in that order.
				NameValuePair[] data = new NameValuePair[mapFormParams.size()];
				//设定请求体的键值对
				for (Map.Entry<String, String> entry : mapFormParams.entrySet()) {
					data[i] = new NameValuePair(entry.getKey(), entry.getValue());
					i++;
				}

				postMethod.setRequestBody(data);
			}
			try{
				// This call blocks until the status line and headers arrive. Every field below is
				// filled only if it returns normally.
				client.executeMethod(postMethod);

				Header header = postMethod.getResponseHeader("Content-Type");
				if(header!=null){
					contentType = header.getValue();
				}

				responseCode = postMethod.getStatusCode();
				responseMessage = postMethod.getStatusText();

				/*
				 * 只取返回的响应主体
				 */
				contentString = postMethod.getResponseBodyAsString();
				// The body is read again as a String, so content holds text here, not bytes as in
				// the other paths. releaseConnection in the finally block returns the connection
				// to the client whether or not this succeeds.
				content = postMethod.getResponseBodyAsString();
				}
				catch (Exception e) {
					SelfLogger.errorException(e, null, null);
				}
				finally{
					// 释放连接
					postMethod.releaseConnection();
				}

			}



		/**
		 * Leaves every field at its default. It is used by the static doPost, which then calls the
		 * instance doPost to fill the fields.
		 */
		public UrlInfoEntity() {
		}

		/**
		 * @param httpUrl http地址
		 * @param methodName 请求方法名（如：GET、POST）
		 * @param requestBody 请求体内容
		 * @param requestContentType 请求内容格式（如：text/html; charset=GBK、application/xml）
		 * @param charset 请求字符编码
		 * @param basicAuthorization Basic认证，采用格式为字符串“用户名:密码”的Base64编码。若不须Basic认证，则可为空
		 */
		public UrlInfoEntity(String httpUrl, String methodName, String requestBody, String requestContentType, String charset,
				String basicAuthorization) {
			createUrlInfoEntity(httpUrl, methodName, requestBody, requestContentType, charset, basicAuthorization);
		}

		/**
		 * Sends the request with a String body. Request properties are set before the body is
		 * written or a response is read, because HttpURLConnection rejects new request properties
		 * once it is connected.
		 */
		private void createUrlInfoEntity(String httpUrl, String methodName, String requestBody, String requestContentType, String charset,
				String basicAuthorization) {
			// A null URL sends nothing and leaves the entity empty.
			if (httpUrl != null) {
				InputStream in = null;
				try{
					url = new URL(httpUrl);
					HttpURLConnection uc = (HttpURLConnection)url.openConnection();
					// Both timeouts are 60000 ms, so a slow server can block the caller for about
					// one minute while connecting and another minute between reads.
					uc.setConnectTimeout(60000);
					uc.setReadTimeout(60000);
					// setDoOutput is required before getOutputStream can be called when a body is
					// present.
					uc.setDoOutput(true);
					uc.setDoInput(true);
					// Method names are upper-cased, so "post" is sent as "POST". Empty or null
					// keeps the default, GET.
					if (methodName != null && !methodName.equals("")) {
						uc.setRequestMethod(methodName.toUpperCase());
					}
					if (requestContentType != null && !requestContentType.equals("")) {
						uc.setRequestProperty("Content-Type", requestContentType);
					}
					if (charset != null && !charset.equals("")) {
						uc.setRequestProperty("Accept-Charset", charset);
					}

					// The value is sent after "Basic " exactly as given, so the caller supplies
					// the already Base64-encoded "user:password".
					if (basicAuthorization != null && !basicAuthorization.equals("")) {
						uc.setRequestProperty("Authorization", "Basic " + basicAuthorization);
					}

					// The body is encoded in the given charset, or in the platform default when
					// none is given. It is flushed and closed before getResponseCode, which
					// completes the exchange.
					if (requestBody != null && !requestBody.equals("")) {
						OutputStreamWriter out = new OutputStreamWriter(uc.getOutputStream(),
								charset != null && !charset.equals("") ? charset : Charset.defaultCharset().name());
						out.write(requestBody);
						out.flush();
						out.close();
					}
					// The first response getter triggers sending and waits for the server.
					contentType = uc.getContentType();
					responseCode = uc.getResponseCode();
					responseMessage = uc.getResponseMessage();
					responseHeaders = uc.getHeaderFields();
					// Below 400 the normal stream is read. From 400 to 499 the error stream is
					// read, so 4xx bodies are still captured. At 500 and above no body is read,
					// and content and contentString stay null.
					if (responseCode < 500) {
						in = new BufferedInputStream(responseCode < 400 ? uc.getInputStream() : uc.getErrorStream());
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						int b = 0;
						while ((b = in.read()) != -1) {
							baos.write(b);
						}
						in.close();
						byte[] byteTemp = baos.toByteArray();
						content = byteTemp;
						// The request charset is reused to decode the response, whatever charset
						// the server declared. With null, StringUtil's single-argument overload is
						// used.
						if (charset != null) {
							contentString = StringUtil.getString(byteTemp, charset);
						}
						else {
							contentString = StringUtil.getString(byteTemp);
						}
					}
				}
				catch(Exception e) {
					SelfLogger.errorException(e, null, null, httpUrl, methodName, requestBody, requestContentType, charset);
				}
				finally {
					// Closes the stream a second time in case an exception occurred after it was
					// opened but before the normal close.
					try {
						if (in != null) {
							in.close();
						}
					}
					catch (Exception e) {
						SelfLogger.errorException(e, null, null, httpUrl, methodName, requestBody, requestContentType, charset);
					}
				}
			}
		}

		/**
		 * @param httpUrl http地址
		 * @param methodName 请求方法名（如：GET、POST）
		 * @param requestBody 请求体内容
		 * @param requestContentType 请求内容格式（如：text/html; charset=GBK、application/xml）
		 * @param charset 请求字符编码
		 * @param basicAuthorization Basic认证，采用格式为字符串“用户名:密码”的Base64编码。若不须Basic认证，则可为空
		 */
		public UrlInfoEntity(String httpUrl, String methodName, byte[] requestBody, String requestContentType, String charset,
				String basicAuthorization) {
			createUrlInfoEntity(httpUrl, methodName, requestBody, requestContentType, charset, basicAuthorization);
		}

		/**
		 * Same flow as the String-body variant, but the body bytes are written unchanged, so the
		 * charset affects only Accept-Charset and response decoding.
		 */
		private void createUrlInfoEntity(String httpUrl, String methodName, byte[] requestBody, String requestContentType, String charset,
				String basicAuthorization) {
			if (httpUrl != null) {
				InputStream in = null;
				try{
					url = new URL(httpUrl);
					HttpURLConnection uc = (HttpURLConnection)url.openConnection();
					uc.setConnectTimeout(60000);
					uc.setReadTimeout(60000);
					uc.setDoOutput(true);
					uc.setDoInput(true);
					if (methodName != null && !methodName.equals("")) {
						uc.setRequestMethod(methodName.toUpperCase());
					}
					if (requestContentType != null && !requestContentType.equals("")) {
						uc.setRequestProperty("Content-Type", requestContentType);
						// This Accept value is added only when a Content-Type is given. It is sent
						// exactly as written.
						uc.setRequestProperty("Accept", "application/vnd.ngtp.org.if1.message+asn1,application/vnd.ngtp.org.if1.error+xml");
					}
					if (charset != null && !charset.equals("")) {
						uc.setRequestProperty("Accept-Charset", charset);
					}

					if (basicAuthorization != null && !basicAuthorization.equals("")) {
						uc.setRequestProperty("Authorization", "Basic " + basicAuthorization);
					}

					// An empty array counts as no body, so nothing is written and the method stays
					// as configured.
					if (requestBody != null && requestBody.length > 0) {
						OutputStream out = uc.getOutputStream();
						out.write(requestBody);
						out.flush();
						out.close();
					}
					contentType = uc.getContentType();
					responseCode = uc.getResponseCode();
					responseMessage = uc.getResponseMessage();
					responseHeaders = uc.getHeaderFields();
					if (responseCode < 500) {
						in = new BufferedInputStream(responseCode < 400 ? uc.getInputStream() : uc.getErrorStream());
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						int b = 0;
						while ((b = in.read()) != -1) {
							baos.write(b);
						}
						in.close();
						byte[] byteTemp = baos.toByteArray();
						content = byteTemp;
						if (charset != null) {
							contentString = StringUtil.getString(byteTemp, charset);
						}
						else {
							contentString = StringUtil.getString(byteTemp);
						}
					}
				}
				catch(Exception e) {
					SelfLogger.errorException(e, null, null, httpUrl, methodName, requestBody, requestContentType, charset);
				}
				finally {
					try {
						if (in != null) {
							in.close();
						}
					}
					catch (IOException e) {
						SelfLogger.errorException(e, null, null, httpUrl, methodName, requestBody, requestContentType, charset);
					}
				}
			}
		}

		/**
		 * Sends the request immediately, with caller-supplied headers instead of fixed
		 * Content-Type, charset and auth arguments.
		 */
		public UrlInfoEntity(String httpUrl, String methodName, String requestBody, Map<String, String> mapHeaders) {
			createUrlInfoEntity(httpUrl, methodName, requestBody, mapHeaders);
		}

		public UrlInfoEntity(String httpUrl, String methodName, byte[] requestBody, Map<String, String> mapHeaders) {
			createUrlInfoEntity(httpUrl, methodName, requestBody, mapHeaders);
		}
		/**
		 * Every header comes from mapHeaders. The response charset is taken from the server's
		 * Content-Type rather than from an argument.
		 */
		private void createUrlInfoEntity(String httpUrl, String methodName, String requestBody, Map<String, String> mapHeaders) {
			if (httpUrl != null) {
				InputStream in = null;
				try{
					url = new URL(httpUrl);
					HttpURLConnection uc = (HttpURLConnection)url.openConnection();
					uc.setConnectTimeout(60000);
					uc.setReadTimeout(60000);
					uc.setDoOutput(true);
					uc.setDoInput(true);
					if (methodName != null && !methodName.equals("")) {
						uc.setRequestMethod(methodName.toUpperCase());
					}
					// Each entry becomes one request property. A later setRequestProperty with the
					// same name replaces the earlier value.
					if(mapHeaders!=null){
						Iterator<String> it = mapHeaders.keySet().iterator();
						while(it.hasNext()){
							String key = it.next();
							String value = mapHeaders.get(key);
							uc.setRequestProperty(key, value);
						}
					}
					if (requestBody != null && !requestBody.equals("")) {
						// No charset is given to the writer, so the body is encoded in the
						// platform default charset whatever Content-Type header was supplied.
						OutputStreamWriter out = new OutputStreamWriter(uc.getOutputStream());
						out.write(requestBody);
						out.flush();
						out.close();
					}
					contentType = uc.getContentType();
					responseCode = uc.getResponseCode();
					responseMessage = uc.getResponseMessage();
					responseHeaders = uc.getHeaderFields();
					if (responseCode < 500) {
						in = new BufferedInputStream(responseCode < 400 ? uc.getInputStream() : uc.getErrorStream());
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						int b = 0;
						while ((b = in.read()) != -1) {
							baos.write(b);
						}
						in.close();
						byte[] byteTemp = baos.toByteArray();
						content = byteTemp;
						// The charset parameter is parsed from the response Content-Type. For
						// "text/html; charset=GBK", elements[0] yields "GBK", and the body is
						// decoded as GBK. Without a charset parameter, the single-argument
						// getString is used.
						HeaderElement[] elements = HeaderElement.parseElements(contentType);
						NameValuePair charsetParam = elements.length > 0 ? elements[0].getParameterByName("charset") : null;
						String charset = charsetParam != null ? charsetParam.getValue() : null;
						if (charset != null) {
							contentString = StringUtil.getString(byteTemp, charset);
						}
						else {
							contentString = StringUtil.getString(byteTemp);
						}
					}
				}
				catch(Exception e) {
					SelfLogger.errorException(e, null, null, httpUrl, methodName, requestBody, mapHeaders);
				}
				finally {
					try {
						if (in != null) {
							in.close();
						}
					}
					catch (Exception e) {
						SelfLogger.errorException(e, null, null, httpUrl, methodName, requestBody, mapHeaders);
					}
				}
			}
		}



		/**
		 * Byte-body counterpart of the map-header variant. The bytes are written unchanged, and
		 * decoding follows the response's declared charset.
		 */
		private void createUrlInfoEntity(String httpUrl, String methodName, byte[] requestBody, Map<String, String> mapHeaders) {
			if (httpUrl != null) {
				InputStream in = null;
				try{
					url = new URL(httpUrl);
					HttpURLConnection uc = (HttpURLConnection)url.openConnection();
					uc.setConnectTimeout(60000);
					uc.setReadTimeout(60000);
					uc.setDoOutput(true);
					uc.setDoInput(true);
					if (methodName != null && !methodName.equals("")) {
						uc.setRequestMethod(methodName.toUpperCase());
					}
					if(mapHeaders!=null){
						Iterator<String> it = mapHeaders.keySet().iterator();
						while(it.hasNext()){
							String key = it.next();
							String value = mapHeaders.get(key);
							uc.setRequestProperty(key, value);
						}
					}
					if (requestBody != null && requestBody.length > 0) {
						OutputStream out = uc.getOutputStream();
						out.write(requestBody);
						out.flush();
						out.close();
					}
					contentType = uc.getContentType();
					responseCode = uc.getResponseCode();
					responseMessage = uc.getResponseMessage();
					responseHeaders = uc.getHeaderFields();
					if (responseCode < 500) {
						in = new BufferedInputStream(responseCode < 400 ? uc.getInputStream() : uc.getErrorStream());
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						int b = 0;
						while ((b = in.read()) != -1) {
							baos.write(b);
						}
						in.close();
						byte[] byteTemp = baos.toByteArray();
						content = byteTemp;
						// Same charset lookup as the String-body map variant. The length check
						// covers a Content-Type that yields no elements.
						HeaderElement[] elements = HeaderElement.parseElements(contentType);
						NameValuePair charsetParam = elements.length > 0 ? elements[0].getParameterByName("charset") : null;
						String charset = charsetParam != null ? charsetParam.getValue() : null;
						if (charset != null) {
							contentString = StringUtil.getString(byteTemp, charset);
						}
						else {
							contentString = StringUtil.getString(byteTemp);
						}
					}
				}
				catch(Exception e) {
					SelfLogger.errorException(e, null, null, httpUrl, methodName, requestBody, mapHeaders);
				}
				finally {
					try {
						if (in != null) {
							in.close();
						}
					}
					catch (IOException e) {
						SelfLogger.errorException(e, null, null, httpUrl, methodName, requestBody, mapHeaders);
					}
				}
			}
		}

	}

	/**
	 * 仅get请求格式使用
	 * @param httpUrl http地址
	 * @return 转字符串后的内容
	 */
	public static String getContentString(String httpUrl) {
		// Returns null if the request failed or the status was 500 or above. A 4xx error body is
		// still returned as text.
		SelfLogger.inputParam(httpUrl);
		UrlInfoEntity urlEntity = (new UrlInfoUtil()).new UrlInfoEntity(httpUrl);
		return urlEntity.getContentString();
	}

	/**
	 * 仅get请求格式使用
	 * @param httpUrl http地址
	 * @return 内容
	 */
	public static UrlInfoEntity getUrlInfo(String httpUrl) {
		SelfLogger.inputParam(httpUrl);
		// Returns the whole entity, so the caller can check the status, headers and raw bytes as
		// well as the text.
		return (new UrlInfoUtil()).new UrlInfoEntity(httpUrl);
	}

	/**
	 * @param httpUrl http地址
	 * @param methodName 请求方法名（如：GET、POST）
	 * @param requestBody 请求体内容
	 * @param requestContentType 请求内容格式（如：text/html; charset=GBK、application/xml）
	 * @param charset 请求字符编码
	 * @return 内容
	 */
	public static UrlInfoEntity getUrlInfo(String httpUrl, String methodName, String requestBody, String requestContentType,
			String charset) {
		SelfLogger.inputParam(httpUrl, methodName, requestBody, requestContentType, charset);
		// The body is encoded and the response decoded with the given charset.
		return (new UrlInfoUtil()).new UrlInfoEntity(httpUrl, methodName, requestBody, requestContentType, charset);
	}

	/**
	 * @param httpUrl http地址
	 * @param requestContentType 请求内容格式（如：text/html; charset=GBK、application/xml）
	 * @param charset 请求字符编码
	 * @param mapFormParams 键值对
	 * @return 内容
	 */
	public static UrlInfoEntity doPost(String httpUrl, String requestContentType, String charset,
			Map<String, String> mapFormParams) {
		SelfLogger.inputParam(httpUrl, requestContentType, charset, mapFormParams);
		// Built empty first, because this path fills the entity through doPost rather than a
		// constructor.
		UrlInfoEntity urlEntity = (new UrlInfoUtil()).new UrlInfoEntity();
		urlEntity.doPost(httpUrl, requestContentType, charset, mapFormParams);
		return urlEntity;
	}

	/**
	 * @param httpUrl http地址
	 * @param methodName 请求方法名（如：GET、POST）
	 * @param requestBody 请求体内容
	 * @param requestContentType 请求内容格式（如：text/html; charset=GBK、application/xml）
	 * @param charset 请求字符编码
	 * @param basicAuthorization Basic认证，采用格式为字符串“用户名:密码”的Base64编码。若不须Basic认证，则可为空
	 * @return 内容
	 */
	public static UrlInfoEntity getUrlInfo(String httpUrl, String methodName, String requestBody, String requestContentType,
			String charset, String basicAuthorization) {
		// basicAuthorization is left out of the logged parameters. The others are logged.
		SelfLogger.inputParam(httpUrl, methodName, requestBody, requestContentType, charset);
		return (new UrlInfoUtil()).new UrlInfoEntity(httpUrl, methodName, requestBody, requestContentType, charset,
				basicAuthorization);
	}

	/**
	 * @param httpUrl http地址
	 * @param methodName 请求方法名（如：GET、POST）
	 * @param requestBody 请求体内容
	 * @param requestContentType 请求内容格式（如：text/html; charset=GBK、application/xml）
	 * @param charset 请求字符编码
	 * @param basicAuthorization Basic认证，采用格式为字符串“用户名:密码”的Base64编码。若不须Basic认证，则可为空
	 * @return 内容
	 */
	public static UrlInfoEntity getUrlInfo(String httpUrl, String methodName, byte[] requestBody, String requestContentType,
			String charset, String basicAuthorization) {
		// Logged like the String variant. The byte body is sent unchanged.
		SelfLogger.inputParam(httpUrl, methodName, requestBody, requestContentType, charset);
		return (new UrlInfoUtil()).new UrlInfoEntity(httpUrl, methodName, requestBody, requestContentType, charset,
				basicAuthorization);
	}

	/**
	 * 将URL进行编码
	 * @param url
	 * @param encodingName 编码名称ISO-8859-1、GB2312、GBK、UTF-8
	 * @return 编码后的URL
	 */
	public static String encodeUrl(String url, String encodingName) {
		SelfLogger.inputParam(url, encodingName);
		String sReturn = "";
		StringBuffer sbReturn = new StringBuffer();
		try {
			// Works one character at a time. Only characters that StringUtil.isSpecialString flags
			// are percent-encoded, so ":" and "/" stay as they are unless flagged. With UTF-8, a
			// flagged "中" becomes "%E4%B8%AD".
			for (int i = 0; i < url.length(); i++) {
				String sTemp = url.substring(i, i + 1);
				if (StringUtil.isSpecialString(sTemp)) {
					sbReturn.append(URLEncoder.encode(sTemp, encodingName));
				}
				else {
					sbReturn.append(sTemp);
				}
			}
			sReturn = sbReturn.toString();
		}
		catch (Exception e) {
			SelfLogger.errorException(e, null, null, url, encodingName);
			// On any failure, such as an unsupported encoding name, the original URL is returned
			// unchanged instead of a partly encoded one.
			sReturn = url;
		}
		SelfLogger.outputParam(sReturn);
		return sReturn;
	}

	/**
	 * 将URL的请求参数值进行编码
	 * @param paramValue 参数值
	 * @param encodingName 编码名称ISO-8859-1、GB2312、GBK、UTF-8
	 * @return 编码后的参数值
	 */
	public static String encodeUrlQueryParam(String paramValue, String encodingName) {
		SelfLogger.inputParam(paramValue, encodingName);
		String sReturn = "";
		try {
			// Uses form encoding, so spaces become "+". For example, "a b&c" becomes "a+b%26c". An
			// unsupported encoding name returns the value unchanged.
			sReturn = URLEncoder.encode(paramValue, encodingName);
		}
		catch (Exception e) {
			SelfLogger.errorException(e, null, null, paramValue, encodingName);
			sReturn = paramValue;
		}
		SelfLogger.outputParam(sReturn);
		return sReturn;
	}

	public static UrlInfoEntity getUrlInfo(String httpUrl, String methodName, String requestBody, Map<String, String> mapHeaders) {
		// Unlike the other helpers, this one writes no input log. The request is sent during
		// construction.
		return (new UrlInfoUtil()).new UrlInfoEntity(httpUrl, methodName, requestBody, mapHeaders);
	}

	public static UrlInfoEntity getUrlInfo(String httpUrl, String methodName, byte[] requestBody, Map<String, String> mapHeaders) {
		// Byte-body counterpart of the helper above. The response charset comes from the server's
		// Content-Type.
		return (new UrlInfoUtil()).new UrlInfoEntity(httpUrl, methodName, requestBody, mapHeaders);
	}
}
