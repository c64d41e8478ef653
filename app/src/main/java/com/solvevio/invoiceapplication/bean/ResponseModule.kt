/*
 * Holds a list of module rows alongside the page, records and total integers.
 */
package com.solvevio.invoiceapplication.bean

data class ResponseModule(
    val page: Int,
    val records: Int,
    val rows: List<ResponseModuleRow>,
    val total: Int
)
