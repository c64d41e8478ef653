/*
 * Models a request outcome: either a success carrying the server envelope, or an error code and
 * message.
 */
package com.solvevio.invoiceapplication.net.ktApi.data

sealed class DataResult<out T> {
    data class  Success<out T>(val result: BaseModel<T>?) : DataResult<T>()
    data class  Error<out T>(val errorCode: String?, val errorMessage: String?) : DataResult<T>()

}
