package com.obtetro.coloringbynumber.bean

/**
 * 任务2(一组数独拼图完成)
 *
 */
data class Task2FinishEvent(val isFinish:Boolean = true)
