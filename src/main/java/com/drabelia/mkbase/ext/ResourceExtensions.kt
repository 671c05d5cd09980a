/*
 * Extension and plain-function wrappers that forward resource ids and color text to DimenExt or
 * the Application, plus number formatting helpers. Many names are aliases of getColor,
 * getDimensionPixelSize or parseColor. The score helpers round to one decimal through BigDecimal
 * built from the number's text form.
 */
package com.drabelia.mkbase.ext

import android.graphics.drawable.Drawable
import android.view.View
import com.drabelia.mkbase.utils.AppContext
import java.math.BigDecimal
import java.math.RoundingMode

// 资源 id（Int 接收者）与颜色文本的取值扩展，以及同名的普通函数形式。

fun Int.colorOf(): Int = DimenExt.getColor(this)

/**
 * The JVM name is required because Int.colorOf() compiles to the same colorOf(int) signature.
 */
@JvmName("colorOfRes")
fun colorOf(resId: Int): Int = DimenExt.getColor(resId)

fun String.colorOf(): Int = DimenExt.parseColor(this)

/**
 * Renamed for the same clash with String.colorOf(). An unparseable string gives transparent.
 */
@JvmName("colorOfText")
fun colorOf(color: String): Int = DimenExt.parseColor(color)

fun getResColor(resId: Int): Int = DimenExt.getColor(resId)

fun getColorInt(resId: Int): Int = DimenExt.getColor(resId)

fun getColor(resId: Int): Int = DimenExt.getColor(resId)

fun color(resId: Int): Int = DimenExt.getColor(resId)

@JvmName("colorIntOf")
fun colorInt(resId: Int): Int = DimenExt.getColor(resId)

fun Int.colorInt(): Int = DimenExt.getColor(this)

fun Int.resColor(): Int = DimenExt.getColor(this)

@JvmName("resColorOf")
fun resColor(resId: Int): Int = DimenExt.getColor(resId)

fun Int.toColor(): Int = DimenExt.getColor(this)

fun String.toColor(): Int = DimenExt.parseColor(this)

/**
 * Accepts null, which ends up transparent through DimenExt's catch.
 */
fun parseColor(color: String?): Int = DimenExt.parseColor(color)

/**
 * Returns the rounded pixel size of a dimension resource.
 */
fun Int.dimenPx(): Int = DimenExt.getDimensionPixelSize(this)

@JvmName("dimenPxOf")
fun dimenPx(resId: Int): Int = DimenExt.getDimensionPixelSize(resId)

fun Int.toDimenPx(): Int = DimenExt.getDimensionPixelSize(this)

fun Int.toDimen(): Int = DimenExt.getDimensionPixelSize(this)

fun Int.dimen(): Int = DimenExt.getDimensionPixelSize(this)

fun Int.resDimen(): Int = DimenExt.getDimensionPixelSize(this)

fun px(resId: Int): Int = DimenExt.getDimensionPixelSize(resId)

fun getDimenPx(resId: Int): Int = DimenExt.getDimensionPixelSize(resId)

fun dimenToPx(resId: Int): Int = DimenExt.getDimensionPixelSize(resId)

fun getDimensionPx(resId: Int): Int = DimenExt.getDimensionPixelSize(resId)

fun getResDimen(resId: Int): Int = DimenExt.getDimensionPixelSize(resId)

/** dp 值换算为像素。 */
fun Int.dpToPx(): Int = DimenExt.dpToPx(this.toFloat())

/**
 * Float receiver, truncated to whole pixels.
 */
fun Float.dpToPx(): Int = DimenExt.dpToPx(this)

fun Int.drawable(): Drawable? = DimenExt.getDrawable(this)

/**
 * Uses the Application's getString, so an unknown id throws.
 */
fun Int.resString(): String = AppContext.getApp().getString(this)

fun getStringRes(resId: Int): String = AppContext.getApp().getString(resId)

fun resBoolean(resId: Int): Boolean = DimenExt.getBoolean(resId)

/** 四边同样的内边距。 */
fun View.setPadding(padding: Int) = setPadding(padding, padding, padding, padding)

/** 分数保留一位小数（四舍五入）。 */
fun Float.formatScore(): Float = BigDecimal(this.toString()).setScale(1, RoundingMode.HALF_UP).toFloat()

/**
 * Building the BigDecimal from text avoids binary noise: 0.15 as a double sits just below 0.15,
 * but "0.15" rounds half-up to 0.2. NaN and infinity cannot be parsed and throw
 * NumberFormatException.
 */
fun Double.formatScore(): Double = BigDecimal(this.toString()).setScale(1, RoundingMode.HALF_UP).toDouble()

/** 比率（0–1）显示为百分数，去掉多余的 ".0"。 */
fun Float.formatPercent(): String = (this * 100).formatScore().toString().removeSuffix(".0") + "%"

/**
 * For example 0.5 becomes "50.0", with the suffix removed to give "50%", and 0.1234 becomes 12.3,
 * giving "12.3%".
 */
fun Double.formatPercent(): String = (this * 100).formatScore().toString().removeSuffix(".0") + "%"
