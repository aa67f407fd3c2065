/*
 * Runs a keyword search screen. Past queries are read from the local database into a tag cloud,
 * and a query that is typed in or picked from the tags is saved back to that history and posted as
 * one JSON request. The response fills three bean lists, which are then turned into inflated cards
 * in three containers inside a scroll view that replaces the history panel. The keyword, the lists
 * and the containers are shared state: each new search cancels requests tagged "SearchActivity"
 * and clears all of them before sending, so a card's stored index always points into the list it
 * was built from. initData and initListeners rely on bindViews having filled the @Bind fields.
 */
package com.prileto.lifetaste.activity.classes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.home.ClassIntroductionActivity;
import com.prileto.lifetaste.activity.home.SpecialActivity;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.ClassBean;
import com.prileto.lifetaste.bean.HistoryGussBean;
import com.prileto.lifetaste.bean.InformationBean;
import com.prileto.lifetaste.bean.SpecialBean;
import com.prileto.lifetaste.mygsonlibrary.store.StringUtils;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.GlobalTopbar;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseAppCompatActivity {
    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    @Bind(R.id.et_content)
    EditText etContent;
    @Bind(R.id.flowlayout)
    TagFlowLayout flowlayout;
    /**
     * History rows in the order read in initData. The tags are built from this list in the same
     * order, so a tag position is also an index here.
     */
    List<HistoryGussBean> historyList;
    @Bind(R.id.layout_history)
    LinearLayout layoutHistory;
    @Bind(R.id.scrollview_search_result)
    ScrollView scrollViewSearchResult;
    @Bind(R.id.layout_health_knowledge)
    LinearLayout layoutHealthKnowledge;
    @Bind(R.id.layout_special)
    LinearLayout layoutSpecial;
    @Bind(R.id.layout_good_class)
    LinearLayout layoutGoodClass;
    @Bind(R.id.iv_clear_history)
    ImageView iv_clear_history;
    @Bind(R.id.tv_search)
    TextView tvSearch;
    private MyApplication app;
    private LoadingDialog loadingDialog;
    private DisplayImageOptions imageOptions;
    /**
     * Parsed results of the current search. Each list is cleared together with its container in
     * saveHistoryAndSearch, so card tags and list indices stay aligned.
     */
    private List<InformationBean> informationList;
    private List<SpecialBean> specialList;
    private List<ClassBean> classList;
    /**
     * Keyword of the current search. It is sent as SearchContent and also serves as the lookup key
     * for the history row.
     */
    private String searchKeyword = "";
    /**
     * Always reset to 1 before a search and sent as PageIndex, with a PageSize of 10.
     */
    private int pageIndex = 1;
    /**
     * Formats with at least one integer digit and exactly two decimals: 5 gives "5.00" and 0.5
     * gives "0.50".
     */
    DecimalFormat priceFormat = new DecimalFormat("#0.00");

    @Override
    protected void onResume() {
        super.onResume();
        // Opens the page-tracking span for this screen, which onPause closes with onPageEnd. The
        // two calls must stay paired.
        MobclickAgent.onPageStart("SearchActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "SearchActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SearchActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_classes_search);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        topbar.setTitleName(getString(R.string.search));
        topbar.setTopbarListener(this);
        /**
         * 初始化LoadingDialog
         */
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));
        app = (MyApplication) getApplication();
        // Shared by every card image. A placeholder is set for loading, for an empty URI and for
        // failure. Each view is reset before loading so no earlier image shows through. RGB_565
        // uses two bytes per pixel instead of four.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)
                .showImageForEmptyUri(R.drawable.image_no)
                .showImageOnFail(R.drawable.image_error)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        historyList = new ArrayList<>();
        informationList = new ArrayList<>();
        specialList = new ArrayList<>();
        classList = new ArrayList<>();
        try {
            // Makes sure the history table exists before findAll, so the first run reads an empty
            // table.
            MyApplication.getInstance().getDbUtils().createTableIfNotExist(HistoryGussBean.class);
            // Rows are ordered by the time column, which holds the String form of
            // System.currentTimeMillis() written in saveHistoryAndSearch.
            List<HistoryGussBean> list = MyApplication.getInstance().getDbUtils().findAll(Selector.from(HistoryGussBean.class).orderBy("time", true));
            // findAll can return null. In that case historyList stays empty and the tag cloud
            // shows nothing.
            if (list != null) {
                historyList.addAll(list);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // The tag adapter takes plain strings, so each row's text is copied out in historyList
        // order to keep positions aligned.
        List<String> list = new ArrayList<>();
        for (HistoryGussBean bean : historyList) {
            list.add(bean.getText());
        }
        loadHistoryTags(list);
    }

    /**
     * Replaces the tag cloud's adapter with one over list. Each tag is inflated with flowlayout as
     * the parent for layout parameters but is not attached (false), so the flow layout can add the
     * returned view itself.
     */
    private void loadHistoryTags(List<String> list) {
        final LayoutInflater inflater = LayoutInflater.from(this);
        flowlayout.setAdapter(new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tvHistory = (TextView) inflater.inflate(R.layout.item_search_history, flowlayout, false);
                tvHistory.setText(o);
                return tvHistory;
            }
        });
    }

    @Override
    protected void initListeners() {
        // Runs the same search as typing the stored text. The text is used as saved, without the
        // space stripping in searchFromInput. Returning true marks the click as handled.
        flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                etContent.setText(historyList.get(position).getText());
                searchKeyword = historyList.get(position).getText();
                saveHistoryAndSearch();
                return true;
            }
        });
        flowlayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
            }
        });
        // The keyboard's search action goes down the same path as the tvSearch button. Any other
        // action returns false, so the default editor handling still applies.
        etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchFromInput(v);
                    return true;
                }
                return false;
            }
        });

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 0) {
                }
            }
        });
        // The database rows are deleted first. The adapter calls run only if deleteAll does not
        // throw, so the shown tags are never emptied while the stored rows remain.
        iv_clear_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MyApplication.getInstance().getDbUtils().deleteAll(HistoryGussBean.class);
                    flowlayout.getAdapter().a().clear();
                    flowlayout.getAdapter().d();
                } catch (DbException e) {
                    e.printStackTrace();
                }

            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchFromInput(v);
            }
        });
    }

    /**
     * Hides the soft keyboard using the window token of whichever view fired, the editor or the
     * search button. Nothing else happens when the box is empty.
     */
    private void searchFromInput(View v) {
        InputMethodManager inputmethodmanager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputmethodmanager != null)
            inputmethodmanager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        if (!StringUtils.isEmpty(etContent.getText().toString())) {
            // Cancels pending search requests before the keyword changes, so an older response
            // cannot fill the lists for the new query.
            if (app != null)
                app.cancelAll("SearchActivity");
            // All spaces are removed before storing and sending: " green tea " becomes "greentea".
            searchKeyword = etContent.getText().toString().replace(" ", "");
            saveHistoryAndSearch();
        }
    }

    /**
     * 返回
     */
    @Override
    public void goBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling every request tagged "SearchActivity" keeps Volley from delivering a callback
        // that would touch this activity's views after it is destroyed.
        if (app != null)
            app.cancelAll("SearchActivity");
        super.onDestroy();
    }

    /**
     * Upserts the history row keyed by searchKeyword, then starts a fresh search. A matching row
     * only gets a new time, written as that single column. Otherwise a new row with text and time
     * is saved. A DbException skips the history step but not the search.
     */
    private void saveHistoryAndSearch() {
        try {
            HistoryGussBean result = (HistoryGussBean) MyApplication.getInstance().getDbUtils().findFirst(Selector.from(HistoryGussBean.class).where("text", "=", searchKeyword));
            if (result != null) {
                result.setTime(System.currentTimeMillis() + "");
                MyApplication.getInstance().getDbUtils().update(result, "time");
            } else {
                HistoryGussBean bean = new HistoryGussBean();
                bean.setText(searchKeyword);
                bean.setTime(System.currentTimeMillis() + "");
                MyApplication.getInstance().getDbUtils().saveBindingId(bean);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // The reset has to come before requestSearchResults. The response callback appends to
        // these lists and adds views to these containers, so anything left from a previous search
        // would appear twice with shifted indices.
        pageIndex = 1;
        classList.clear();
        informationList.clear();
        specialList.clear();
        layoutHealthKnowledge.removeAllViews();
        layoutSpecial.removeAllViews();
        layoutGoodClass.removeAllViews();
        // Drops any response still pending for the previous keyword, which would otherwise append
        // to the lists that were just cleared.
        app.cancelAll("SearchActivity");
        // Swaps the history panel for the result scroll view. Nothing in this class switches it
        // back.
        layoutHistory.setVisibility(View.GONE);
        scrollViewSearchResult.setVisibility(View.VISIBLE);
        requestSearchResults(true);

    }

    //搜索
    private void requestSearchResults(boolean byUser) {
        if (byUser)
            loadingDialog.show();
        // 创建请求对象[Json]
        JSONObject request_json = null;
        try {
            request_json = new JSONObject();
            request_json.put("PageIndex", pageIndex);
            request_json.put("PageSize", 10);
            // MemberAccount is added only once MyApplication.initialized is true. Otherwise the
            // search is sent without it.
            if (MyApplication.initialized)
                request_json.put("MemberAccount", BeanUser.get_instance().getToken());
            request_json.put("SearchContent", searchKeyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("开始搜索" + searchKeyword);
        // 请求与响应Callback
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("搜索：" + response.toString());
                    // The dialog is dismissed before anything is parsed, so it closes even when
                    // parsing later throws.
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    // ErrorCode 0 means success. Any other code shows the server's ErrorMessage as
                    // a toast and adds no cards.
                    if (response.getInt("ErrorCode") == 0) {
                        JSONObject body = response.getJSONObject("Data");
                        // Every get* call below throws JSONException when its key is missing. That
                        // jumps to the outer catch, so no cards are added at all, although the
                        // items parsed before the failure stay in the lists.
                        JSONArray infoList = body.getJSONArray("RegimenList");
                        for (int i = 0; i < infoList.length(); i++) {
                            JSONObject infoObject = infoList.getJSONObject(i);
                            InformationBean information = new InformationBean();
                            information.setTitleImgType(infoObject.getInt("TitleImgType"));
                            information.setId(infoObject.getInt("Id"));
                            information.setTitle(infoObject.getString("Title"));
                            information.setSummary(infoObject.getString("Summary"));
                            information.setContent(infoObject.getString("Content"));
                            information.setUpdateTime(infoObject.getString("UpdateDate"));
                            information.setHitCount(infoObject.getInt("HitCount"));
                            information.setPraiseCount(infoObject.getInt("PraiseCount"));
                            information.setCommentCount(infoObject.getInt("CommentCount"));
                            information.setType(infoObject.getString("Type"));
                            information.setNewType(infoObject.getString("NewType"));
                            information.setDocType(infoObject.getString("DocType"));
                            information.setPraise(infoObject.getBoolean("IsPraise"));
                            information.setTotalTime(infoObject.getLong("TotalTime"));
                            // Each URL array is kept twice: as a list of strings and as its JSON
                            // text.
                            ArrayList<String> thumbnailUrl_array = new ArrayList<>();
                            JSONArray thumbnailUrlList = infoObject.getJSONArray("ThumbnailUrl");
                            for (int j = 0; j < thumbnailUrlList.length(); j++)
                                thumbnailUrl_array.add(thumbnailUrlList.getString(j));
                            information.setThumbnailUrl(thumbnailUrl_array);
                            information.setThumbnailUrlString(thumbnailUrlList.toString());
                            ArrayList<String> attachmentUrl_array = new ArrayList<>();
                            JSONArray attachmentUrlList = infoObject.getJSONArray("AttachmentUrl");
                            for (int j = 0; j < attachmentUrlList.length(); j++) {
                                attachmentUrl_array.add(attachmentUrlList.getString(j));
                            }
                            information.setAttachmentUrl(attachmentUrl_array);
                            information.setAttachmentUrlString(attachmentUrlList.toString());

                            ArrayList<InformationBean.Pics> photo_array = new ArrayList<>();
                            try {
                                // PhotoList is read as a string and parsed as a JSON array. Any
                                // failure in this block leaves photoListString as "" but keeps the
                                // pics already added, and does not abort the outer loop.
                                String photoListString = infoObject.getString("PhotoList");
                                JSONArray photoList = new JSONArray(photoListString);
                                for (int j = 0; j < photoList.length(); j++) {
                                    JSONObject pic_obj = photoList.getJSONObject(j);
                                    InformationBean.Pics pics = new InformationBean.Pics();
                                    pics.setPicUrl(pic_obj.getString("PicUrl"));
                                    pics.setListContent(pic_obj.getString("ListContent"));
                                    photo_array.add(pics);
                                }
                                information.setPhotoListString(infoObject.getJSONArray("PhotoList").toString());
                            } catch (Exception e) {
                                information.setPhotoListString("");
                            }
                            information.setPhotoList(photo_array);
                            informationList.add(information);
                        }

                        JSONArray specialArray = body.getJSONArray("SpecialList");
                        for (int i = 0; i < specialArray.length(); i++) {
                            JSONObject special = specialArray.getJSONObject(i);
                            SpecialBean bean = new SpecialBean();
                            bean.setId(special.getInt("Id"));
                            bean.setPhotoUrl(special.getString("PhotoUrl"));
                            bean.setTitle(special.getString("Title"));
                            bean.setSubTitle(special.getString("SubTitle"));
                            bean.setDescription(special.getString("Description"));
                            bean.setAuthor(special.getString("Author"));
                            bean.setSpecialCount(special.getInt("SpecialCount"));
                            bean.setSeeNum(special.getInt("SeeNum"));
                            bean.setFee(special.getDouble("Fee"));
                            // A missing OriginalFee becomes 0, which later shows as "¥0.00".
                            bean.setOriginalFee(special.optDouble("OriginalFee", 0d));
                            // IsBuy is required for specials but optional for classes (default
                            // false below). A special without it aborts the whole parse.
                            bean.setBuy(special.getBoolean("IsBuy"));
                            specialList.add(bean);
                        }
                        JSONArray classArray = body.getJSONArray("ClassList");
                        for (int i = 0; i < classArray.length(); i++) {
                            JSONObject aClass = classArray.getJSONObject(i);
                            ClassBean bean = new ClassBean();
                            bean.setId(aClass.getInt("Id"));
                            bean.setPhotoUrl(aClass.getString("PhotoUrl"));
                            bean.setTitle(aClass.getString("Title"));
                            bean.setSubTitle(aClass.getString("SubTitle"));
                            bean.setAuthor(aClass.getString("Author"));
                            bean.setSeeNum(aClass.getInt("SeeNum"));
                            bean.setFee(aClass.getDouble("Fee"));
                            bean.setOriginalFee(aClass.optDouble("OriginalFee", 0d));
                            bean.setBuy(aClass.optBoolean("IsBuy", false));
                            classList.add(bean);
                        }
                        // Cards are built only after all three arrays parse. The containers are
                        // filled in this order: knowledge, classes, then specials.
                        addHealthKnowledgeViews();
                        addClassViews();
                        addSpecialViews();
                    } else {
                        String msg = response.getString("ErrorMessage");
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // On a network or server error the dialog is closed and the error is printed. Lists and
        // containers stay as cleared by saveHistoryAndSearch, so no results show.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.toString());
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        };
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://app.example/api/Special/SearchClass", request_json, listener, errorListener);
        // The "SearchActivity" tag is what the cancelAll calls in this class match on.
        app.addToRequestQueue(request, "SearchActivity");
    }

    /**
     * Adds one card per informationList item to layoutHealthKnowledge. Each card is inflated with
     * no parent and attached at the end of its loop pass.
     */
    private void addHealthKnowledgeViews() {
        for (int i = 0; i < informationList.size(); i++) {
            InformationBean item = informationList.get(i);
            View healthKnowledgeView = View.inflate(getApplicationContext(), R.layout.item_search_health_knowledge, null);
            TextView tv_title = (TextView) healthKnowledgeView.findViewById(R.id.tv_title);
            TextView tv_time = (TextView) healthKnowledgeView.findViewById(R.id.tv_time);
            ImageView iv_play = (ImageView) healthKnowledgeView.findViewById(R.id.iv_play);
            ImageView iv_img = (ImageView) healthKnowledgeView.findViewById(R.id.iv_img);
            ImageView iv_has_video = (ImageView) healthKnowledgeView.findViewById(R.id.iv_has_video);

            tv_title.setText(item.getTitle());
            // TotalTime is formatted as a millisecond date, keeping minutes and seconds. In a time
            // zone with a whole-hour offset, 125000 gives "02:05". Values of an hour or more wrap,
            // so 3725000 also gives "02:05".
            tv_time.setText(new SimpleDateFormat("mm:ss").format(item.getTotalTime()));
            iv_play.setVisibility(View.VISIBLE);
            try {
                // The video marker starts invisible and is shown only when the attachment list has
                // at least one entry.
                iv_has_video.setVisibility(View.INVISIBLE);
                if (item.getAttachmentUrl() != null && item.getAttachmentUrl().size() > 0) {
                    iv_has_video.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Only the first thumbnail is shown. A null or empty list makes get(0) throw,
                // which is caught, so no image load starts for that card.
                ImageLoader.getInstance().displayImage(item.getThumbnailUrl().get(0), iv_img, imageOptions);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The loop index is stored as the tag and read back on click through toString and
            // parseInt. It stays valid because a new search clears this container and the list
            // together.
            healthKnowledgeView.setTag(i);
            healthKnowledgeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getTag().toString());
                    Intent intent = new Intent(SearchActivity.this, HealthKnowledgeDetailActivity.class);
                    intent.putExtra("healthId", informationList.get(index).getId());
                    startActivity(intent);
                }
            });
            layoutHealthKnowledge.addView(healthKnowledgeView);
        }
    }

    /**
     * Builds the special cards with these price rules. Bought: price, old price and tip are
     * INVISIBLE, keeping their space. Not bought with Fee 0: the fixed label replaces the price,
     * and the old price and tip are GONE. Otherwise the Fee and the struck-through "¥" original
     * are shown: Fee 9.9 and OriginalFee 19.9 show "9.90" and "¥19.90".
     */
    private void addSpecialViews() {
        for (int i = 0; i < specialList.size(); i++) {
            SpecialBean spec = specialList.get(i);
            View specialView = View.inflate(getApplicationContext(), R.layout.cardview_item_special, null);
            ImageView iv_special_img = (ImageView) specialView.findViewById(R.id.iv_special_img);
            TextView tv_title = (TextView) specialView.findViewById(R.id.tv_title);
            TextView tv_content = (TextView) specialView.findViewById(R.id.tv_content);
            TextView tv_name = (TextView) specialView.findViewById(R.id.tv_name);
            TextView tv_class_size = (TextView) specialView.findViewById(R.id.tv_class_size);
            TextView tv_money = (TextView) specialView.findViewById(R.id.tv_money);
            TextView tv_old_money = (TextView) specialView.findViewById(R.id.tv_old_money);
            TextView tv_tip = (TextView) specialView.findViewById(R.id.tv_tip);

            ImageLoader.getInstance().displayImage(spec.getPhotoUrl(), iv_special_img, imageOptions);
            tv_title.setText(spec.getTitle());
            tv_content.setText(spec.getSubTitle());
            tv_name.setText(spec.getAuthor());
            tv_class_size.setText("共" + spec.getSpecialCount() + "课");
            tv_money.setText("" + priceFormat.format(spec.getFee()));
            tv_old_money.setText("¥" + priceFormat.format(spec.getOriginalFee()));
            // setFlags replaces all paint flags with strike-through only, so anti-aliasing has to
            // be turned back on in the next line.
            tv_old_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tv_old_money.getPaint().setAntiAlias(true);
            if (spec.isBuy()) {
                //已购：不显示
                tv_money.setVisibility(View.INVISIBLE);
                tv_old_money.setVisibility(View.INVISIBLE);
                tv_tip.setVisibility(View.INVISIBLE);
            } else {
                tv_money.setVisibility(View.VISIBLE);
                // An exact comparison: only a Fee of exactly 0 counts as free.
                if (spec.getFee() == 0d) {//判断是否免费，不免费显示原价
                    tv_money.setText("限时免费");
                    tv_old_money.setVisibility(View.GONE);
                    tv_tip.setVisibility(View.GONE);
                } else {
                    tv_old_money.setVisibility(View.VISIBLE);
                    tv_tip.setVisibility(View.VISIBLE);
                }
            }
            specialView.setTag(i);
            specialView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getTag().toString());
                    Intent intent = new Intent(getApplicationContext(), SpecialActivity.class);
                    // Reads the id from specialList at click time, using the index stored in the
                    // tag.
                    intent.putExtra("specialId", specialList.get(index).getId());
                    startActivity(intent);
                }
            });
            layoutSpecial.addView(specialView);
        }

    }

    /**
     * Builds class cards into layoutGoodClass with the same bought and free rules as the special
     * cards. There is no lesson count here, and tv_time is always left empty.
     */
    private void addClassViews() {
        for (int i = 0; i < classList.size(); i++) {
            ClassBean spec = classList.get(i);
            View classView = View.inflate(getApplicationContext(), R.layout.cardview_item_class, null);
            ImageView iv_class_img = (ImageView) classView.findViewById(R.id.iv_class_img);
            TextView tv_title = (TextView) classView.findViewById(R.id.tv_title);
            TextView tv_name = (TextView) classView.findViewById(R.id.tv_name);
            TextView tv_time = (TextView) classView.findViewById(R.id.tv_time);
            TextView tv_money = (TextView) classView.findViewById(R.id.tv_money);
            TextView tv_old_money = (TextView) classView.findViewById(R.id.tv_old_money);
            TextView tv_tip = (TextView) classView.findViewById(R.id.tv_tip);

            ImageLoader.getInstance().displayImage(spec.getPhotoUrl(), iv_class_img, imageOptions);
            tv_title.setText(spec.getTitle());
            tv_name.setText(spec.getAuthor());
            tv_time.setText("");
            tv_money.setText("" + priceFormat.format(spec.getFee()));
            tv_old_money.setText("¥" + priceFormat.format(spec.getOriginalFee()));
            // As with the special cards, setFlags clears anti-aliasing, which the next line
            // restores.
            tv_old_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tv_old_money.getPaint().setAntiAlias(true);
            if (spec.isBuy()) {
                //已购：不显示
                tv_money.setVisibility(View.INVISIBLE);
                tv_old_money.setVisibility(View.INVISIBLE);
                tv_tip.setVisibility(View.INVISIBLE);
            } else {
                tv_money.setVisibility(View.VISIBLE);
                if (spec.getFee() == 0d) {//判断是否免费，不免费显示原价
                    tv_money.setText("限时免费");
                    tv_old_money.setVisibility(View.GONE);
                    tv_tip.setVisibility(View.GONE);
                } else {
                    tv_old_money.setVisibility(View.VISIBLE);
                    tv_tip.setVisibility(View.VISIBLE);
                }
            }
            classView.setTag(i);
            classView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getTag().toString());
                    Intent intent = new Intent(getApplicationContext(), ClassIntroductionActivity.class);
                    // The id is passed as "classId", taken from classList at the index stored in
                    // the tag.
                    intent.putExtra("classId", classList.get(index).getId());
                    startActivity(intent);
                }
            });
            layoutGoodClass.addView(classView);
        }

    }
}
