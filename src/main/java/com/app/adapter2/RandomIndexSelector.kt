/*
 * Picks distinct random positions in 0 until size. It returns one position for sizes up to 5, two
 * for 6 to 9, and three for 10 or more.
 */
package com.app.adapter2

import java.util.Random

object RandomIndexSelector {
    private val random = Random()

    fun getRandomIndices(size: Int): List<Int> {
        return when {
            // size must be at least 1, because Random.nextInt throws IllegalArgumentException for
            // zero or negative bounds.
            size <= 5 -> {
                // 1~5个元素，返回一个随机索引
                listOf(random.nextInt(size))
            }
            size < 10 -> {
                // 6~9个元素，返回两个不重复的随机索引
                val first = random.nextInt(size)
                var second = random.nextInt(size)
                // Draws again until the second index differs from the first.
                while (second == first) {
                    second = random.nextInt(size)
                }
                listOf(first, second)
            }
            else -> {
                // 总数 > 9，返回三个不重复的随机索引
                val result = mutableSetOf<Int>()
                // The set drops repeated draws, so the loop runs until three distinct indices are
                // held.
                while (result.size < 3) {
                    result.add(random.nextInt(size))
                }
                result.toList()
            }
        }
    }

}
