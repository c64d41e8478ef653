/*
 * Immutable progress step holding a code of any type, info, name, orderNo and a nullable status.
 */
package com.solvevio.invoiceapplication.bean

data class CompanyProgressInfoItem(
    val code: Any,
    val info: String,
    val name: String,
    val orderNo: Int,
    val status: String?
)
