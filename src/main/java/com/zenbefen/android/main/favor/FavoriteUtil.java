/*
 * Keeps favorites as FavoriteBean rows in a FinalDb, matched on the pair of content id and
 * module_id. isFavor checks for that pair. handlerFavor deletes or saves the row, then calls the
 * matching HandleFavor method so the caller can update its screen.
 */
package com.zenbefen.android.main.favor;

import net.tsz.afinal.FinalDb;

import java.util.Map;

/**
 * 收藏：保存在 FinalDb 中，按内容 id 与模块区分
 */
public class FavoriteUtil {

	public interface IsFavor {
		void isFavorite();
	}

	public interface HandleFavor {
		void addFavorite();

		void removeFavorite();
	}

	/**
	 * Only invokes the callback; it does no lookup.
	 */
	public static void isFavor(IsFavor isFavor) {
		isFavor.isFavorite();
	}

	public static boolean isFavor(FinalDb fdb, String id, String module) {
		return !fdb.findAllByWhere(FavoriteBean.class, "id = ? and module_id = ?", id, module).isEmpty();
	}

	/**
	 * 已收藏时取消，否则按 map 中的 id、module_id、title、pic1 保存
	 */
	public static void handlerFavor(boolean isFavor, FinalDb fdb, Map<String, String> map, HandleFavor handleFavor) {
		// The flag alone picks the branch and the table is not queried again, so callers should
		// pass the current result of isFavor.
		if (isFavor) {
			fdb.deleteByWhere(FavoriteBean.class, "id = ? and module_id = ?", map.get("id"), map.get("module_id"));
			handleFavor.removeFavorite();
		} else {
			FavoriteBean bean = new FavoriteBean();
			bean.id = map.get("id");
			bean.module_id = map.get("module_id");
			bean.title = map.get("title");
			bean.pic1 = map.get("pic1");
			fdb.save(bean);
			handleFavor.addFavorite();
		}
	}
}
