// Stand-in for the lljjcoder city picker's com.lljjcoder.style.citypickerview.CityPickerView. It
// has no city data and no wheels: showCityPicker opens a dialog on the config's default place
// (province, city, district as the wheel type shows them); confirming picks it, cancelling picks none.
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

public class CityPickerView {
    private Context context;
    private CityConfig config;
    private OnCityItemClickListener listener;

    /**
     * Only keeps the context; the library's init also loads the city data that its wheels show.
     */
    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        if (context == null || config == null) {
            return;
        }
        final ProvinceBean province = new ProvinceBean();
        province.setName(config.getDefaultProvinceName());
        final CityBean city = config.getWheelType() == CityConfig.WheelType.PRO ? null : new CityBean();
        if (city != null) {
            city.setName(config.getDefaultCityName());
        }
        final DistrictBean district = config.getWheelType() == CityConfig.WheelType.PRO_CITY_DIS ? new DistrictBean() : null;
        if (district != null) {
            district.setName(config.getDefaultDistrict());
        }
        String place = province.getName() + (city != null ? " " + city.getName() : "") + (district != null ? " " + district.getName() : "");
        new AlertDialog.Builder(context).setTitle(config.getTitle()).setMessage(place)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onSelected(province, city, district);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .show();
    }
}
