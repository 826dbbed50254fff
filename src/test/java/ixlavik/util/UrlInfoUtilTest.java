/*
 * Runs UrlInfoUtil against a local JDK HTTP server that echoes the method, selected headers and
 * the body, so each test sees exactly what was sent and how the reply was read. The tests cover
 * GET, text and byte bodies, header maps, error statuses, an unreachable host, a form post, URL
 * encoding and loading XML from a URL through XmlUtil.
 */
package ixlavik.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ixlavik.util.UrlInfoUtil.UrlInfoEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.dom4j.Document;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class UrlInfoUtilTest {
	/**
	 * Shared by all tests; the server is started once before them and stopped after them.
	 */
	private static HttpServer server;
	private static String base;

	/**
	 * Answers with what it received: "method|Authorization|Content-Type|X-Custom|body"; /missing gives 404;
	 * /gbk reads and answers in GBK.
	 */
	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below into base.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				InputStream in = exchange.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				// Reads the whole body before answering.
				for (int b; (b = in.read()) != -1;) {
					body.write(b);
				}
				String path = exchange.getRequestURI().getPath();
				String charset = path.equals("/gbk") ? "GBK" : "UTF-8";
				// Paths ending in .xml get fixed XML with a newline before the root element. Other
				// paths get the echo line, where absent headers print as null.
				String reply = path.endsWith(".xml") ? "\n<city name=\"Xi'an\"><code>029</code></city>"
						: exchange.getRequestMethod() + "|" + exchange.getRequestHeaders().getFirst("Authorization") + "|"
								+ exchange.getRequestHeaders().getFirst("Content-Type") + "|"
								+ exchange.getRequestHeaders().getFirst("X-Custom") + "|" + body.toString(charset);
				byte[] bytes = reply.getBytes(charset);
				exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=" + charset);
				exchange.getResponseHeaders().add("X-Reply", "yes");
				// The body length is sent up front, so each reply has a fixed length.
				exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterClass
	public static void stop() {
		// Zero means the server does not wait for open exchanges.
		server.stop(0);
	}

	@Test
	public void getAndRequestsWithTextBody() throws Exception {
		assertEquals("GET|null|null|null|", UrlInfoUtil.getContentString(base + "/a"));
		UrlInfoEntity info = UrlInfoUtil.getUrlInfo(base + "/a");
		assertEquals(200, info.getResponseCode());
		assertEquals("OK", info.getResponseMessage());
		assertEquals("text/plain; charset=UTF-8", info.getContentType());
		// The lookup works even though its case differs from the X-Reply the server sent.
		assertEquals(Collections.singletonList("yes"), info.getResponseHeaders().get("X-reply"));
		// getContent holds the raw body bytes.
		assertArrayEquals("GET|null|null|null|".getBytes("UTF-8"), (byte[]) info.getContent());

		// A lower-case method name is sent in upper case, and the body is encoded in the given
		// charset.
		info = UrlInfoUtil.getUrlInfo(base + "/a", "put", "名=1", "text/plain; charset=UTF-8", "UTF-8");
		assertEquals("PUT|null|text/plain; charset=UTF-8|null|名=1", info.getContentString());
		info = UrlInfoUtil.getUrlInfo(base + "/gbk", "put", "北京", "text/plain; charset=GBK", "GBK");
		assertEquals("PUT|null|text/plain; charset=GBK|null|北京", info.getContentString());
		// The last argument is sent after Basic in the Authorization header.
		info = UrlInfoUtil.getUrlInfo(base + "/a", "POST", "x", "application/xml", "UTF-8", "dTpw");
		assertEquals("POST|Basic dTpw|application/xml|null|x", info.getContentString());
	}

	@Test
	public void requestsWithBytesAndHeaderMaps() throws Exception {
		UrlInfoEntity info = UrlInfoUtil.getUrlInfo(base + "/b", "POST", "北京".getBytes("UTF-8"), "application/octet-stream", null, null);
		assertEquals("POST|null|application/octet-stream|null|北京", info.getContentString());

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("X-Custom", "c1");
		headers.put("Authorization", "Bearer t");
		headers.put("Content-Type", "text/plain");
		// Entries of the header map, Content-Type included, are sent as request headers.
		info = UrlInfoUtil.getUrlInfo(base + "/b", "POST", "上海", headers);
		assertEquals("POST|Bearer t|text/plain|c1|上海", info.getContentString());
		info = UrlInfoUtil.getUrlInfo(base + "/b", "put", new byte[] { 65 }, headers);
		assertEquals("PUT|Bearer t|text/plain|c1|A", info.getContentString());
	}

	@Test
	public void errorStatusAndUnreachableHost() {
		// On a 404 the code, the message and the body are still read.
		UrlInfoEntity info = UrlInfoUtil.getUrlInfo(base + "/missing");
		assertEquals(404, info.getResponseCode());
		assertEquals("Not Found", info.getResponseMessage());
		assertEquals("GET|null|null|null|", info.getContentString());
		// Nothing answers on this port, so the call fails and gives null.
		assertNull(UrlInfoUtil.getContentString("http://127.0.0.1:1/"));
	}

	@Test
	public void formPostThroughHttpClient() {
		Map<String, String> form = new HashMap<String, String>();
		form.put("city", "北京");
		UrlInfoEntity info = UrlInfoUtil.doPost(base + "/form", null, "UTF-8", form);
		assertEquals(200, info.getResponseCode());
		assertEquals("text/plain; charset=UTF-8", info.getContentType());
		// The form is URL-encoded in UTF-8 and sent with the form content type.
		assertEquals("POST|null|application/x-www-form-urlencoded|null|city=%E5%8C%97%E4%BA%AC", info.getContentString());
	}

	@Test
	public void encodesOnlyWhatNeedsIt() {
		// Only characters not allowed in URLs are encoded, space as +, while reserved characters
		// stay; an unknown charset leaves the text unchanged.
		assertEquals("http://h/a?q=%E5%8C%97%E4%BA%AC+x&r=1#top", UrlInfoUtil.encodeUrl("http://h/a?q=北京 x&r=1#top", "UTF-8"));
		assertEquals("http://h/%B1%B1", UrlInfoUtil.encodeUrl("http://h/北", "GBK"));
		assertEquals("http://h/北", UrlInfoUtil.encodeUrl("http://h/北", "no-such-charset"));
		// Query values also encode & and =, and an unknown charset returns the input.
		assertEquals("a+b%26c%3D%E5%8C%97", UrlInfoUtil.encodeUrlQueryParam("a b&c=北", "UTF-8"));
		assertEquals("a b", UrlInfoUtil.encodeUrlQueryParam("a b", "no-such-charset"));
	}

	@Test
	public void xmlDocumentFromUrl() {
		// urltype loads the document from the URL. The leading newline does not stop parsing, and
		// a 404 gives null.
		Document doc = XmlUtil.getDocument("urltype", base + "/city.xml");
		assertEquals("029", XmlUtil.getChildElementText(doc.getRootElement(), "code"));
		assertNull(XmlUtil.getDocument("urltype", base + "/missing"));
	}
}
