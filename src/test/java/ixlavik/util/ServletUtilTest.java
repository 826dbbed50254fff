/*
 * Checks ServletUtil against Spring's mock request and response: reading headers, parameters and
 * the body, and setting status, content type and body in one call.
 */
package ixlavik.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class ServletUtilTest {

	@Test
	public void readsTheRequest() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/orders");
		request.addHeader("X-Token", "t1");
		request.addParameter("UserName", "li", "wang");
		request.setContent("订单=1".getBytes("UTF-8"));
		assertEquals("t1", ServletUtil.getRequestHeaderValue(request, "x-token"));
		// Parameter names match ignoring case, and the first of several values is returned; a
		// missing one gives empty text.
		assertEquals("li", ServletUtil.getRequestParamValue(request, "username"));
		assertEquals("", ServletUtil.getRequestParamValue(request, "none"));
		// Mode 1 returns the body as text, and mode 2 returns it as raw bytes.
		assertEquals("订单=1", ServletUtil.getRequestContent(request, 1));
		request.setContent(new byte[] { 1, 2 });
		assertArrayEquals(new byte[] { 1, 2 }, (byte[]) ServletUtil.getRequestContent(request, 2));
	}

	@Test
	public void writesTheResponse() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		ServletUtil.updateResponse(response, 201, "text/plain", "UTF-8", "已创建");
		assertEquals(201, response.getStatus());
		// The charset is appended to the content type.
		assertEquals("text/plain;charset=UTF-8", response.getContentType());
		assertEquals("已创建", response.getContentAsString());

		response = new MockHttpServletResponse();
		// An empty content type with a null charset and body sets only the status.
		ServletUtil.updateResponse(response, 204, "", null, null);
		assertEquals(204, response.getStatus());
		assertEquals(null, response.getContentType());
		assertEquals("", response.getContentAsString());
	}
}
