/*
 * Unpacks a cached server response into model objects and stores each one, keyed by its code,
 * through the app's SharedPreferences singleton. parseCacheData walks the "relist" array, reads
 * each element's "code" and runs the matching branch. Most codes are deserialized whole with Gson.
 * For "brand" and "models", the letter-grouped lists are built by hand, because their
 * "data.relist" objects use letters as keys. Each element runs inside its own try block, so a bad
 * entry is printed and skipped and the loop continues.
 */
package com.lanvatra.b2b.http;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.lanvatra.b2b.model.Brand;
import com.lanvatra.b2b.model.BrandDatas;
import com.lanvatra.b2b.model.BrandItem;
import com.lanvatra.b2b.model.Indexclass;
import com.lanvatra.b2b.model.Indeximg;
import com.lanvatra.b2b.model.Indexlike;
import com.lanvatra.b2b.model.Models;
import com.lanvatra.b2b.model.ModelsDatas;
import com.lanvatra.b2b.model.ModelsItem;
import com.lanvatra.b2b.model.Searchhot;
import com.lanvatra.b2b.model.Selectbrand;
import com.lanvatra.b2b.model.Selectmodels;
import com.lanvatra.b2b.model.Starturl;
import com.lanvatra.b2b.utils.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JsonParseUtil{
    
	/**
	 * Only steps outside the per-element try, such as reading "relist" from a null jsonParse,
	 * throw to the caller.
	 */
	public static void parseCacheData(Context context,JSONObject jsonParse)throws Exception{
		SharedPreferences sp = SharedPreferences.getInstance();
    	JSONArray relistArr = jsonParse.getJSONArray("relist");
		Gson gson = new Gson();
    	// A missing "relist" array leaves every stored object as it was.
    	if(relistArr!=null){
	    	for(int i = 0 ; i< relistArr.size() ; i++ ){
	    		JSONObject json = relistArr.getJSONObject(i);
	    		String code = json.getString("code");
	    		try{
	        		// These are separate ifs, but the codes are distinct, so at most one branch
	        		// runs per element; an unknown code is ignored.
	        		if("starturl".equals(code)){
	        			// fastjson's toString turns the element back into JSON text, which Gson
	        			// then parses into the model class.
	        			Starturl starturl = gson.fromJson(json.toString(), Starturl.class);
	        			// The preference key equals the code, so a later cache entry with the same
	        			// code overwrites the earlier object.
	        			sp.saveObject(context, "starturl", starturl);
	        		}
	        		if("indeximg".equals(code)){
	        			Indeximg indeximg = gson.fromJson(json.toString(), Indeximg.class);
	        			sp.saveObject(context, "indeximg", indeximg);
	        		}
	        		if("indexclass".equals(code)){
	        			Indexclass indexClass = gson.fromJson(json.toString(), Indexclass.class);
	        			sp.saveObject(context, "indexclass", indexClass);
	        		}
	        		if("indexlike".equals(code)){
	        			Indexlike indexLike = gson.fromJson(json.toString(), Indexlike.class);
	        			sp.saveObject(context, "indexlike", indexLike);
	        		}
	        		if("searchhot".equals(code)){
	        			Searchhot searchhot = gson.fromJson(json.toString(), Searchhot.class);
	        			sp.saveObject(context, "searchhot", searchhot);
	        		}
	        		if("selectbrand".equals(code)){
	        			Selectbrand selectbrand = gson.fromJson(json.toString(), Selectbrand.class);
	        			sp.saveObject(context, "selectbrand", selectbrand);
	        		}
	        		if("selectmodels".equals(code)){
	        			Selectmodels selectmodels = gson.fromJson(json.toString(), Selectmodels.class);
	        			sp.saveObject(context, "selectmodels", selectmodels);
	        		}
	        		//品牌车系
	        		if("brand".equals(code)){
	        			// Built by hand without Gson; only code, versioncode and brandDatas are
	        			// set.
	        			Brand brand = new Brand();
	        			brand.setCode(code);
	        			String versioncode = json.getString("versioncode");
	        			brand.setVersioncode(versioncode);
	        			List<BrandDatas> brandDatasList = new ArrayList<BrandDatas>();
	        			JSONObject data = json.getJSONObject("data");
	        			// Each entry of data.relist becomes one BrandDatas; a missing "data" or
	        			// "relist" throws inside the try, and no brand is saved.
	        			JSONArray relist = data.getJSONArray("relist");
	        			for(int y = 0 ; y < relist.size() ; y++){
	        				JSONObject item = relist.getJSONObject(y);
	        				BrandDatas brandDatas = new BrandDatas();
	        				List<BrandItem> brandItemList = new ArrayList<BrandItem>();
	        				// setFirstLetter runs once per key, so an entry with several keys
	        				// keeps the last iterated key while the brands of every key go into
	        				// one list; for example, {"A":[a1,a2]} gives firstLetter "A" with two
	        				// BrandItems.
	        				for(Iterator iterator = item.keySet().iterator(); iterator.hasNext();) {
	        					String key = iterator.next().toString();
	        					JSONArray value = item.getJSONArray(key);
	        					brandDatas.setFirstLetter(key);
	        					for(int z=0 ;z<value.size() ; z++){
	        						JSONObject itemObj = value.getJSONObject(z);
	        						BrandItem brandItem = new BrandItem();
	        						brandItem.setBrandId(itemObj.getInteger("brandId"));
	        						brandItem.setBrandName(itemObj.getString("brandName"));
	        						brandItem.setBrandPic(itemObj.getString("brandPic"));
	        						brandItemList.add(brandItem);
	        					}
	        				}
	        				brandDatas.setBrandItemList(brandItemList);
	        				brandDatasList.add(brandDatas);
	        			}
	        			brand.setBrandDatas(brandDatasList);
	        			// Saved only after the whole tree is built, so a failure partway leaves
	        			// the previously stored "brand" object in place.
	        			sp.saveObject(context, "brand", brand);
	        		}
	        		//车企车型
	        		if("models".equals(code)){
	        			// Gson fills the other fields first; versioncode and modelsDatas are then
	        			// set explicitly and replace whatever Gson put there.
	        			Models models = gson.fromJson(json.toString(), Models.class);
	        			String versioncode = json.getString("versioncode");
	        			models.setVersioncode(versioncode);
	        			List<ModelsDatas> modelsDatasList = new ArrayList<ModelsDatas>();
	        			JSONObject data = json.getJSONObject("data");
	        			JSONArray relist = data.getJSONArray("relist");
	        			for(int y = 0 ; y < relist.size() ; y++){
	        				JSONObject item = relist.getJSONObject(y);
	        				ModelsDatas modelsDatas = new ModelsDatas();
	        				List<ModelsItem> modelsItemList = new ArrayList<ModelsItem>();
	        				for(Iterator iterator = item.keySet().iterator(); iterator.hasNext();) {
	        					String key = iterator.next().toString();
	        					JSONArray value = item.getJSONArray(key);
	        					// Same grouping as for brands: the last key names the group, and
	        					// the items of all keys are merged.
	        					modelsDatas.setFirstLetter(key);
	        					for(int z=0 ;z<value.size() ; z++){
	        						JSONObject itemObj = value.getJSONObject(z);
	        						ModelsItem modelsItem = new ModelsItem();
	        						modelsItem.setId(itemObj.getInteger("id"));
	        						modelsItem.setBrandName(itemObj.getString("brandName"));
	        						modelsItem.setLogoUrl(itemObj.getString("logoUrl"));
	        						modelsItemList.add(modelsItem);
	        					}
	        				}
	        				modelsDatas.setModelsItemList(modelsItemList);
	        				modelsDatasList.add(modelsDatas);
	        			}
	        			models.setModelsDatas(modelsDatasList);
	        			sp.saveObject(context, "models", models);
	        		}
	    		}catch(Exception e){
	    			 // Only prints the error; the loop goes on to the next element.
	    			 e.printStackTrace();
	    		}
	    	}
    	}
	}
}
