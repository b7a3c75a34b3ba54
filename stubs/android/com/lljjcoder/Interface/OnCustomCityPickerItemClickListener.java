// Stands in for the city-picker library's OnCustomCityPickerItemClickListener (com.lljjcoder),
// which no registry here serves: told the chosen province, city and county, or that the user cancelled.
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CustomCityData;

public abstract class OnCustomCityPickerItemClickListener {

    public void onSelected(CustomCityData province, CustomCityData city, CustomCityData district) {
    }

    public void onCancel() {
    }
}
