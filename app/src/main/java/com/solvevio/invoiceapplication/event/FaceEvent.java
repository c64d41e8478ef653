/*
 * Wraps a list of strings as an event payload; the constructor keeps the list by reference and
 * does not copy it.
 */
package com.solvevio.invoiceapplication.event;

import java.util.List;

/**
 * 活体检测完成后发出, 携带采集到的人脸图片数据
 */
public class FaceEvent {

    private List<String> data;

    public FaceEvent(List<String> data) {
        this.data = data;
    }

    public List<String> getData() {
        return data;
    }
}
