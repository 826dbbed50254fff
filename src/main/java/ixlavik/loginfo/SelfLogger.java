/*
 * Wraps Log4j 2 behind static methods that find the first stack frame outside this class, log
 * through a logger named after that caller's class, and tag each entry with a marker built from a
 * dot-separated type string. Every public entry point ends in log(Level, String, String, String,
 * String) or logParam. Both build a line of the form "EventID IdentityID Class.method(line)
 * message", strip leading and trailing newlines, and pass it on. Parameter dumps go out at TRACE,
 * while the error and fatal variants first append rendered parameters and exception traces to the
 * message.
 */
package ixlavik.loginfo;

import com.fasterxml.jackson.databind.ObjectMapper;

import ixlavik.util.ByteUtil;
import ixlavik.util.StringUtil;

import java.util.Map;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.Marker;
import org.apache.logging.log4j.MarkerManager;

/**
 * Log-4j日志构建
 */
public class SelfLogger {
	/**
	 * Single instance that the static methods call for the private helpers; it has no instance
	 * fields of its own.
	 */
	private static SelfLogger selLog = new SelfLogger();
	/**
	 * Used only to render Map parameters as JSON in getMessage(Object[]), and shared by every
	 * call.
	 */
	private static ObjectMapper objectMapper = new ObjectMapper();

	/**
	 * 输出日志-Info
	 */
	public static void info(String AssistType, int EventID,
			String IdentityID, String LogMessage) {
		log(Level.INFO, AssistType, EventID, IdentityID, LogMessage);
	}

	/**
	 * 获取SelfLogger的调用位置
	 * 
	 * @return
	 */
	private StackTraceElement getStackTraceElement() {
		// Walks the current thread's stack from the top and skips frames up to the first
		// SelfLogger frame, such as Thread.getStackTrace itself. It then skips all consecutive
		// SelfLogger frames and returns the next one as the caller. Because every SelfLogger frame
		// is skipped, chained overloads such as info to log to log still report the outside
		// caller, but a class that wraps SelfLogger is reported itself. Returns null if no such
		// frame exists.
		StackTraceElement elementReturn = null;

		String classSelfName = getClass().getName();
		boolean next = false;
		StackTraceElement[] stackTrace = Thread.currentThread()
				.getStackTrace();
		for (StackTraceElement element : stackTrace) {
			String className = element.getClassName();
			if (next) {
				if (!classSelfName.equals(className)) {
					elementReturn = element;
					break;
				}
			} else if (classSelfName.equals(className)) {
				next = true;
			}
		}
		return elementReturn;
	}

	/**
	 * 输出函数的输入参数信息
	 */
	public static void inputParam(Object... params) {
		logParam("InputParam", params);
	}

	/**
	 * 根据调用位置获取Logger对象
	 * 
	 * @param element
	 * @return
	 */
	private Logger getLogger(StackTraceElement element) {
		Logger loggerReturn = null;
		// Without a caller frame, LogManager.getLogger() names the logger after its calling class,
		// which here is SelfLogger.
		if (element != null) {
			loggerReturn = LogManager.getLogger(element.getClassName());
		} else
			loggerReturn = LogManager.getLogger();
		return loggerReturn;
	}

	/**
	 * 获取日志相关信息的Marker类
	 * 
	 * @param strMarker
	 * @return
	 */
	private Marker getMarker(String strMarker) {
		Marker markerReturn = null;
		// Each dot-separated segment becomes a marker whose parent is the marker of the previous
		// segment, and the last one is returned. For example, "Error.Exception" yields marker
		// "Exception" with parent "Error". A null type falls back to the marker "Other".
		if (strMarker != null) {
			String[] splitMarker = strMarker.split("\\.");
			for (int i = 0; i < splitMarker.length; i++) {
				if (markerReturn != null) {
					markerReturn = MarkerManager.getMarker(splitMarker[i],
							markerReturn);
				} else {
					markerReturn = MarkerManager.getMarker(splitMarker[i]);
				}
			}
		} else {
			markerReturn = MarkerManager.getMarker("Other");
		}
		return markerReturn;
	}

	/**
	 * 获取需打印的目标信息
	 * 
	 * @param element
	 * @param strMessage
	 * @return
	 */
	private String getMessage(StackTraceElement element, String strMessage) {
		// No event or identity ID is passed here, so both columns print as "-".
		return getMessage(element, null, null, strMessage);

	}

	/**
	 * 输出函数的返回信息
	 * 
	 * @param params
	 */
	public static void outputParam(Object... params) {
		logParam("OutputParam", params);
	}

	/**
	 * 输出参数信息
	 * 
	 * @param params
	 */
	public static void logParam(String strMarker, Object[] params) {
		// Entries always go out at TRACE, so they appear only where the caller's logger enables
		// that level. For inputParam("a.txt") called from FileUtil.getExtName, the text becomes "-
		// - ixlavik.util.FileUtil.getExtName(42)  a.txt", with two spaces because the parameter
		// list itself starts with one.
		StackTraceElement element = selLog.getStackTraceElement();
		Logger logger = selLog.getLogger(element);
		Marker marker = selLog.getMarker(strMarker);

		String strMessage = selLog.getMessage(params);
		// Trailing newlines of the rendered parameters are removed before the column prefix is
		// added.
		strMessage = selLog.trim(strMessage);
		strMessage = selLog.getMessage(element, strMessage);

		// Encodes and decodes the message with the same detected charset, so the text stays as it
		// is; any failure is swallowed and the message is logged unchanged.
		String encodeName = StringUtil.getEncoding(strMessage);
		try {
			strMessage = new String(strMessage.getBytes(encodeName),
					encodeName);
		} catch (Exception e) {
		}
		logger.trace(marker, strMessage);
	}

	/**
	 * 获取输出到日志文件中的日志信息
	 * 
	 * @param element
	 *            调用位置
	 * @param EventID
	 *            事件编号
	 * @param IdentityID
	 *            网点号/营业部号
	 * @param strMessage
	 *            打印的信息提示
	 * @return
	 */
	private String getMessage(StackTraceElement element, String EventID,
			String IdentityID, String strMessage) {
		StringBuffer sReturn = new StringBuffer("");

		if (EventID != null && EventID.equals("") != true) {
			sReturn.append(EventID);
		} else {
			sReturn.append("-");
		}

		if (IdentityID != null && IdentityID.equals("") != true) {
			sReturn.append(" " + IdentityID);
		} else {
			sReturn.append(" -");
		}

		if (element != null) {
			sReturn.append(" " + element.getClassName() + "."
					+ element.getMethodName() + "(" + element.getLineNumber()
					+ ")");
		} else {
			sReturn.append(" -");
		}

		sReturn.append(" " + strMessage);

		return sReturn.toString();
	}

	public static void trace(String AssistType, int EventID,
			String IdentityID, String LogMessage) {
		log(Level.TRACE, AssistType, EventID, IdentityID, LogMessage);
	}

	/**
	 * 输出日志
	 * 
	 * @param level
	 *            日志等级
	 * @param AssistType
	 *            标签Marker名称
	 * @param EventID
	 *            事件序号
	 * @param IdentityID
	 *            网点号/营业部号
	 * @param LogMessage
	 *            打印的信息提示
	 */
	public static void log(Level level, String AssistType, int EventID,
			String IdentityID, String LogMessage) {
		// The int event number is turned into text here, so 0 prints as "0" rather than "-".
		log(level, AssistType, String.valueOf(EventID), IdentityID, LogMessage);
	}

	/**
	 * 输出日志-Debug
	 */
	public static void debug(String AssistType, int EventID,
			String IdentityID, String LogMessage) {
		log(Level.DEBUG, AssistType, EventID, IdentityID, LogMessage);
	}

	/**
	 * 输出日志-Warm
	 */
	public static void warm(String AssistType, int EventID, String IdentityID,
			String LogMessage) {
		log(Level.WARN, AssistType, EventID, IdentityID, LogMessage);
	}

	/**
	 * 输出日志-Debug
	 */
	public static void debug(String AssistType, String LogMessage) {
		log(Level.DEBUG, AssistType, null, null, LogMessage);
	}

	/**
	 * 输出日志-Warm
	 */
	public static void warm(String AssistType, String LogMessage) {
		log(Level.WARN, AssistType, null, null, LogMessage);
	}

	/**
	 * 输出日志-Info
	 */
	public static void info(String AssistType, String LogMessage) {
		log(Level.INFO, AssistType, null, null, LogMessage);
	}

	/**
	 * 输出日志-Trace
	 */
	public static void trace(String AssistType, String LogMessage) {
		log(Level.TRACE, AssistType, null, null, LogMessage);
	}

	/**
	 * 输出日志
	 * 
	 * @param level
	 *            日志等级
	 * @param AssistType
	 *            标签Marker名称
	 * @param EventID
	 *            事件序号
	 * @param IdentityID
	 *            网点号/营业部号
	 * @param LogMessage
	 *            打印的信息提示
	 */
	public static void log(Level level, String AssistType, String EventID,
			String IdentityID, String LogMessage) {
		// Level filtering happens inside logger.log, only after the whole message has been built.
		StackTraceElement element = selLog.getStackTraceElement();
		Logger logger = selLog.getLogger(element);
		Marker marker = selLog
				.getMarker(AssistType);

		String strMessage = selLog.getMessage(element, EventID, IdentityID,
				LogMessage);
		// The text now begins with the ID column, so only trailing newlines of the message are
		// removed. A leading "\n\t" added by errorException stays after the frame column and
		// starts a new line.
		strMessage = selLog.trim(strMessage);

		// Same charset round-trip as in logParam.
		String encodeName = StringUtil.getEncoding(strMessage);
		try {
			strMessage = new String(strMessage.getBytes(encodeName),
					encodeName);
		} catch (Exception e) {
		}
		logger.log(level, marker, strMessage);
	}

	public static void tempParam(Object... params) {
		logParam("TempParam", params);
	}

	public static void errorInfo(String AssistType, String EventID,
			String IdentityID, String LogMessage, Object... params) {
		// Parameters are appended on a new tab-indented line only when their rendering is
		// non-empty, so a call with no params logs LogMessage alone at ERROR.
		String strParamMessage = selLog.getMessage(params);
		String strMessage = LogMessage;
		if (strParamMessage != null && strParamMessage.equals("") != true) {
			strMessage += "\n\t相关参数信息为：" + strParamMessage;

		}
		strMessage = selLog.trim(strMessage);

		log(Level.ERROR, AssistType, EventID, IdentityID, strMessage);
	}

	/**
	 * 获取打印的参数信息
	 * 
	 * @param params
	 * @return
	 */
	private String getMessage(Object[] params) {
		// Each parameter becomes a space, its text and a comma, and the final comma is removed:
		// (5, null, "x") gives " 5, null, x", and a null or empty array gives "". A byte[] prints
		// as hex via ByteUtil and a String[] as "[a,b]" without spaces. A Map prints as JSON, with
		// toString as fallback when serialisation throws, and anything else prints by toString.
		StringBuffer sbMessage = new StringBuffer();
		for (int i = 0; params != null && i < params.length; i++) {
			if (params[i] != null) {
				String paramString = "";
				if (params[i] instanceof byte[]) {
					paramString = ByteUtil
							.convertBytes2HexString((byte[]) params[i]);
				} else if (params[i] instanceof String[]) {
					String[] sTemp = (String[]) params[i];
					paramString += "[";
					for (int j = 0; j < sTemp.length; j++) {
						if (j == sTemp.length - 1) {
							paramString += sTemp[j];
						} else {
							paramString += sTemp[j] + ",";
						}
					}
					paramString += "]";
				} else if (params[i] instanceof Map) {
					try {
						paramString = objectMapper
								.writeValueAsString(params[i]);
					} catch (Exception e) {
						paramString = params[i].toString();
					}
				} else {
					paramString = params[i].toString();
				}

				sbMessage.append(" " + paramString + ",");
			} else {
				sbMessage.append(" null,");
			}
		}
		String strMessage = sbMessage.toString();
		if (strMessage.endsWith(",")) {
			strMessage = strMessage
					.substring(0, strMessage.length() - 1);
		}
		return strMessage;
	}

	/**
	 * 输出函数的Fatal相关信息
	 * 
	 * @param AssistType
	 * @param EventID
	 * @param IdentityID
	 * @param LogMessage
	 * @param params
	 */
	public static void fatalInfo(String AssistType, String EventID,
			String IdentityID, String LogMessage, Object... params) {
		// Same as errorInfo but at FATAL; the newline trimming happens inside log.
		String sParamMessage = selLog.getMessage(params);
		String strMessage = LogMessage;
		if (sParamMessage != null && sParamMessage.equals("") != true) {
			strMessage += "\n\t相关参数信息为：" + sParamMessage;
		}

		log(Level.FATAL, AssistType, EventID, IdentityID, strMessage);

	}

	/**
	 * 输出函数的异常信息
	 * 
	 * @param e
	 * @param EventID
	 * @param IdentityID
	 * @param params
	 */
	public static void errorException(Exception e, String EventID,
			String IdentityID, Object... params) {
		// Builds "\n\t" plus the parameters, then "\n\t" plus the exception text, and both parts
		// are optional. With a null exception and no parameters, only the columns are logged,
		// under marker "Exception" with parent "Error".
		String strMessage = "";
		String sParamMessage = selLog.getMessage(params);
		if (sParamMessage != null && sParamMessage.equals("") != true) {
			strMessage += "\n\t相关参数信息为：" + sParamMessage;
		}
		if (e != null) {
			strMessage += "\n\t" + selLog.getMessage(e);
		}

		log(Level.ERROR, "Error.Exception", EventID, IdentityID, strMessage);
	}

	/**
	 * 获取异常信息
	 * 
	 * @param e
	 * @return
	 */
	private String getMessage(Exception e) {
		// Renders the exception class name, its message if there is one, then a newline and one
		// tab-indented "at" line per frame of the exception's own stack. Causes and suppressed
		// exceptions are not included, and a null exception gives "".
		StringBuffer sbReturn = new StringBuffer();
		if (e != null) {
			sbReturn.append(e.getClass().getName());
			if (e.getMessage() != null)
				sbReturn.append(" " + e.getMessage());
			sbReturn.append("\n");
			for (StackTraceElement element : e.getStackTrace()) {
				sbReturn.append("\tat " + element.getClassName() + "."
						+ element.getMethodName() + "("
						+ element.getClassName() + ":"
						+ element.getLineNumber() + ")" + "\n");
			}
		}
		return sbReturn.toString();
	}

	/**
	 * 去除前后的\n字符
	 * 
	 * @param strMessage
	 * @return
	 */
	private String trim(String strMessage) {
		String sReturn = strMessage;
		// Removes only "\n" characters at either end; "\r", spaces and tabs stay, so a "\r\n"
		// ending keeps its "\r".
		if (sReturn != null && sReturn.equals("") != true) {
			while (sReturn.endsWith("\n")) {
				sReturn = sReturn.substring(0, sReturn.length() - 1);
			}

			while (sReturn.startsWith("\n")) {
				sReturn = sReturn.substring(1);
			}
		}
		return sReturn;
	}

	/**
	 * 输出函数的异常信息
	 * 
	 * @param e
	 * @param EventID
	 * @param IdentityID
	 */
	public static void fatalException(Exception e, String EventID,
			String IdentityID, Object... params) {
		// Same layout as errorException, logged at FATAL under the same marker.
		String strMessage = "";
		String sParamMessage = selLog.getMessage(params);
		if (sParamMessage != null && sParamMessage.equals("") != true) {
			strMessage += "\n\t相关参数信息为：" + sParamMessage;
		}
		if (e != null) {
			strMessage += "\n\t" + selLog.getMessage(e);
		}

		log(Level.FATAL, "Error.Exception", EventID, IdentityID, strMessage);
	}

	/**
	 * 输出服务相关信息
	 * 
	 * @param AssistType
	 * @param ServiceName
	 * @param LogMessage
	 */
	public static void infoService(String AssistType, String ServiceName,
			String LogMessage) {
		// Prefixes the service name to the message, and both ID columns print as "-".
		String strMessage = ServiceName + " " + LogMessage;
		log(Level.INFO, AssistType, null, null, strMessage);
	}

	/**
	 * 根据用户序号输出用户操作相关信息
	 * 
	 * @param AssistType
	 * @param IdentityID
	 * @param LogMessage
	 */
	public static void infoUser(String AssistType, String IdentityID,
			String ServiceName, String LogMessage, Object... params) {
		// IdentityID fills the second column while the event column prints "-"; parameters follow
		// on a new line only when present.
		String strMessage = ServiceName + " " + LogMessage;
		String sParamMessage = selLog.getMessage(params);
		if (sParamMessage != null && sParamMessage.equals("") != true) {
			strMessage += "\n\t相关参数信息为：" + sParamMessage;
		}

		log(Level.INFO, AssistType, null, IdentityID, strMessage);
	}

	/**
	 * 输出相关信息
	 * 
	 * @param AssistType
	 * @param params
	 */
	public static void infoParam(String AssistType, Object... params) {
		// With no parameters the message is empty and only the columns are logged. Otherwise the
		// text starts with a newline and label line, which log keeps because the columns come
		// before it.
		String strMessage = "";
		String sParamMessage = selLog.getMessage(params);
		if (sParamMessage != null && sParamMessage.equals("") != true) {
			strMessage += "\n\t相关记录的信息为：" + sParamMessage;
		}

		log(Level.INFO, AssistType, null, null, strMessage);
	}
}
