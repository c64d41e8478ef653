/*
 * Holds a list of NoticeRow entries alongside the page, records and total integers.
 */
package com.solvevio.invoiceapplication.bean

data class ResponseNotice(
    val page: Int,
    val records: Int,
    val rows: List<NoticeRow>,
    val total: Int
)
