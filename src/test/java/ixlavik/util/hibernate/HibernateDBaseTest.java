/*
 * Exercises the persistence helper against a four-row Item table, reset before each test: saving,
 * updating and deleting entities, HQL and SQL queries, criteria filters built from parameter
 * entities, ordering and paging. Calls without a leading flag run in their own transaction and
 * roll back on failure. Calls with a leading true join a transaction the caller opened with
 * beginTransaction and ends with commit or rollback.
 */
package ixlavik.util.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import ixlavik.util.entities.ParameterEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.Id;

import org.hibernate.Transaction;
import org.junit.Before;
import org.junit.Test;

public class HibernateDBaseTest {

	/**
	 * The entity name "Item" is what the query strings refer to; the public no-argument
	 * constructor lets the persistence layer build instances.
	 */
	@Entity(name = "Item")
	public static class Item {
		@Id
		private long id;
		private String name;
		/**
		 * Integer rather than int so that cherry can be stored with a null quantity.
		 */
		private Integer qty;

		public Item() {
		}

		Item(long id, String name, Integer qty) {
			this.id = id;
			this.name = name;
			this.qty = qty;
		}
	}

	private HibernateDBase db = new HibernateDBase();

	@Before
	public void fill() {
		// Clearing first keeps the fixed ids 1 to 4 from clashing with rows left by an earlier
		// test.
		db.executeSql("delete from Item");
		db.saveEntity(new Item(1, "apple", 5));
		db.saveEntity(new Item(2, "banana", 10));
		db.saveEntity(new Item(3, "cherry", null));
		db.saveEntity(new Item(4, "apricot", 20));
	}

	private static ArrayList<ParameterEntity> params(ParameterEntity... p) {
		return new ArrayList<ParameterEntity>(Arrays.asList(p));
	}

	/**
	 * Sorts by id ascending so the expected name lists can be compared in order; a null filter
	 * returns every row.
	 */
	private List<String> names(ArrayList<ParameterEntity> filter) {
		List<String> names = new ArrayList<String>();
		for (Object o : db.getList(Item.class, filter, new String[][] { { "id", "asc" } })) {
			names.add(((Item) o).name);
		}
		return names;
	}

	@Test
	public void saveUpdateDeleteAndQueries() {
		Item item = (Item) db.getDBEntity(Item.class, new ParameterEntity("name", "String", "=", "banana"));
		assertEquals(2, item.id);
		item.qty = 11;
		db.updateEntity(item);
		db.saveOrUpdateEntity(new Item(5, "date", 1));
		db.deleteEntity(Item.class, 1L);
		db.deleteEntity(db.getDBEntity(Item.class, new ParameterEntity("name", "String", "=", "cherry")));
		// Apple and cherry are gone, banana kept its id, and date was added as id 5.
		assertEquals(Arrays.asList("banana", "apricot", "date"), names(null));
		// A single qty column comes back as Integer, so it equals the boxed 11, while count(*)
		// comes back as Long, hence 3L.
		assertEquals(11, db.getUniqueResult("select qty from Item where id = 2"));
		assertEquals(3L, db.getUniqueResult("select count(*) from Item"));

		// The two numbers are offset and row count: in descending order date, apricot, banana,
		// skip 1 and take 2 leave apricot and banana.
		List rows = db.getList("select name from Item order by id desc", 1, 2);
		assertEquals(Arrays.asList("apricot", "banana"), rows);
		assertEquals(3, db.getList("select * from Item").size());
	}

	@Test
	public void criteriaOperatorsOrderingAndPaging() {
		// Cherry's null quantity fails every comparison, so only 10 and 20 pass.
		assertEquals(Arrays.asList("banana", "apricot"), names(params(new ParameterEntity("qty", "Integer", ">", 5))));
		assertEquals(Arrays.asList("apple", "banana"), names(params(new ParameterEntity("qty", "Integer", "<=", 10))));
		// Operator text is matched regardless of case, as "is not null" and "IS NULL" show.
		assertEquals(Arrays.asList("apple", "banana", "apricot"), names(params(new ParameterEntity("qty", "Integer", "is not null"))));
		assertEquals(Arrays.asList("cherry"), names(params(new ParameterEntity("qty", "Integer", "IS NULL"))));
		assertEquals(Arrays.asList("apple", "apricot"), names(params(new ParameterEntity("name", "String", "like", "ap%"))));
		// Several parameters combine with AND: ">= 10" keeps banana and apricot, then "<> 10"
		// drops banana.
		assertEquals(Arrays.asList("apricot"),
				names(params(new ParameterEntity("qty", "Integer", ">=", 10), new ParameterEntity("qty", "Integer", "<>", 10))));
		assertEquals(Arrays.asList("apple"), names(params(new ParameterEntity("qty", "Integer", "<", 10))));
		assertEquals(Arrays.asList("apple", "cherry"), names(params(new ParameterEntity("id", "Long", "in", Arrays.asList(1L, 3L)))));
		assertEquals(Arrays.asList("banana", "apricot"), names(params(new ParameterEntity("id", "Long", "not in", Arrays.asList(1L, 3L)))));
		// An "or" entity holds a nested list whose conditions are ORed: cherry by name, apple by
		// qty 5.
		assertEquals(Arrays.asList("apple", "cherry"), names(params(new ParameterEntity("or",
				params(new ParameterEntity("name", "String", "=", "cherry"), new ParameterEntity("qty", "Integer", "<", 10))))));

		// Names descending are cherry, banana, apricot, apple; skipping 1 and taking 2 gives
		// banana then apricot.
		List page = db.getList(Item.class, null, new String[][] { { "name", "DESC" } }, 1, 2);
		assertEquals("banana", ((Item) page.get(0)).name);
		assertEquals("apricot", ((Item) page.get(1)).name);
	}

	@Test
	public void failedCallsRollBackAndLeaveTheNextCallWorking() {
		try {
			// Both statements run in one transaction, so the failure of the second undoes the
			// first, leaving qty at 10.
			db.executeSql("update Item set qty = 0 where id = 2", "update NoSuchTable set x = 1");
			fail();
		} catch (RuntimeException expected) {
		}
		assertEquals(10, db.getUniqueResult("select qty from Item where id = 2"));
		try {
			db.saveEntity(new Item(2, "again", 1));
			fail();
		} catch (RuntimeException expected) {
		}
		try {
			db.getList("select * from NoSuchTable");
			fail();
		} catch (RuntimeException expected) {
		}
		// After three failed calls, all four original rows remain and a fresh query still works.
		assertEquals(Arrays.asList("apple", "banana", "cherry", "apricot"), names(null));
	}

	@Test
	public void callerTransactionCommitsOrRollsBack() {
		Transaction tx = db.beginTransaction();
		db.saveEntity(true, new Item(6, "fig", 3));
		db.executeSql(true, "update Item set qty = 0 where id = 2");
		// Reads joined to the open transaction see the uncommitted fig row, giving 5 rather than
		// 4.
		assertEquals(5, db.getList(true, Item.class, null, null).size());
		// Rolling back discards both the insert and the update made under the caller's
		// transaction.
		db.rollbackTransaction(tx);
		assertNull(db.getDBEntity(Item.class, new ParameterEntity("id", "Long", "=", 6L)));
		assertEquals(10, db.getUniqueResult("select qty from Item where id = 2"));

		tx = db.beginTransaction();
		db.deleteEntity(true, Item.class, 1L);
		db.saveOrUpdateEntity(true, new Item(6, "fig", 3));
		Item fig = (Item) db.getDBEntity(true, Item.class, new ParameterEntity("id", "Long", "=", 6L));
		fig.qty = 4;
		db.updateEntity(true, fig);
		assertEquals(1, db.getList(true, "select name from Item where id = 6", 0, 5).size());
		db.commitTransaction(tx);
		// After commit, apple is deleted and fig is added at the end with the updated quantity 4.
		assertEquals(Arrays.asList("banana", "cherry", "apricot", "fig"), names(null));
		assertEquals(4, db.getUniqueResult("select qty from Item where id = 6"));
	}
}
