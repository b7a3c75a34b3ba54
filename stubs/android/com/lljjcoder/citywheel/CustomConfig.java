// Stands in for the city-picker library's CustomConfig (com.lljjcoder), which no registry here serves:
// the picker's data and look, built with CustomConfig.Builder.
package com.lljjcoder.citywheel;

import com.lljjcoder.bean.CustomCityData;

import java.util.ArrayList;
import java.util.List;

public class CustomConfig {
    private final int titleTextSize;
    private final String titleTextColor;
    private final List<CustomCityData> cityDataList;
    private final boolean provinceCyclic;
    private final boolean cityCyclic;
    private final boolean districtCyclic;
    private final int visibleItems;

    private CustomConfig(Builder builder) {
        this.titleTextSize = builder.titleTextSize;
        this.titleTextColor = builder.titleTextColor;
        this.cityDataList = builder.cityDataList;
        this.provinceCyclic = builder.provinceCyclic;
        this.cityCyclic = builder.cityCyclic;
        this.districtCyclic = builder.districtCyclic;
        this.visibleItems = builder.visibleItems;
    }

    public int getTitleTextSize() {
        return titleTextSize;
    }

    public String getTitleTextColor() {
        return titleTextColor;
    }

    public List<CustomCityData> getCityDataList() {
        return cityDataList;
    }

    public boolean isProvinceCyclic() {
        return provinceCyclic;
    }

    public boolean isCityCyclic() {
        return cityCyclic;
    }

    public boolean isDistrictCyclic() {
        return districtCyclic;
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public static class Builder {
        private int titleTextSize = 18;
        private String titleTextColor = "#585858";
        private List<CustomCityData> cityDataList = new ArrayList<>();
        private boolean provinceCyclic = true;
        private boolean cityCyclic = true;
        private boolean districtCyclic = true;
        private int visibleItems = 5;

        public Builder() {
        }

        public Builder titleTextSize(int size) {
            this.titleTextSize = size;
            return this;
        }

        public Builder titleTextColor(String color) {
            this.titleTextColor = color;
            return this;
        }

        public Builder setCityData(List<CustomCityData> data) {
            this.cityDataList = data == null ? new ArrayList<CustomCityData>() : data;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            this.provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            this.cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            this.districtCyclic = cyclic;
            return this;
        }

        public Builder visibleItemsCount(int count) {
            this.visibleItems = count;
            return this;
        }

        public CustomConfig build() {
            return new CustomConfig(this);
        }
    }
}
