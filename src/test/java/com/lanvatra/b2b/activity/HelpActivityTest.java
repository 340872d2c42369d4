/*
 * Walks the three help screens in order: category list, article list for the chosen category, then
 * the article page in a web view. Each intent is taken from the previous screen's start and used
 * to open the next screen.
 */
package com.lanvatra.b2b.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatra.b2b.AppTest;
import com.lanvatra.b2b.R;

import org.junit.Test;

public class HelpActivityTest extends AppTest {

	@Test
	public void helpCategoriesListTheirArticlesAndAnArticleOpensItsPage() {
		HelpActivity help = open(HelpActivity.class);
		ListView categories = (ListView) help.findViewById(R.id.listview);
		waitUntil(() -> categories.getAdapter() != null && rows(categories) == 3);
		// Clicking position 1 opens the second category, whose title is passed on in the intent.
		categories.performItemClick(null, 1, 1);
		Intent second = started(help, HelpSecondActivity.class);
		assertEquals("支付与配送", second.getStringExtra("title"));

		HelpSecondActivity articles = open(HelpSecondActivity.class, second);
		ListView list = (ListView) articles.findViewById(R.id.listview);
		waitUntil(() -> list.getAdapter() != null && rows(list) == 2);
		list.performItemClick(null, 1, 1);
		HelpDetailActivity article = open(HelpDetailActivity.class, started(articles, HelpDetailActivity.class));
		assertEquals("配送说明", ((TextView) article.findViewById(R.id.textHeadTitle)).getText().toString());
		// The loaded page address carries the chosen article's id, 22.
		assertEquals("https://www.shop.example/client/andrb2b/helphtml.do?articleId=22",
				shadowOf((WebView) article.findViewById(R.id.webview_indeximgdetail)).getLastLoadedUrl());
	}
}
