/*
 * Checks distances in whole metres between longitude/latitude points. It also checks the grid
 * cells getPositionBound cuts a box into at a given level, with corners given as numbers or as
 * POINT text.
 */
package ixlavik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ixlavik.util.GeographyUtil.PositionBoundBean;

import java.util.List;
import java.util.Locale;

import org.junit.Test;

public class GeographyUtilTest {

	/**
	 * Expected edges carry six decimals and are compared within 1e-9, so cell edges come out
	 * rounded to six places.
	 */
	private static void assertCell(PositionBoundBean cell, double startLon, double startLat, double endLon, double endLat) {
		assertEquals(startLon, cell.getStartLongitude(), 1e-9);
		assertEquals(startLat, cell.getStartLatitude(), 1e-9);
		assertEquals(endLon, cell.getEndLongitude(), 1e-9);
		assertEquals(endLat, cell.getEndLatitude(), 1e-9);
	}

	@Test
	public void distanceInMetres() {
		// One degree of latitude or of longitude at the equator gives 111319 m.
		assertEquals(111319, GeographyUtil.getDistance(0, 0, 0, 1));
		assertEquals(111319, GeographyUtil.getDistance(10, 0, 11, 0));
		assertEquals(0, GeographyUtil.getDistance(116.4, 39.9, 116.4, 39.9));
		long beijingShanghai = GeographyUtil.getDistance(116.4074, 39.9042, 121.4737, 31.2304);
		assertTrue(beijingShanghai > 1060000 && beijingShanghai < 1075000);
	}

	@Test
	public void cellsByLevelWithClosingStrips() {
		// The corners come in as (100,100) then (0,0), yet the cells run from 0 up to 100 with
		// longitude varying first. The last column and the last row are closing strips cut at the
		// box edge.
		List<PositionBoundBean> cells = GeographyUtil.getPositionBound(100, 100, 0, 0, 2);
		assertEquals(4, cells.size());
		assertCell(cells.get(0), 0, 0, 71.428571, 64.165084);
		assertCell(cells.get(1), 71.428571, 0, 100, 64.165084);
		assertCell(cells.get(2), 0, 64.165084, 71.428571, 100);
		assertCell(cells.get(3), 71.428571, 64.165084, 100, 100);

		Locale locale = Locale.getDefault();
		// The count and the edges must not change under a locale that writes decimals with a
		// comma.
		Locale.setDefault(Locale.GERMANY);
		try {
			cells = GeographyUtil.getPositionBound(0, 0, 1, 0.5, 11);
		} finally {
			Locale.setDefault(locale);
		}
		assertEquals((4 + 1) * (7 + 1), cells.size());
		assertCell(cells.get(cells.size() - 1), 0.972223, 0.49906, 1, 0.5);
	}

	@Test
	public void levelsOutsideTheTable() {
		List<PositionBoundBean> cells = GeographyUtil.getPositionBound(5, 6, 1, 2, -1);
		// A negative level gives the whole box as one cell, while levels 0 and 21 give no cells.
		assertEquals(1, cells.size());
		assertCell(cells.get(0), 1, 2, 5, 6);
		assertEquals(0, GeographyUtil.getPositionBound(0, 0, 1, 1, 0).size());
		assertEquals(0, GeographyUtil.getPositionBound(0, 0, 1, 1, 21).size());
	}

	@Test
	public void cellsFromPointText() {
		List<PositionBoundBean> cells = GeographyUtil.getPositionBound("POINT(116.3 39.8)", "POINT(116.5 40.0)", 10);
		assertEquals(1, cells.size());
		assertCell(cells.get(0), 116.3, 39.8, 116.5, 40.0);
		assertEquals(0, GeographyUtil.getPositionBound("POINT(1 2)", "", 10).size());
		assertEquals(0, GeographyUtil.getPositionBound("POINT(1 2)", "POINT(3 4)", 21).size());
	}
}
