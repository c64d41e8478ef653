/*
 * Two-level tree: each JsonBean has a name and a list of CityBean, and each CityBean has a name
 * and a list of plain area strings.
 */
package com.solvevio.invoiceapplication.bean;

import java.util.List;

public class JsonBean {
    private String name;
    private List<CityBean> city;

    /**
     * Returns the city field itself, which may be null.
     */
    public List<CityBean> getCityList() {
        return city;
    }

    /**
     * Returns the name field.
     */
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {
        private List<String> area;
        private String name;

        public List<String> getArea() {
            return area;
        }

        public String getName() {
            return name;
        }
    }
}
