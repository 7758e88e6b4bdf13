package com.velvera.android.common.cells.quiz.quizhub

/** The non-null check of an int-coded enum parameter (0 stands for null). */
object EnumParameterCheck {
    @JvmStatic
    fun checkNotNull(value: Int, name: String) {
        if (value == 0) throw NullPointerException("Parameter specified as non-null is null: method, parameter $name")
    }
}
