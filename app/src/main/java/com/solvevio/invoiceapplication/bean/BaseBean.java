/*
 * A generic response envelope whose data type is chosen per use through T. The getters and setters
 * read and write the three fields directly, while isSuccess turns result into a yes or no.
 */
package com.solvevio.invoiceapplication.bean;

import java.io.Serializable;

/**
 * 接口统一返回: result 为 "1" 表示成功, message 为提示, data 为数据
 */
public class BaseBean<T> implements Serializable {
    private String result;
    private String message;
    private T data;

    public boolean isSuccess() {
        // The literal is compared first, so a null result gives false instead of throwing. The
        // match is exact, so a result such as "01" or " 1" also counts as failure.
        return "1".equals(result);
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
