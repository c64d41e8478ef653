/*
 * Holds a list of headline rows alongside the page, records and total integers.
 */
package com.solvevio.invoiceapplication.bean

data class ResponseHeadlines(
    val page: Int,
    val records: Int,
    val rows: List<ResponseHeadlinesRow>,
    val total: Int
)
