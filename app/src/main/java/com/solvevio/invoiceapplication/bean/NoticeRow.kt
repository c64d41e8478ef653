/*
 * Immutable notice entry with id, title, url and an integer status; data class equality compares
 * all four.
 */
package com.solvevio.invoiceapplication.bean

data class NoticeRow(
    val id: String,
    val title: String,
    val url: String,
    val status:Int
)
