/*
 * Exercises saving, removing and reordering one user's menu favorites through the Resources bean,
 * and checks the stored order after each step. order() reads the favorites back as comma-joined
 * resource ids. fails() requires a BaseException with an exact message. The steps run in sequence,
 * and each assertion depends on the order the previous step left behind.
 */
package com.lc.ibps.org.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.lc.ibps.IbpsTestBase;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.framework.helper.MapBuilder;
import com.lc.ibps.org.auth.domain.Resources;
import com.lc.ibps.org.auth.persistence.entity.ResourcesFavoritesPo;
import com.lc.ibps.org.auth.repository.ResourcesFavoritesRepository;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class FavoritesTest extends IbpsTestBase {
	private static final String USER = "fav-user";

	/**
	 * Reads USER's favorites through the findRightByCreateBySn statement with sn 0 and joins their
	 * resource ids with commas, e.g. "a,b,c". No rows gives an empty string.
	 */
	private static String order() {
		List<String> ids = new ArrayList<String>();
		for (ResourcesFavoritesPo po : bean(ResourcesFavoritesRepository.class).findLeftRight("findRightByCreateBySn", null,
				new MapBuilder().a("currentUserId", USER).a("sn", 0).p())) {
			ids.add(po.getResId());
		}
		return String.join(",", ids);
	}

	/**
	 * Passes only when the call throws BaseException with exactly this message. The AssertionError
	 * from fail() is not a BaseException, so a call that does not throw still fails the test.
	 */
	private static void fails(Runnable call, String message) {
		try {
			call.run();
			fail();
		} catch (BaseException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void saveRemoveAndSort() {
		Resources resources = bean(Resources.class);
		String r1 = ResourcesTest.res("0", "fav", "f1", 1).getId();
		String r2 = ResourcesTest.res("0", "fav", "f2", 2).getId();
		String r3 = ResourcesTest.res("0", "fav", "f3", 3).getId();
		// "r4" is not a created resource, yet it is accepted. The stored order follows the array
		// order.
		resources.saveFavorites(USER, new String[] { r1, r2, r3, "r4" });
		assertEquals(r1 + "," + r2 + "," + r3 + ",r4", order());

		// The duplicate message carries the resource name (alias plus 名, as set by
		// ResourcesTest.res). The message for r4 below carries the raw id, since r4 has no
		// resource row.
		fails(() -> resources.saveFavorites(USER, new String[] { r2 }), "f2名,已收藏，无法重复收藏！");
		resources.removeFavorites(USER, new String[] { "r4" });
		fails(() -> resources.removeFavorites(USER, new String[] { "r4" }), "r4,未收藏，无法取消收藏！");
		// Each of the four sort types rejects a null id array with the same message.
		for (String sort : new String[] { "up", "first", "down", "last" }) {
			fails(() -> resources.sortFavorites(USER, sort, null), "请选择需要排序的菜单收藏！");
		}
		fails(() -> resources.saveFavorites(USER, new String[0]), "请选择需要收藏的菜单");
		fails(() -> resources.removeFavorites(USER, null), "请选择需要取消收藏的菜单");

		// Starting from r1,r2,r3 once r4 is gone: up swaps r3 with r2, giving r1,r3,r2. down moves
		// it back. first puts it at the head. last returns it to the tail.
		resources.sortFavorites(USER, "up", new String[] { r3 });
		assertEquals(r1 + "," + r3 + "," + r2, order());
		resources.sortFavorites(USER, "down", new String[] { r3 });
		assertEquals(r1 + "," + r2 + "," + r3, order());
		resources.sortFavorites(USER, "first", new String[] { r3 });
		assertEquals(r3 + "," + r1 + "," + r2, order());
		resources.sortFavorites(USER, "last", new String[] { r3 });
		assertEquals(r1 + "," + r2 + "," + r3, order());

		// Moving the head up or the tail to last is refused, and an unknown sort type is named in
		// its message.
		fails(() -> resources.sortFavorites(USER, "up", new String[] { r1 }), "已经是第一条，无法再移动！");
		fails(() -> resources.sortFavorites(USER, "last", new String[] { r3 }), "已经是最后一条，无法再移动！");
		fails(() -> resources.sortFavorites(USER, "middle", new String[] { r1 }), "middle,排序类型不支持！");
	}
}
