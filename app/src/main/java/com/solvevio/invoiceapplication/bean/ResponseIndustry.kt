/*
 * Holds a list of Row items alongside the page, records and total integers.
 */
package com.solvevio.invoiceapplication.bean

data class ResponseIndustry(
    val page: Int,
    val records: Int,
    val rows: List<Row>,
    val total: Int
)
