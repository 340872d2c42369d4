/*
 * Checks the discover tab. It lists the shop's articles, a pull-down reload picks up an article
 * added in the meantime, and tapping an article opens the help detail screen with its title and
 * id.
 */
package com.lanvatra.b2b.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatra.b2b.AppTest;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.activity.HelpDetailActivity;
import com.lanvatra.b2b.activity.MainActivity;

import org.junit.Test;

public class FindFragmentTest extends AppTest {

	@Test
	public void findListsTheArticlesRefreshesWhenPulledAndOpensAnArticle() {
		MainActivity main = open(MainActivity.class);
		click(main, R.id.tab_find);
		shadowOf(Looper.getMainLooper()).idle();
		View pull = main.findViewById(R.id.listView);
		ListView articles = list(pull);
		waitUntil(() -> rows(articles) == 3);

		// The new article is put at the front of the discovery array, so the reload must give four
		// rows.
		shop.data().getJSONArray("discovery").add(0, new JSONObject().fluentPut("articleId", "44").fluentPut("articleTitle", "雨刮器的保养").fluentPut("articleTime", "2026-12-16"));
		pullDown(pull);
		waitUntil(() -> rows(articles) == 4);

		// Position 1 is not the new article (id 44); tapping it opens article 41.
		articles.performItemClick(null, 1, 1);
		Intent article = started(main, HelpDetailActivity.class);
		assertEquals("冬季用车保养指南", article.getStringExtra("title"));
		assertEquals("41", article.getStringExtra("articleId"));
	}
}
