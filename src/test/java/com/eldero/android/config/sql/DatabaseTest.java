package com.eldero.android.config.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.database.Cursor;

import com.eldero.android.PortalTestCase;
import com.eldero.android.base.infolist.model.InfoData;
import com.eldero.android.base.infolist.model.InfoListEntity;

public class DatabaseTest extends PortalTestCase {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void theHelperCreatesItsTables() {
		Cursor c = DatabaseOpenHelper.getInstance(context).query(
				"select name from sqlite_master where type = 'table' and name in ('flags', 'info', 'channels', 'userinfo')", null);
		assertEquals(4, c.getCount());
		c.close();
	}

	@Test
	public void flagsAreStoredThenUpdated() {
		FlagsData flags = new FlagsData(context);
		assertFalse(flags.isSame("12", "channel", "a"));
		assertTrue(flags.isSame("12", "channel", "a"));
		assertFalse(flags.isSame("12", "channel", "b"));
		assertEquals("b", flags.queryFlags("12", "channel"));
	}

	@Test
	public void infoRowsAreReadBackInTheirOrder() {
		ArrayList<InfoListEntity> list = new ArrayList<InfoListEntity>();
		for (int i = 1; i <= 3; i++) {
			InfoListEntity e = new InfoListEntity();
			e.setInfoId("i" + i);
			e.setResourceId("r1");
			e.setInfotitle("title " + i);
			e.setTopId(i == 2 ? "1" : "0");
			e.setOrderId(String.valueOf(i));
			e.setTime(String.valueOf(1000 + i));
			list.add(e);
		}
		InfoData data = new InfoData(context);
		data.insertInfo1(list);
		ArrayList<InfoListEntity> read = data.queryInfo("r1", 1, 1);
		assertEquals(3, read.size());
		assertEquals("i2", read.get(0).getInfoId());
		assertEquals("title 1", read.get(1).getInfotitle());
		assertEquals("i3", data.queryInfo("r1", 2, 1).get(0).getInfoId());
	}
}
