/*
 * Immutable module entry with id, moduleCode, moduleName, moduleUrl, productCode, moduleIconUrl
 * and an integer sortIndex.
 */
package com.solvevio.invoiceapplication.bean

data class ResponseModuleRow(
    val id: String,
    val moduleCode: String,
    val moduleName: String,
    val moduleUrl: String,
    val productCode: String,
    val sortIndex: Int,
    val moduleIconUrl: String
)
