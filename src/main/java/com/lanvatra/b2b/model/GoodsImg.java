package com.lanvatra.b2b.model;

/**
 * 商品详情图片
 *
 */
public class GoodsImg {
}
