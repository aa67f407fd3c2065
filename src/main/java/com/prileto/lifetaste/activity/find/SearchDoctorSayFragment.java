/*
 * Runs the "doctor says" (DOC) search for the host SearchFindActivity and lists the matching items
 * in a FindHomeAdapter. Results are paged ten at a time through requestData, which shares
 * pageIndex and hasMore with the refresh, load-more and setKeyword paths. Each page is appended to
 * the adapter. Taps on a row open a detail screen chosen from the item's ESType and NewType. Taps
 * on a row's child views open the author page, send a like through requestPraise, or hand share
 * data to the host activity. When the static MyApplication.initialized flag is false, likes are
 * also tracked in a local LikeBean table, which is consulted while parsing results.
 */
package com.prileto.lifetaste.activity.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildLongClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemLongClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lidroid.xutils.db.sqlite.Selector;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.FindHomeAdapter;
import com.prileto.lifetaste.activity.author.AuthorHomeActivity;
import com.prileto.lifetaste.activity.classes.HealthKnowledgeDetailActivity;
import com.prileto.lifetaste.activity.science.SciencePicPreviewActivity;
import com.prileto.lifetaste.base.BaseLazyFragment;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.FindHomeBean;
import com.prileto.lifetaste.bean.LikeBean;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.widget.RecyclerDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchDoctorSayFragment extends BaseLazyFragment implements BGAOnItemChildClickListener, BGAOnItemChildLongClickListener, BGAOnRVItemClickListener, BGAOnRVItemLongClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private FindHomeAdapter adapter;
    private LoadingDialog loadingDialog;
    private String keyWord;
    private MyApplication myApplication;
    RecyclerView recyclerView;
    /**
     * One-based page number sent as PageIndex. Load-more increments it, refresh and a new keyword
     * reset it to 1, and a failed search steps it back by one.
     */
    private int pageIndex = 1;
    /**
     * Becomes false when a page returns fewer than ten items. Load-more then returns false without
     * requesting anything until a refresh or a new keyword resets it.
     */
    private boolean hasMore = true;
    /**
     * Set in onLazyLoad; setKeyword does nothing until then, because the first load reads the
     * keyword from the activity.
     */
    private boolean initialized = false;

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SearchDoctorSayFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens the analytics page span that onPause closes; both calls use the same page name.
        MobclickAgent.onPageStart("SearchDoctorSayFragment");
    }

    @Override
    protected void initView(Bundle bundle) {
        setContentView(R.layout.fragment_search_find);
        this.recyclerView = (RecyclerView) getViewById(R.id.recycler_view);
    }

    @Override
    protected void setListener() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // The adapter takes the screen width in pixels, read just above, and must exist before
        // processLogic attaches it to the list.
        this.adapter = new FindHomeAdapter(this.recyclerView, width);
        this.adapter.setOnRVItemClickListener((BGAOnRVItemClickListener) this);
        this.adapter.setOnItemChildClickListener((BGAOnItemChildClickListener) this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        this.myApplication = (MyApplication) getActivity().getApplication();
        this.recyclerView.addItemDecoration(new RecyclerDividerDecoration(this.myApplication));
        // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.myApplication, 1, false));
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    protected void onLazyLoad() {
        this.initialized = true;
        // The dialog is created only here, so requestData(true) is valid only after onLazyLoad.
        this.loadingDialog = new LoadingDialog(getActivity(), R.style.MyDialog, getString(R.string.dialog_doing));
        // The host must be a SearchFindActivity; it supplies the search text for the first page.
        this.keyWord = ((SearchFindActivity) getActivity()).getSearchContent();
        requestData(true);
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View itemView, int position) {
        // Dispatches on the tapped child's view id. The author block opens the author home page,
        // the tv_attention0 view is deliberately skipped, the like block sends a like and the
        // share block forwards share details to the host.
        if (position >= 0) {
            if (itemView.getId() == R.id.layout_author0) {
                Intent intent = new Intent(getActivity().getApplicationContext(), AuthorHomeActivity.class);
                intent.putExtra("authorId", ((FindHomeBean) this.adapter.getItem(position)).getMemberAccount());
                startActivity(intent);
            } else if (itemView.getId() != R.id.tv_attention0) {
                if (itemView.getId() == R.id.layout_like) {
                    // A like request goes out only for items not yet marked praised, so a second
                    // tap on a liked item does nothing.
                    if (!((FindHomeBean) this.adapter.getItem(position)).isPraise()) {
                        requestPraise(position, itemView);
                    }
                } else if (itemView.getId() == R.id.layout_share) {
                    // When the item has no photos, an empty string is passed as the share image;
                    // otherwise the first photo URL is used. Every other share argument is the
                    // same in both branches.
                    if (((FindHomeBean) this.adapter.getItem(position)).getPhotoUrlList() == null || ((FindHomeBean) this.adapter.getItem(position)).getPhotoUrlList().size() <= 0) {
                        ((SearchFindActivity) getActivity()).setShareData(((FindHomeBean) this.adapter.getItem(position)).getShareCardUrl(), ((FindHomeBean) this.adapter.getItem(position)).getId(), ((FindHomeBean) this.adapter.getItem(position)).getESType(), ((FindHomeBean) this.adapter.getItem(position)).getTitle(), ((FindHomeBean) this.adapter.getItem(position)).getContent(), ((FindHomeBean) this.adapter.getItem(position)).getShareUrl(), "");
                    } else {
                        ((SearchFindActivity) getActivity()).setShareData(((FindHomeBean) this.adapter.getItem(position)).getShareCardUrl(), ((FindHomeBean) this.adapter.getItem(position)).getId(), ((FindHomeBean) this.adapter.getItem(position)).getESType(), ((FindHomeBean) this.adapter.getItem(position)).getTitle(), ((FindHomeBean) this.adapter.getItem(position)).getContent(), ((FindHomeBean) this.adapter.getItem(position)).getShareUrl(), (String) ((FindHomeBean) this.adapter.getItem(position)).getPhotoUrlList().get(0));
                    }
                }
            }
        }
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        if (position >= 0) {
            // Picks the detail screen by ESType: TALK goes to DoctorSayDetailActivity, VIDEOLIST
            // to NewsDetailVideoActivity and REGIMEN to HealthKnowledgeDetailActivity. Any other
            // ESType falls through to the NewType check below.
            if (((FindHomeBean) this.adapter.getItem(position)).getESType().equals("TALK")) {
                Intent intent = new Intent(getActivity().getApplicationContext(), DoctorSayDetailActivity.class);
                intent.putExtra("id", ((FindHomeBean) this.adapter.getItem(position)).getId());
                startActivity(intent);
            } else if (((FindHomeBean) this.adapter.getItem(position)).getESType().equals("VIDEOLIST")) {
                Intent intent2 = new Intent(getActivity().getApplicationContext(), NewsDetailVideoActivity.class);
                intent2.putExtra("id", ((FindHomeBean) this.adapter.getItem(position)).getId());
                startActivity(intent2);
            } else if (((FindHomeBean) this.adapter.getItem(position)).getESType().equals("REGIMEN")) {
                Intent intent3 = new Intent(getActivity().getApplicationContext(), HealthKnowledgeDetailActivity.class);
                // This screen receives the item id under "healthId", while every other branch uses
                // "id".
                intent3.putExtra("healthId", ((FindHomeBean) this.adapter.getItem(position)).getId());
                startActivity(intent3);
            } else if (((FindHomeBean) this.adapter.getItem(position)).getNewType().equals("1")) {
                Intent intent4 = new Intent(getActivity().getApplicationContext(), SciencePicPreviewActivity.class);
                intent4.putExtra("id", ((FindHomeBean) this.adapter.getItem(position)).getId());
                startActivity(intent4);
            } else {
                Intent intent5 = new Intent(getActivity().getApplicationContext(), NewsDetailActivity.class);
                intent5.putExtra("id", ((FindHomeBean) this.adapter.getItem(position)).getId());
                startActivity(intent5);
            }
        }
    }

    @Override
    public boolean onRVItemLongClick(ViewGroup parent, View itemView, int position) {
        // Returning true consumes the long press, so no further handling happens.
        return true;
    }

    @Override
    public boolean onItemChildLongClick(ViewGroup parent, View itemView, int position) {
        return false;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        try {
            // Re-reads the search text on pull-to-refresh; if that fails, an empty keyword is used
            // so the refresh still runs.
            this.keyWord = ((SearchFindActivity) getActivity()).getSearchContent();
        } catch (Exception e) {
            this.keyWord = "";
            e.printStackTrace();
        }
        this.hasMore = true;
        this.pageIndex = 1;
        // Clearing before the request makes page 1 replace the old results instead of being
        // appended after them.
        this.adapter.clear();
        requestData(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (!this.hasMore) {
            return false;
        }
        // Moves to the next page and fetches it, for example from pageIndex 1 to a request for
        // page 2. Returning true tells the layout that loading has started.
        this.pageIndex++;
        requestData(false);
        return true;
    }

    /**
     * Posts the search with pageIndex, a page size of 10, the optional member token, type DOC and
     * keyWord, and parses DocList into FindHomeBean items. Only the first load and a new keyword
     * show the loading dialog.
     */
    private void requestData(boolean showDialog) {
        if (showDialog) {
            this.loadingDialog.show();
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("PageIndex", this.pageIndex);
            jsonObject.put("PageSize", 10);
            if (MyApplication.initialized) {
                // The token is included only while MyApplication.initialized is true.
                jsonObject.put("MemberAccount", BeanUser.get_instance().getToken());
            }
            jsonObject.put("Type", "DOC");
            jsonObject.put("KeyWord", this.keyWord);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Method 1 is Volley's Request.Method.POST, with the JSON object above as the body.
        JsonObjectRequest request = new JsonObjectRequest(1, "https://api.example/api/Search/SearchData", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jSONObject) {
                handleSearchResult(jSONObject);
            }

            public void handleSearchResult(JSONObject jsonObject2) {
                String errorMsg;
                try {
                    System.out.println("搜索太医说：" + jsonObject2.toString());
                    if (SearchDoctorSayFragment.this.loadingDialog != null) {
                        SearchDoctorSayFragment.this.loadingDialog.dismiss();
                    }
                    ((SearchFindActivity) SearchDoctorSayFragment.this.getActivity()).endRefreshing();
                    ((SearchFindActivity) SearchDoctorSayFragment.this.getActivity()).beginRefreshing();
                    // For a non-zero ErrorCode, the server's ErrorMessage is shown as a toast and
                    // the list and paging state are left unchanged.
                    if (jsonObject2.getInt("ErrorCode") == 0) {
                        JSONArray list = jsonObject2.getJSONObject("Data").getJSONArray("DocList");
                        List<FindHomeBean> beanList = new ArrayList<>();
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject jsonObject3 = list.getJSONObject(i);
                            FindHomeBean findHomeBean = new FindHomeBean();
                            findHomeBean.setId(jsonObject3.getInt("Id"));
                            findHomeBean.setTitle(jsonObject3.getString("Title"));
                            findHomeBean.setContent(jsonObject3.getString("Content"));
                            findHomeBean.setUpdateTime(jsonObject3.getString("UpdateTime"));
                            findHomeBean.setNewType(jsonObject3.getString("NewType"));
                            findHomeBean.setESType(jsonObject3.getString("ESType"));
                            findHomeBean.setMemberAccount(jsonObject3.getString("MemberAccount"));
                            findHomeBean.setAuthorName(jsonObject3.getString("AuthorName"));
                            findHomeBean.setAuthorPhotoUrl(jsonObject3.getString("AuthorPhotoUrl"));
                            findHomeBean.setAuthorIntroduction(jsonObject3.getString("AuthorIntroduction"));
                            findHomeBean.setAttention(jsonObject3.getBoolean("IsAttention"));
                            findHomeBean.setPraise(jsonObject3.getBoolean("IsPraise"));
                            findHomeBean.setExpert(jsonObject3.getBoolean("IsExpert"));
                            findHomeBean.setShareNum(jsonObject3.getInt("ShareNum"));
                            findHomeBean.setCommentNum(jsonObject3.getInt("CommentNum"));
                            findHomeBean.setPraiseNum(jsonObject3.getInt("PraiseNum"));
                            findHomeBean.setShareUrl(jsonObject3.getString("ShareUrl"));
                            findHomeBean.setShareCardUrl(jsonObject3.getString("ShareCardUrl"));
                            // PhotoUrl is parsed inside its own try, so a missing or malformed
                            // value gives an empty list and the string "[]" instead of failing the
                            // item. VideoUrl and ThemeList below have no such guard: a
                            // JSONException from them reaches the outer catch and the whole page
                            // is dropped without updating hasMore.
                            try {
                                ArrayList<String> temp = new ArrayList<>();
                                JSONArray jsonArrayTemp1 = jsonObject3.getJSONArray("PhotoUrl");
                                for (int j = 0; j < jsonArrayTemp1.length(); j++) {
                                    temp.add(jsonArrayTemp1.getString(j));
                                }
                                findHomeBean.setPhotoUrlList(temp);
                                // Each array is kept twice, as a List for the adapter and as its
                                // JSON text form for the bean's string field.
                                findHomeBean.setPhotoUrl(jsonArrayTemp1.toString());
                            } catch (Exception e) {
                                findHomeBean.setPhotoUrlList(new ArrayList<>());
                                findHomeBean.setPhotoUrl(new JSONArray().toString());
                                e.printStackTrace();
                            }
                            ArrayList<String> temp2 = new ArrayList<>();
                            JSONArray jsonArrayTemp12 = jsonObject3.getJSONArray("VideoUrl");
                            for (int j2 = 0; j2 < jsonArrayTemp12.length(); j2++) {
                                temp2.add(jsonArrayTemp12.getString(j2));
                            }
                            findHomeBean.setVideoUrlList(temp2);
                            findHomeBean.setVideoUrl(jsonArrayTemp12.toString());
                            ArrayList<String> temp3 = new ArrayList<>();
                            JSONArray jsonArrayTemp13 = jsonObject3.getJSONArray("ThemeList");
                            for (int j3 = 0; j3 < jsonArrayTemp13.length(); j3++) {
                                temp3.add(jsonArrayTemp13.getString(j3));
                            }
                            findHomeBean.setThemeListList(temp3);
                            findHomeBean.setThemeList(jsonArrayTemp13.toString());
                            // When the flag is false, a locally stored like for this item forces
                            // isPraise to true, even if the server sent false. The match is on
                            // likeId equal to the item id, likeType equal to ESType and isComment
                            // false. A missing row leaves the server value unchanged, and database
                            // errors are only logged.
                            if (!MyApplication.initialized) {
                                try {
                                    MyApplication.getInstance().getDbUtils().createTableIfNotExist(LikeBean.class);
                                    if (MyApplication.getInstance().getDbUtils().findFirst(Selector.from(LikeBean.class).where("likeId", "=", Integer.valueOf(findHomeBean.getId())).and("likeType", "=", findHomeBean.getESType()).and("isComment", "=", false)) != null) {
                                        findHomeBean.setPraise(true);
                                    }
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                            beanList.add(findHomeBean);
                        }
                        // Fewer than ten items marks the last page. For example, 4 items sets
                        // hasMore false; exactly 10 on the final page costs one more request that
                        // returns nothing.
                        if (beanList.size() < 10) {
                            SearchDoctorSayFragment.this.hasMore = false;
                        }
                        // Appends the parsed page; refresh and a new keyword cleared the adapter
                        // first, so pages build up in order.
                        SearchDoctorSayFragment.this.adapter.addMoreData(beanList);
                    } else {
                        errorMsg = jsonObject2.getString("ErrorMessage");
                        SearchDoctorSayFragment.this.showToast(errorMsg);
                    }
                } catch (JSONException e3) {
                    e3.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Gives back the page that load-more claimed, so the next attempt repeats it. For
                // example, a failed page 3 leaves pageIndex at 2. Page 1 is never lowered.
                if (pageIndex > 1) pageIndex--;
                System.out.println(error.toString());
                if (SearchDoctorSayFragment.this.loadingDialog != null) {
                    SearchDoctorSayFragment.this.loadingDialog.dismiss();
                }
                ((SearchFindActivity) SearchDoctorSayFragment.this.getActivity()).endRefreshing();
                ((SearchFindActivity) SearchDoctorSayFragment.this.getActivity()).beginRefreshing();
            }
        });
        // Tagging with the fragment name lets onDestroy cancel this request together with any like
        // requests.
        this.myApplication.addToRequestQueue(request, "SearchDoctorSayFragment");
    }

    /**
     * Sends a like for the item at position with an empty ParentId, Type OBJECT and the item's
     * ESType as PraiseType. On success it updates the bean, the like icon and the count text
     * inside itemView directly, without asking the adapter to redraw the row.
     */
    private void requestPraise(final int position, final View itemView) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("ObjectId", ((FindHomeBean) this.adapter.getItem(position)).getId());
            jsonObject.put("ParentId", "");
            jsonObject.put("Type", "OBJECT");
            jsonObject.put("PraiseType", ((FindHomeBean) this.adapter.getItem(position)).getESType());
            if (MyApplication.initialized) {
                jsonObject.put("MemberAccount", BeanUser.get_instance().getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(1, "https://api.example/api/Actions/PraiseObjectV1", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jSONObject) {
                handlePraiseResult(jSONObject);
            }

            public void handlePraiseResult(JSONObject jsonObject6) {
                String errorMsg;
                try {
                    System.out.println("点赞：" + jsonObject6.toString());
                    if (jsonObject6.getInt("ErrorCode") == 0) {
                        // IsPraiseDoc is the liked state returned by the server, and it is stored
                        // on the bean before the count is adjusted.
                        boolean isPraiseDoc = jsonObject6.getJSONObject("Data").getBoolean("IsPraiseDoc");
                        ((FindHomeBean) SearchDoctorSayFragment.this.adapter.getItem(position)).setPraise(isPraiseDoc);
                        int num = ((FindHomeBean) SearchDoctorSayFragment.this.adapter.getItem(position)).getPraiseNum();
                        ImageView ivLike = (ImageView) itemView.findViewById(R.id.iv_like);
                        TextView tvLikeSize = (TextView) itemView.findViewById(R.id.tv_like_size);
                        // A like adds one to the count, for example 5 becomes 6. An unlike
                        // subtracts one but never goes below zero: a count of 0 stays 0 and is
                        // written back as 0.
                        if (isPraiseDoc) {
                            ((FindHomeBean) SearchDoctorSayFragment.this.adapter.getItem(position)).setPraiseNum(num + 1);
                            tvLikeSize.setText((num + 1) + "");
                            ivLike.setImageResource(R.drawable.like_true);
                        } else {
                            ivLike.setImageResource(R.drawable.like_false);
                            if (num - 1 < 0) {
                                ((FindHomeBean) SearchDoctorSayFragment.this.adapter.getItem(position)).setPraiseNum(0);
                                tvLikeSize.setText("0");
                            } else {
                                tvLikeSize.setText((num - 1) + "");
                                ((FindHomeBean) SearchDoctorSayFragment.this.adapter.getItem(position)).setPraiseNum(num - 1);
                            }
                        }
                        // When MyApplication.initialized is false, the like is also recorded
                        // locally, keyed by item id and ESType with isComment false. A row is
                        // inserted only if none exists, so repeated likes never duplicate it. This
                        // is the table that requestData consults.
                        if (!MyApplication.initialized) {
                            try {
                                MyApplication.getInstance().getDbUtils().createTableIfNotExist(LikeBean.class);
                                LikeBean bean = (LikeBean) MyApplication.getInstance().getDbUtils().findFirst(Selector.from(LikeBean.class).where("likeId", "=", Integer.valueOf(((FindHomeBean) SearchDoctorSayFragment.this.adapter.getItem(position)).getId())).and("likeType", "=", ((FindHomeBean) SearchDoctorSayFragment.this.adapter.getItem(position)).getESType()).and("isComment", "=", false));
                                if (bean == null) {
                                    LikeBean bean2 = new LikeBean();
                                    bean2.setComment(false);
                                    bean2.setLikeId(((FindHomeBean) SearchDoctorSayFragment.this.adapter.getItem(position)).getId());
                                    bean2.setLikeType(((FindHomeBean) SearchDoctorSayFragment.this.adapter.getItem(position)).getESType());
                                    MyApplication.getInstance().getDbUtils().saveOrUpdate(bean2);
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    } else {
                        // A non-zero ErrorCode only shows the server message; the bean and the
                        // row's views are not changed.
                        errorMsg = jsonObject6.getString("ErrorMessage");
                        SearchDoctorSayFragment.this.showToast(errorMsg);
                    }
                } catch (JSONException e3) {
                    e3.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed like is only logged, so the item stays unpraised and can be tapped
                // again.
                System.out.println(error.toString());
            }
        });
        this.myApplication.addToRequestQueue(request, "SearchDoctorSayFragment");
    }

    @Override
    public void onDestroy() {
        if (this.myApplication != null) {
            // Cancels all queued search and like requests tagged with this fragment, so their
            // handlers never run after destruction.
            this.myApplication.cancelAll("SearchDoctorSayFragment");
        }
        // Response handlers check for null before dismissing, so the dialog is skipped from here
        // on.
        this.loadingDialog = null;
        super.onDestroy();
    }

    /**
     * Starts a new search only for a keyword different from the current one and only after the
     * first load. It resets pageIndex and hasMore, empties the list and loads page 1 with the
     * dialog shown.
     */
    public void setKeyword(String keyWord) {
        if (!keyWord.equals(this.keyWord) && this.initialized) {
            this.keyWord = keyWord;
            this.hasMore = true;
            this.pageIndex = 1;
            this.adapter.clear();
            requestData(true);
        }
    }
}
