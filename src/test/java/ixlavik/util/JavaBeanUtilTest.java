/*
 * Checks bean-to-map, map-to-bean and bean-to-bean copying in JavaBeanUtil and the property
 * helpers in ObjectUtil. The beans pair a source shape (Person, Address) with a target whose
 * nested type differs (PersonView, AddressView), so nested copying needs a new object of another
 * type. AddrNode links to its own type. Text values are converted to each property's type on the
 * way in.
 */
package ixlavik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import ixlavik.util.JavaBeanUtil.EnumTransType;

import java.beans.PropertyDescriptor;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class JavaBeanUtilTest {
	/**
	 * This fragment is part of the binary names of Address, AddressView and AddrNode, and the
	 * calls that take it treat those types as nested beans.
	 */
	private static final String NESTED = "JavaBeanUtilTest$Addr";

	public static class Address {
		private String city;
		public String getCity() { return city; }
		public void setCity(String city) { this.city = city; }
	}

	public static class AddressView {
		private String city;
		private String name;
		public String getCity() { return city; }
		public void setCity(String city) { this.city = city; }
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
	}

	public static class Person {
		private String name;
		private int age;
		private Long id;
		private double score;
		private Float ratio;
		private byte active;
		private Date born;
		private Address address;
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public int getAge() { return age; }
		public void setAge(int age) { this.age = age; }
		public Long getId() { return id; }
		public void setId(Long id) { this.id = id; }
		public double getScore() { return score; }
		public void setScore(double score) { this.score = score; }
		public Float getRatio() { return ratio; }
		public void setRatio(Float ratio) { this.ratio = ratio; }
		public byte getActive() { return active; }
		public void setActive(byte active) { this.active = active; }
		public Date getBorn() { return born; }
		public void setBorn(Date born) { this.born = born; }
		public Address getAddress() { return address; }
		public void setAddress(Address address) { this.address = address; }
	}

	public static class PersonView {
		private String name;
		private Integer age;
		private AddressView address;
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public Integer getAge() { return age; }
		public void setAge(Integer age) { this.age = age; }
		public AddressView getAddress() { return address; }
		public void setAddress(AddressView address) { this.address = address; }
	}

	/** A nested type that links to its own type, as a parent link does. */
	public static class AddrNode {
		private String city;
		private AddrNode parent;
		public String getCity() { return city; }
		public void setCity(String city) { this.city = city; }
		public AddrNode getParent() { return parent; }
		public void setParent(AddrNode parent) { this.parent = parent; }
	}

	public static class PersonNode {
		private AddrNode address;
		public AddrNode getAddress() { return address; }
		public void setAddress(AddrNode address) { this.address = address; }
	}

	private static Person person() {
		Person p = new Person();
		p.setName("Ann");
		p.setAge(42);
		p.setAddress(new Address());
		p.getAddress().setCity("Xi'an");
		return p;
	}

	private static Date date(String text) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss S").parse(text);
	}

	@Test
	public void beanToMapPlainNestedAndPrefixed() {
		Person p = person();
		Map<String, Object> map = JavaBeanUtil.transBean2Map(p);
		assertEquals("Ann", map.get("name"));
		assertSame(p.getAddress(), map.get("address"));
		// There are eight entries, one per Person property: no class entry, and unset properties
		// are kept with null values.
		assertEquals(8, map.size());

		map = JavaBeanUtil.transBean2Map(p, NESTED);
		// With the fragment, the nested Address becomes a map of its own properties.
		assertEquals("Xi'an", ((Map<?, ?>) map.get("address")).get("city"));

		// Mode 1 upper-cases the prefixed keys and mode 2 lower-cases them, whatever case the
		// prefix has; keys inside nested maps get no prefix.
		map = JavaBeanUtil.transBean2Map(p, NESTED, "p_", 1);
		assertEquals(42, map.get("P_AGE"));
		assertEquals("Xi'an", ((Map<?, ?>) map.get("P_ADDRESS")).get("city"));
		assertEquals("Ann", JavaBeanUtil.transBean2Map(p, NESTED, "P_", 2).get("p_name"));
		assertNull(JavaBeanUtil.transBean2Map(null));
	}

	@Test
	public void mapToBeanConvertsText() throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		// Keys match property names ignoring case.
		map.put("NAME", "Bob");
		map.put("age", "42");
		map.put("id", "7");
		map.put("score", "1.5");
		map.put("ratio", "2.5");
		// Boolean true becomes 1 for a byte property.
		map.put("active", Boolean.TRUE);
		map.put("born", "2000-01-02 03:04:05 6");
		Person p = new Person();
		JavaBeanUtil.transMap2Bean(map, p);
		assertEquals("Bob", p.getName());
		assertEquals(42, p.getAge());
		assertEquals(Long.valueOf(7), p.getId());
		assertEquals(1.5, p.getScore(), 0);
		assertEquals(Float.valueOf(2.5f), p.getRatio());
		assertEquals(1, p.getActive());
		assertEquals(date("2000-01-02 03:04:05 6"), p.getBorn());

		// Date-only text gives midnight, a Long is taken as milliseconds since the epoch, and
		// unparseable text sets null.
		JavaBeanUtil.setBeanPropertyValue(p, "BORN", "2000-01-02");
		assertEquals(date("2000-01-02 00:00:00 0"), p.getBorn());
		JavaBeanUtil.setBeanPropertyValue(p, "born", 86400000L);
		assertEquals(new Date(86400000L), p.getBorn());
		JavaBeanUtil.setBeanPropertyValue(p, "born", "abc");
		assertNull(p.getBorn());
		JavaBeanUtil.setBeanPropertyValue(p, "age", "x42");
		assertEquals(42, p.getAge());
	}

	@Test
	public void transValueTypeLeavesWhatItCannotConvert() {
		// Boolean false converts to Byte 0, and a primitive name such as int is accepted.
		assertEquals(Byte.valueOf((byte) 0), ObjectUtil.transValueType("java.lang.Byte", Boolean.FALSE));
		assertEquals(Integer.valueOf(5), ObjectUtil.transValueType("int", 5));
		assertEquals("5", ObjectUtil.transValueType("java.lang.String", "5"));
		// Boolean to Integer is not converted, so the value comes back as is; null stays null.
		assertEquals(Boolean.TRUE, ObjectUtil.transValueType("java.lang.Integer", Boolean.TRUE));
		assertNull(ObjectUtil.transValueType("int", null));
	}

	@Test
	public void beanToBeanTopLevelOnly() {
		Person p = person();
		PersonView v = new PersonView();
		// Same-named top-level values are copied, with int boxed to Integer. The address stays
		// null because its target type differs.
		JavaBeanUtil.transBean2Bean(p, v, EnumTransType.OnlyTopLevel, NESTED);
		assertEquals("Ann", v.getName());
		assertEquals(Integer.valueOf(42), v.getAge());
		assertNull(v.getAddress());
	}

	@Test
	public void beanToBeanIgnoringLevels() {
		Person p = person();
		PersonView v = new PersonView();
		// Without the trailing flag, a missing nested target is not created.
		JavaBeanUtil.transBean2Bean(p, v, EnumTransType.IgnoreLevel, NESTED);
		assertNull(v.getAddress());

		// With the flag, the AddressView is created and filled, and its name is also filled from
		// the top-level name.
		JavaBeanUtil.transBean2Bean(p, v, EnumTransType.IgnoreLevel, NESTED, true);
		assertEquals("Ann", v.getName());
		assertEquals("Xi'an", v.getAddress().getCity());
		assertEquals("Ann", v.getAddress().getName());

		// An existing nested target is kept and updated in place, even without the flag.
		AddressView existing = v.getAddress();
		p.getAddress().setCity("Lhasa");
		JavaBeanUtil.transBean2Bean(p, v, EnumTransType.IgnoreLevel, NESTED);
		assertSame(existing, v.getAddress());
		assertEquals("Lhasa", existing.getCity());

		PersonNode node = new PersonNode();
		JavaBeanUtil.transBean2Bean(p, node, EnumTransType.IgnoreLevel, NESTED, true);
		assertEquals("Lhasa", node.getAddress().getCity());
		// Creation does not go on into a property of the same type, so the parent link stays null.
		assertNull(node.getAddress().getParent());
	}

	@Test
	public void propertyObjectsByNameOrDescriptor() throws Exception {
		Person p = new Person();
		// The name lookup ignores case. With false, an unset property yields null; with true, a
		// new object is stored in the bean and returned.
		assertNull(ObjectUtil.getPropertyObject(p, "ADDRESS", false));
		Object created = ObjectUtil.getPropertyObject(p, "ADDRESS", true);
		assertSame(created, p.getAddress());
		PropertyDescriptor pd = new PropertyDescriptor("address", Person.class);
		assertSame(created, ObjectUtil.getPropertyObject(p, pd, true));
		p.setAddress(null);
		// After the property is cleared, a new instance is made.
		assertNotSame(created, ObjectUtil.getPropertyObject(p, pd, true));

		// Text is converted to the property type, and an unknown name is skipped without an
		// exception.
		ObjectUtil.setPropertyValue(p, "Age", "44");
		assertEquals(44, p.getAge());
		ObjectUtil.setPropertyValue(p, new PropertyDescriptor("id", Person.class), "9");
		assertEquals(Long.valueOf(9), p.getId());
		ObjectUtil.setPropertyValue(p, "nothing", "1");
	}
}
