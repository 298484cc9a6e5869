/*
 * Integer codes for purchasable items, which Lua passes to Charge.doPay. Charge.doSkyPay turns
 * each code into a goods id and a price. The values are all distinct but not contiguous: 5, 7–20,
 * 22, 26, 33 and 35–53.
 */
package com.stone.charge;

public class C {
	/** 金币 */
	public final static int GOLD = 35;
	/** 耐力 */
	public final static int VITALITY = 36;
	public final static int CHA_CSPP = 37;
	/** 置顶排行 */
	public final static int CHA_ZDPP = 38;
	/** 刷新排名 */
	public final static int CHA_RLPP = 39;
	/** 广告包 */
	public final static int GG_BAG = 40;
	// 锁妖塔幸运值
	public final static int LOCK_LUCK = 41;
	/** 锁妖塔通关点数 */
	public final static int LOCK_MAP = 42;
	/** 复活 */
	public final static int RESURGENCE = 43;
	/** 抽奖2 */
	public final static int LOTTERY_2 = 44;
	/** 抽奖3 */
	public final static int LOTTERY_3 = 45;
	/** 抽奖4 */
	public final static int LOTTERY_4 = 46;
	/** 抽奖5 */
	public final static int LOTTERY_5 = 47;
	/** 抽奖6 */
	public final static int LOTTERY_6 = 48;
	/** 抽奖7 */
	public final static int LOTTERY_7 = 49;
	/** 碎片购买 */
	public final static int FRAGMENT = 50;
	/** 赠送道具 */
	public final static int GIFT_PROP = 51;
	/** 赠送V */
	public final static int GIFT_V = 52;
	/**
	 * Charge.doSkyPay prices this code at 2000, as it does GIFT_PROP and GIFT_V.
	 */
	public final static int GIFT_QF = 53;
	/** 气球活动购买道具 */
	public final static int BALLOON = 33;


	/** 幸运袋 */
	public final static int LUCK_BAG = 22;

	/** 抽奖 */
	public final static int LOTTERY = 26;
	public final static int CZ_BAG = 20;
	public final static int YSS = 8;
	public final static int QEXS = 9;
	public final static int HZLD = 10;
	/**
	 * The nine consecutive codes 11 to 19 get the default 1000 price in Charge.doSkyPay.
	 */
	public final static int HCLB_1 = 11;
	public final static int HCLB_2 = 12;
	public final static int HCLB_3 = 13;
	public final static int HCLB_4 = 14;
	public final static int HCLB_5 = 15;
	public final static int HCLB_6 = 16;
	public final static int HCLB_7 = 17;
	public final static int HCLB_8 = 18;
	public final static int HCLB_9 = 19;
	public final static int CHA_BDPP = 5;
	public final static int CHA_DSPP = 7;

}
