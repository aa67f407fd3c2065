/*
 * Collects a consignee name, phone, region and street address for one prize team and posts them
 * with a truncated signature, returning RESULT_OK to the caller when the server reports success.
 * The activityId and teamId arrive as intent extras in initData and go into the request unchanged.
 * Tapping the region text hides the keyboard and opens a province-city-district wheel whose
 * selection is written into tvPcd. Tapping submit checks the fields in a fixed order and stops at
 * the first failure with a toast. Requests carry the activity name as a tag so onDestroy can
 * cancel them.
 */
package com.prileto.lifetaste.activity.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.mygsonlibrary.store.SignUtil;
import com.prileto.lifetaste.mygsonlibrary.store.StringUtils;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitAddressActivity extends BaseAppCompatActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_submit)
    TextView tvSubmit;
    @Bind(R.id.et_consignee)
    EditText etConsignee;
    @Bind(R.id.et_consignee_phone)
    EditText etConsigneePhone;
    @Bind(R.id.tv_pcd)
    TextView tvPcd;
    @Bind(R.id.et_detail_address)
    EditText etDetailAddress;
    private MyApplication application;
    private LoadingDialog loadingDialog;
    /**
     * Both come from intent extras, with -1 when the extra is absent, and are sent as ActivityId
     * and TeamId; teamId is the one taken from the tapped prize row.
     */
    private int activityId;
    private int teamId;


    int visibleItemsCount = 5;//显示选择项数
    boolean provinceCyclic = true;//省份滚轮循环滚动
    boolean cityCyclic = true;//城市滚轮循环滚动
    boolean districtCyclic = true;//区县滚轮循环滚动
    boolean showGAT = true;//显示港澳台地区
    String province = "广东省";  //默认显示的省份
    String city = "广州市";      //默认显示省份下面的城市
    String district = "天河区";    //默认显示省市下面的区县数据
    public CityConfig.WheelType wheelType = CityConfig.WheelType.PRO_CITY_DIS;//显示类型
    /**
     * Created along with the activity but not used until init(this) runs in initData;
     * showCityPicker sets a fresh config on it each time it opens.
     */
    CityPickerView cityPicker = new CityPickerView();

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SubmitAddressActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "SubmitAddressActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SubmitAddressActivity");

        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_submit_address);
    }


    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        loadingDialog = new LoadingDialog(this, R.style.MyDialog,  getString(R.string.dialog_doing));
        application = (MyApplication) getApplication();
        activityId = getIntent().getIntExtra("activityId", -1);
        teamId = getIntent().getIntExtra("teamId", -1);
        System.out.println("activityId=" + activityId + "teamId=" + teamId);
        cityPicker.init(this);
    }


    @Override
    protected void initListeners() {

    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels requests carrying the tag used in submitAddress; loadingDialog is nulled
        // afterwards, which is why both callbacks check it before dismissing.
        if (application != null) {
            application.cancelAll("SubmitAddressActivity");
        }
        loadingDialog = null;
        System.gc();
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.tv_submit, R.id.tv_pcd})
    public void onViewClicked(View view) {
        // One handler serves all three clickable views, chosen by view id.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The keyboard is hidden first, using the tapped view's window token, so it is out of
            // the way when the wheel picker opens.
            case R.id.tv_pcd: {
                //隐藏系统键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                showCityPicker();
                break;
            }
            case R.id.tv_submit: {
                // Checks run in order and the first failure wins: empty name, empty phone, empty
                // street address, phone under 11 characters, then no region. Example: a filled
                // form with phone "12345" shows phone_error.
                if (StringUtils.isEmpty(etConsignee.getText().toString())) {
                    showToast(R.string.input_consignee);
                    return;
                }
                if (StringUtils.isEmpty(etConsigneePhone.getText().toString())) {
                    showToast(R.string.input_consignee_phone);
                    return;
                }
                if (StringUtils.isEmpty(etDetailAddress.getText().toString())) {
                    showToast(R.string.input_detail_address);
                    return;
                }
                if (etConsigneePhone.getText().toString().length() < 11) {
                    showToast(R.string.phone_error);
                    return;
                }
                // tvPcd is filled by the picker's onSelected, so empty text here means no region
                // has been picked.
                if (tvPcd.getText().toString().equals("")) {
                    showToast(R.string.input_pcd);
                    return;
                }
                submitAddress();
                break;
            }
        }
    }

    private void showCityPicker() {

        // The wheel opens on the default province, city and district fields and uses their
        // visible-count, cyclic and show-GAT settings.
        CityConfig cityConfig = new CityConfig.Builder()
                .title("选择城市")//标题
                .visibleItemsCount(visibleItemsCount)//显示item的数量
                .province(province)//默认显示的省份
                .city(city)//默认显示省份下面的城市
                .district(district)//默认显示省市下面的区县数据
                .provinceCyclic(provinceCyclic)//省份滚轮是否循环滚动
                .cityCyclic(cityCyclic)//城市滚轮是否循环滚动
                .districtCyclic(districtCyclic)//区县滚轮是否循环滚动
                .setCityWheelType(wheelType)//显示类别
                .setShowGAT(showGAT)//显示港澳台数据
                .build();

        cityPicker.setConfig(cityConfig);
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // Each non-null level is added with a trailing space, so 广东省, 广州市, 天河区 give "广东省
                // 广州市 天河区 "; that trailing space separates region from street when submitAddress
                // joins them.
                StringBuilder sb = new StringBuilder();
                if (province != null) {
                    sb.append(province.getName() + " ");
                }
                if (city != null) {
                    sb.append(city.getName() + " ");
                }
                if (district != null) {
                    sb.append(district.getName() + " ");
                }
                tvPcd.setText(sb.toString());
            }

            @Override
            public void onCancel() {
            }
        });
        //显示
        cityPicker.showCityPicker();

    }

    private void submitAddress() {
        // The dialog is dismissed in both the response and the error callbacks.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("ActivityId", activityId);
            json.put("TeamId", teamId);
            // MemberAccount is always sent here, unlike the prize list, which sends it only when
            // MyApplication.initialized is set.
            json.put("MemberAccount", BeanUser.get_instance().getToken());
            json.put("Name", etConsignee.getText().toString());
            json.put("Phone",etConsigneePhone.getText().toString());
            // Address is the region text followed directly by the street text, with no separator
            // added here.
            json.put("Address", tvPcd.getText().toString()+etDetailAddress.getText().toString());
            // Sign is the first eight characters of SignUtil.sign applied to a query-style string
            // of activityId, memberAccount and teamId plus a key; name, phone and address are not
            // part of it.
            json.put("Sign", SignUtil.sign("activityId="+activityId+"&memberAccount="+BeanUser.get_instance().getToken()+"&teamId="+teamId+"&key=SIGN_KEY_PLACEHOLDER").substring(0, 8));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/api/Activity/TeamEmroll", json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                onJsonResponse(response);
            }
            public void onJsonResponse(JSONObject response) {
                try {
                    System.out.println("提交地址：" + response.toString());
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // On ErrorCode 0 the screen closes with RESULT_OK and a submitAddress extra,
                    // which makes PrizeHistoryActivity reload its list from page 1; otherwise the
                    // server's ErrorMessage is shown and the form stays open for another try.
                    int errorCode = response.getInt("ErrorCode");
                    if (errorCode == 0) {
                        Intent intent = new Intent();
                        intent.putExtra("submitAddress", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        String errorMsg = response.getString("ErrorMessage");
                        showToast(errorMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.toString());
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
        // This tag is what onDestroy passes to cancelAll.
        application.addToRequestQueue(jsonObjectRequest, "SubmitAddressActivity");
    }
}
