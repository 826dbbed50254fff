/*
 * Static helpers used by servlet code to read header, body and parameter values from an
 * HttpServletRequest and to fill in an HttpServletResponse. Each helper logs its input and output
 * through SelfLogger. Except for updateResponse, no helper throws on I/O failure; each falls back
 * to null or "".
 */
package ixlavik.util;

import ixlavik.loginfo.SelfLogger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ServletUtil {
	public static String getRequestHeaderValue(HttpServletRequest request, String paramName) {
		SelfLogger.inputParam(paramName);
		String sReturn = request.getHeader(paramName);
		SelfLogger.outputParam(sReturn);
		return sReturn;
	}

	/**
	 * Reads the whole request body into memory and returns it in the shape chosen by returnType. A
	 * servlet request body can be read only once, so calling this method again, or calling
	 * getParameter on a form POST first, can give an empty result.
	 */
	public static Object getRequestContent(HttpServletRequest request, int returnType) {
		Object objReturn = null;
		SelfLogger.inputParam(request, returnType);
		try{
			InputStream in = new BufferedInputStream(request.getInputStream());
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int b = 0;
			// Reading byte by byte is affordable here only because the BufferedInputStream serves
			// each read from its internal buffer.
			while ((b = in.read()) != -1) {
				baos.write(b);
			}
			in.close();
			byte[] byteTemp = baos.toByteArray();
			// A returnType of 1 returns a String decoded as UTF-8, and 2 returns the raw byte[].
			// Any other value returns null even though the body was consumed.
			if (returnType == 1) {
				objReturn = StringUtil.getString(byteTemp, "utf-8");
			}
			else if (returnType == 2) {
				objReturn = byteTemp;
			}
		}
		catch(Exception e) {
			SelfLogger.errorException(e, null, null);
		}
		SelfLogger.outputParam(objReturn);
		return objReturn;
	}

	/**
	 * Looks up the parameter name case-insensitively, so "userId" also matches "USERID". Only the
	 * first value of a repeated parameter is returned, and "" means the parameter is absent.
	 */
	public static String getRequestParamValue(HttpServletRequest request, String paramName) {
		SelfLogger.inputParam(paramName);
		String sReturn = "";
		Map<String, String[]> mapInputParams = request.getParameterMap();
		String[] sValue = (String[]) StringUtil.getMapValueByIgnoreCaseKey(mapInputParams, paramName);
		if (sValue != null) {
			sReturn = sValue[0];
		}
		SelfLogger.outputParam(sReturn);
		return sReturn;
	}

	public static void updateResponse(HttpServletResponse response, int responseCode, String contentType, String responseCharset,
			Object responseBody) {
		SelfLogger.inputParam(responseCode, contentType, responseBody);
		// Status, content type and charset are set before getWriter is called, because the servlet
		// API ignores a character encoding set after the writer has been obtained. A null or empty
		// type or charset leaves the container default in place.
		response.setStatus(responseCode);
		if (contentType != null && !contentType.equals("")) {
			response.setContentType(contentType);
		}
		if (responseCharset != null && !responseCharset.equals("")) {
			response.setCharacterEncoding(responseCharset);
		}
		try{
			if (responseBody != null) {
				// The body is written with print, so any object is sent as its toString text. A
				// null body sends only the status and headers.
				response.getWriter().print(responseBody);
			}
		}
		catch (Exception e) {
			SelfLogger.errorException(e, null, null, responseBody);
		}
	}
}
