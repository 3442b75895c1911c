/*
 * Exposes an array of enum constants as a read-only, serializable list. Lookups check only the
 * slot at the element's ordinal, so contains and indexOf take constant time and report absence
 * when the constant isn't stored there; lastIndexOf gives the same answer as indexOf.
 */
package util.enums

import java.io.Serializable
import kotlin.SinceKotlin
import kotlin.collections.AbstractList
import kotlin.enums.EnumEntries
import kotlin.enums.EnumEntriesSerializationProxy

/**
 * 我们设计了一个名为 `EnumEntriesList` 的类，它继承自 `AbstractList` 并实现了 `EnumEntries` 接口，
 * 以将传递的 enum entries 数组作为一个 [List] 来暴露。
 */
@SinceKotlin("1.8")
internal class EnumEntriesList<T : Enum<T>>(
    private val entries: Array<T>
) : AbstractList<T>(), EnumEntries<T>, Serializable {

    override val size: Int
        get() = entries.size

    override fun get(index: Int): T {
        // Throws IndexOutOfBoundsException for an index outside 0 until size.
        AbstractList.checkElementIndex(index, entries.size)
        return entries[index]
    }

    override fun contains(element: T): Boolean {
        return entries.getOrNull(element.ordinal) == element // 检查枚举值是否存在于枚举类型中
    }

    override fun indexOf(element: T): Int {
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) == element) ordinal else -1 // 返回枚举值对应的索引，如果不存在则返回 -1
    }

    override fun lastIndexOf(element: T): Int {
        return indexOf(element) // 返回枚举值对应的索引，与 indexOf 相同
    }

    // 序列化时以代理对象替换
    private fun writeReplace(): Any = EnumEntriesSerializationProxy(entries)
}
