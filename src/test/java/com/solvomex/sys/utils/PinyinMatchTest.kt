/*
 * Checks StringUtils.getPingYin, which turns Chinese characters into lowercase toneless pinyin and
 * keeps other characters, and PinyinComparator, which orders set-meal dishes by that pinyin.
 */
package com.solvomex.sys.utils

import com.solvomex.activity.bean.CompositeBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Voice ordering matches dishes by toneless pinyin, and set-meal dishes are sorted by it. */
@RunWith(RobolectricTestRunner::class)
class PinyinMatchTest {

    @Test
    fun pinyinIsTonelessLowercaseAndKeepsOtherCharacters() {
        assertEquals("gongbaojiding", StringUtils.getPingYin("宫保鸡丁"))
        assertEquals("lvcha", StringUtils.getPingYin("绿茶"))
        // The A stays uppercase: only Chinese characters are converted.
        assertEquals("Ataocan", StringUtils.getPingYin("A套餐"))
        assertEquals("", StringUtils.getPingYin(""))
    }

    @Test
    fun spokenPhraseContainsDishPinyinEvenWithOtherCharacters() {
        val spoken = StringUtils.getPingYin("我要一份宫保鸡丁。")
        // The extra words and the full stop are kept or converted, so the phrase is longer than
        // the dish's pinyin and still contains it.
        assertTrue(spoken.length > 4)
        assertTrue(spoken.contains(StringUtils.getPingYin("宫保鸡丁")))
        // Homophones match too: the recogniser may pick other characters with the same sound.
        assertTrue(StringUtils.getPingYin("工保鸡丁").contains(StringUtils.getPingYin("宫保鸡丁")))
    }

    @Test
    fun comparatorSortsDishesByPinyin() {
        val dishes = listOf("牛肉", "鸡丁", "白菜", "绿茶").map { name ->
            CompositeBean.ComposeDish.GroupComposeDish().apply { DishName = name }
        }
        val sorted = dishes.sortedWith(PinyinComparator())
        // baicai, jiding, lvcha, niurou is plain letter order.
        assertEquals(listOf("白菜", "鸡丁", "绿茶", "牛肉"), sorted.map { it.DishName })
    }
}
