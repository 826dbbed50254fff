/*
 * Tests three static Spring helpers: one builds a context from classpath XML and looks beans up by
 * name or type, one holds a web context that is handed to it when registered as a bean and
 * refreshed, or that is set directly, and one builds response entities from a body, an integer
 * status and optional headers.
 */
package ixlavik.util.spring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Date;

import org.junit.Test;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.support.GenericWebApplicationContext;

public class SpringUtilTest {

	@Test
	public void contextFromClasspathXml() {
		ApplicationContextUtil.initContext("beans.xml");
		// After a second init with another file, lookup by name and by type still returns the
		// greeting bean.
		ApplicationContextUtil.initContext("other.xml");
		assertEquals("hello", ApplicationContextUtil.getBean("greeting"));
		assertEquals("hello", ApplicationContextUtil.getBean(String.class));
	}

	@Test
	public void webContextHeldForStaticLookups() {
		GenericWebApplicationContext web = new GenericWebApplicationContext(new MockServletContext());
		// Registering the holder as a bean is what passes this context to it during refresh.
		web.registerBean(SpringContextUtil.class);
		web.registerBean("now", Date.class);
		web.refresh();
		assertSame(web, SpringContextUtil.getApplicationContext());
		assertSame(web.getBean("now"), SpringContextUtil.getBean("now"));

		GenericWebApplicationContext other = new GenericWebApplicationContext(new MockServletContext());
		// The static setter replaces the held context; the other context is never refreshed, so
		// only web is closed.
		SpringContextUtil.setApplicationContextStaticlly(other);
		assertSame(other, SpringContextUtil.getApplicationContext());
		web.close();
	}

	@Test
	public void jsonResponseEntities() {
		// The integer 201 maps to CREATED, and a JSON UTF-8 content type is set by default.
		ResponseEntity<Object> entity = ResponseEntityUtil.getResponseEntity("{}", 201);
		assertEquals(HttpStatus.CREATED, entity.getStatusCode());
		assertEquals(MediaType.parseMediaType("application/json;charset=UTF-8"), entity.getHeaders().getContentType());
		assertEquals("{}", entity.getBody());

		HttpHeaders headers = new HttpHeaders();
		headers.add("X-Trace", "t1");
		entity = ResponseEntityUtil.getResponseEntity(null, headers, 404);
		assertEquals(HttpStatus.NOT_FOUND, entity.getStatusCode());
		assertEquals("t1", entity.getHeaders().getFirst("X-Trace"));
		// When the caller supplies headers, they are kept and no content type is added.
		assertEquals(null, entity.getHeaders().getContentType());
	}
}
