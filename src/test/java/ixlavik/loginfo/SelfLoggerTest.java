/*
 * Checks the text lines SelfLogger writes at each level by reading back the file the test appender
 * fills and searching it for expected fragments. Each line holds the level, the marker, the logger
 * class, two code fields and the caller's class.method(line), then the message, followed by
 * tab-indented parameter and stack lines. The file keeps growing across tests, so assertions use
 * contains rather than comparing whole lines.
 */
package ixlavik.loginfo;

import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import org.junit.Test;

public class SelfLoggerTest {

	/** The lines that the test appender (src/test/resources/log4j2-test.xml) wrote, as one text. */
	static String log() throws Exception {
		return new String(Files.readAllBytes(Paths.get("target/test.log")), StandardCharsets.UTF_8);
	}

	static void assertLogged(String expected) throws Exception {
		String log = log();
		assertTrue("not in the log: " + expected + "\n" + log, log.contains(expected));
	}

	@Test
	public void levelsMarkerChainAndCallerLocation() throws Exception {
		// This is the line number of the next statement, which the log shows in the caller
		// location.
		int line = new Throwable().getStackTrace()[0].getLineNumber() + 1;
		SelfLogger.info("Biz.Order", 7, "B01", "order placed");
		assertLogged("INFO|Order[ Biz ]|ixlavik.loginfo.SelfLoggerTest|7 B01 ixlavik.loginfo.SelfLoggerTest."
				+ "levelsMarkerChainAndCallerLocation(" + line + ") order placed");
		// A null marker is written as Other, and missing codes are written as dashes.
		SelfLogger.debug(null, "debug text");
		assertLogged("DEBUG|Other|ixlavik.loginfo.SelfLoggerTest|- - ixlavik");
		// warm logs at WARN, and a zero code is printed as 0, not as a dash.
		SelfLogger.warm("W", 0, null, "warm text");
		assertLogged("WARN|W|ixlavik.loginfo.SelfLoggerTest|0 - ixlavik");
		SelfLogger.trace("T", "trace text");
		assertLogged("TRACE|T|");
		SelfLogger.infoService("S", "OrderService", "started");
		assertLogged("OrderService started");
		SelfLogger.infoUser("U", "user9", "LoginService", "signed in", "p1");
		assertLogged("- user9 ixlavik.loginfo.SelfLoggerTest.levelsMarkerChainAndCallerLocation");
		assertLogged("LoginService signed in\n\t相关参数信息为： p1");
		SelfLogger.infoParam("P", "rec1", 2);
		assertLogged("\t相关记录的信息为： rec1, 2");
	}

	@Test
	public void parameterDumpsAtTrace() throws Exception {
		// Byte arrays show as hex, string arrays as bracketed comma lists and null as null; the
		// parameter text follows two spaces.
		SelfLogger.inputParam(new byte[] { 1, (byte) 0xAB }, new String[] { "x", "y" }, null, 3.5);
		assertLogged("TRACE|InputParam|ixlavik.loginfo.SelfLoggerTest|- - ixlavik.loginfo.SelfLoggerTest.parameterDumpsAtTrace(");
		assertLogged(")  01AB, [x,y], null, 3.5\n");
		SelfLogger.outputParam(Collections.singletonMap("k", "v"));
		assertLogged("TRACE|OutputParam|ixlavik.loginfo.SelfLoggerTest|- - ");
		assertLogged("{\"k\":\"v\"}");
		SelfLogger.tempParam("temp-北京");
		assertLogged("TRACE|TempParam|ixlavik.loginfo.SelfLoggerTest|- - ixlavik.loginfo.SelfLoggerTest.parameterDumpsAtTrace(");
		assertLogged(")  temp-北京\n");
	}

	@Test
	public void chineseTextUnchangedOnALatinPlatformCharset() throws Exception {
		String encoding = System.getProperty("file.encoding");
		// A Latin platform charset must not alter Chinese text. The old value is restored in
		// finally so later tests see the usual setting.
		System.setProperty("file.encoding", "ISO-8859-1");
		try {
			SelfLogger.info("Enc", "中文消息");
			SelfLogger.tempParam("中文参数");
		} finally {
			System.setProperty("file.encoding", encoding);
		}
		assertLogged(") 中文消息\n");
		assertLogged(")  中文参数\n");
	}

	@Test
	public void errorsWithParametersAndStack() throws Exception {
		SelfLogger.errorInfo("Err.Db", "E1", "B02", "写入失败", "k1", 42);
		// A dotted marker such as Err.Db is shown as its last part, with the rest in brackets.
		assertLogged("ERROR|Db[ Err ]|ixlavik.loginfo.SelfLoggerTest|E1 B02 ixlavik.loginfo.SelfLoggerTest.errorsWithParametersAndStack(");
		assertLogged(") 写入失败\n\t相关参数信息为： k1, 42\n");
		SelfLogger.fatalInfo("F", null, null, "fatal text");
		assertLogged("FATAL|F|");

		Exception e = new IllegalStateException("boom");
		SelfLogger.errorException(e, "E2", null, "ctx");
		assertLogged("ERROR|Exception[ Error ]|ixlavik.loginfo.SelfLoggerTest|E2 - ");
		// Stack frames print the class name where the source file name would normally appear.
		assertLogged("\t相关参数信息为： ctx\n\tjava.lang.IllegalStateException boom\n"
				+ "\tat ixlavik.loginfo.SelfLoggerTest.errorsWithParametersAndStack(ixlavik.loginfo.SelfLoggerTest:");
		SelfLogger.fatalException(new RuntimeException(), null, null);
		assertLogged("FATAL|Exception[ Error ]|ixlavik.loginfo.SelfLoggerTest|- - ixlavik.loginfo.SelfLoggerTest."
				+ "errorsWithParametersAndStack(");
		// An exception without a message leaves only its class name on the line.
		assertLogged(") \n\tjava.lang.RuntimeException\n\tat ");
	}
}
