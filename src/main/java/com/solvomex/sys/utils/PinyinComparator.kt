package com.solvomex.sys.utils

import com.solvomex.activity.bean.CompositeBean

/** Orders set-meal dishes by the pinyin of their names, e.g. 鸡丁 (jiding) before 牛肉 (niurou). */
class PinyinComparator<T : CompositeBean.ComposeDish.GroupComposeDish> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int =
        StringUtils.getPingYin(o1.DishName ?: "").compareTo(StringUtils.getPingYin(o2.DishName ?: ""))
}
