package com.lanvatra.b2b.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lanvatra.b2b.model.Brand;
import com.lanvatra.b2b.model.Indexclass;
import com.lanvatra.b2b.model.Models;
import com.lanvatra.b2b.model.ModelsItem;
import com.lanvatra.b2b.utils.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JsonParseUtilTest {

	@Test
	public void cachedSetsComeBackFromTheStoreAndABadEntryIsSkipped() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String answer = "{\"recode\":1,\"relist\":["
				+ "{\"code\":\"indexclass\",\"versioncode\":\"3\",\"data\":{\"relist\":[{\"name\":\"滤清器\",\"childList\":[{\"gcId\":\"11\",\"name\":\"机油滤\",\"gcIdpath\":\"1,11\"}]}]}},"
				+ "{\"code\":\"brand\",\"versioncode\":\"2.0\",\"data\":{\"relist\":[{\"B\":[{\"brandId\":7,\"brandName\":\"博世\",\"brandPic\":\"b.png\"}]}]}},"
				+ "{\"code\":\"models\",\"versioncode\":\"4\",\"data\":{\"relist\":[{\"D\":[{\"id\":9,\"brandName\":\"大众\",\"logoUrl\":\"d.png\"}]}]}},"
				+ "{\"code\":\"indexlike\",\"versioncode\":\"1\",\"data\":{\"relist\":\"not a list\"}}]}";

		JsonParseUtil.parseCacheData(context, JSON.parseObject(answer));

		SharedPreferences sp = SharedPreferences.getInstance();
		Indexclass indexclass = (Indexclass) sp.readObject(context, "indexclass");
		assertEquals("3", indexclass.getVersioncode());
		assertEquals("1,11", indexclass.getData().getRelist().get(0).getChildList().get(0).getGcIdpath());
		Brand brand = (Brand) sp.readObject(context, "brand");
		assertEquals("brand", brand.getCode());
		assertEquals("博世", brand.getBrandDatas().get(0).getBrandItemList().get(0).getBrandName());
		Models models = (Models) sp.readObject(context, "models");
		assertEquals("models", models.getCode());
		ModelsItem make = models.getModelsDatas().get(0).getModelsItemList().get(0);
		assertEquals(9, make.getId());
		assertEquals("D", models.getModelsDatas().get(0).getFirstLetter());
		assertNull(sp.readObject(context, "indexlike"));
	}
}
