package com.solvevio.invoiceapplication.net.ktApi.data

/**
 * 基类要与服务器返回的格式保持一致
 */
class BaseModel<out T>(
    val result: Int,
    val message: String,
    val data: T
)
