/*
 * Immutable headline entry holding describe, headImg, inDate, title and url as plain strings.
 */
package com.solvevio.invoiceapplication.bean

data class ResponseHeadlinesRow(
    val describe: String,
    val headImg: String,
    val inDate: String,
    val title: String,
    val url: String,
)
