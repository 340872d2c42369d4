package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;

/**
 * 商品搜索参数
 *
 */
public class GoodsSearchParam implements Serializable, NotObfuscateInterface {
}
