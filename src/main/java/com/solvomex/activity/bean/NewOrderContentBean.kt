/*
 * Order registration result whose amounts and counts are strings, so arithmetic needs parsing
 * first.
 */
package com.solvomex.activity.bean

import java.io.Serializable

/**
 * Result here is its own field, apart from the envelope's IsResult.
 */
data class NewOrderContentBean(
    val AccountNo: String, // 订单编号
    val AccountTableModel: List<AccountTableModel>, // 订单项列表
    val AllConsumeMoney: String, // 折前合计会员消费总金额
    val AllMoney: String, // 合计订单总金额
    val AllTotalNum: String, // 商品总数量
    val DiscountMoney: String, // 本单会员消费总金额
    val DiscountPrice: String, // 折后总金额
    val NDiscountMoney: String, // 本单非会员消费总金额
    val Result: Boolean, // 消费登记结果
    val StrInfo: String
) : Serializable
