/*
 * Holds the server base address, the image host prefixes, the endpoint addresses and the page size
 * as shared constants.
 */
package com.lanvatra.b2b.http;

public class HttpCommon{

    public static final String PARENT_URL = "https://www.shop.example/client/andrb2b/";
    
    public static final String BRAND_IMG_URL = "https://www.shop.example/img/orig/";
    public static final String GOODS_IMG_URL = "https://www.shop.example/img/orig//img/200x200/";
    public static final String GOODS_IMG_URL_500 = "https://www.shop.example/img/orig//img/500x500/";
    public static final String TEST_IMG_URL = "http://203.0.113.10:8821/";
    
    /**
     * Each endpoint is PARENT_URL plus a path, so changing the base moves all five endpoints.
     */
    public static final String FILE_UPLOAD_URL = PARENT_URL+"uploadfile.do";
    public static final String TUIHUO_UPLOAD_URL = PARENT_URL+"saverefundreturn.do";
    public static final String MYZIXUN_URL = PARENT_URL+"consultlist.do";
    public static final String GOODS_SEARCH_URL = PARENT_URL+"index.do";
    /**
     * Ends with "?" so callers can append query parameters directly.
     */
    public static final String HELP_HTML_URL = PARENT_URL+"helphtml.do?";
    
    public static final int PAGE_SIZE = 15;
}
