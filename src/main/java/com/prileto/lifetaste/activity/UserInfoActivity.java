/*
 * The screen reads everything from the shared user singleton and keeps no copy of its own.
 * showUser runs on every onResume, so changes made on the edit, interest, account-relation or
 * password screens appear when this screen comes back to the front. initData only sets the status
 * bar and the title, and filling the views is left to onResume. All clickable rows share one
 * onClick that switches on the view id.
 */
package com.prileto.lifetaste.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.user.AccountRelationActivity;
import com.prileto.lifetaste.activity.user.MyInterestActivity;
import com.prileto.lifetaste.activity.user.UpdatePwdActivity;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.view.MyCircleImageView;

/**
 * 个人信息：头像、昵称、签名，以及修改昵称/签名、我的兴趣、账号关联、修改密码的入口
 */
public class UserInfoActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private MyCircleImageView ivHead;
    private TextView tvNickName;
    private TextView tvSignature;
    private TextView tvPhone;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("UserInfoActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "UserInfoActivity");
        // Refreshing here rather than once in initData is what makes edits made on the screens
        // started below visible on return.
        showUser();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UserInfoActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_user_info);
    }

    @Override
    protected void bindViews() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivHead = (MyCircleImageView) findViewById(R.id.iv_head);
        tvNickName = (TextView) findViewById(R.id.tv_nick_name);
        tvSignature = (TextView) findViewById(R.id.tv_signature);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        tvTitle.setText(R.string.user_info);
    }

    @Override
    protected void initListeners() {
        ivBack.setOnClickListener(this);
        findViewById(R.id.layout_nick_name).setOnClickListener(this);
        findViewById(R.id.layout_signature).setOnClickListener(this);
        findViewById(R.id.layout_interest).setOnClickListener(this);
        findViewById(R.id.layout_account_relation).setOnClickListener(this);
        findViewById(R.id.layout_update_pwd).setOnClickListener(this);
    }

    /**
     * 显示当前用户信息
     */
    private void showUser() {
        BeanUser user = BeanUser.get_instance();
        // A missing or empty photo URL shows the bundled header drawable instead of asking the
        // image loader.
        if (user.getPhotoUrl() != null && !user.getPhotoUrl().equals("")) {
            ImageLoader.getInstance().displayImage(user.getPhotoUrl(), ivHead);
        } else {
            ivHead.setImageResource(R.drawable.header);
        }
        tvNickName.setText(textOf(user.getNickName()));
        tvSignature.setText(textOf(user.getIntroduction()));
        // The phone row shows the user's account field.
        tvPhone.setText(textOf(user.getAccount()));
    }

    private String textOf(String value) {
        // Besides null, the literal text "null" is blanked, so a value stored as that string never
        // reaches the screen.
        return value == null || value.equals("null") ? "" : value;
    }

    @Override
    public void onClick(View view) {
        // Ids not listed below fall through without doing anything.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.layout_nick_name: //修改昵称
                Intent name = new Intent(this, EditPageActivity.class);
                // The edit screen gets type 0 for the nickname or 1 for the signature, together
                // with the current text run through textOf; the request codes match these types.
                name.putExtra("type", 0);
                name.putExtra("content", textOf(BeanUser.get_instance().getNickName()));
                // Whatever the edit screen changes in the user singleton is displayed by showUser
                // when this screen resumes.
                startActivityForResult(name, 0);
                break;
            case R.id.layout_signature: //修改签名
                Intent signature = new Intent(this, EditPageActivity.class);
                signature.putExtra("type", 1);
                signature.putExtra("content", textOf(BeanUser.get_instance().getIntroduction()));
                startActivityForResult(signature, 1);
                break;
            case R.id.layout_interest: //我的兴趣
                // The interest, account-relation and password screens are started without waiting
                // for a result.
                startActivity(new Intent(this, MyInterestActivity.class));
                break;
            case R.id.layout_account_relation: //账号关联
                startActivity(new Intent(this, AccountRelationActivity.class));
                break;
            case R.id.layout_update_pwd: //修改密码
                startActivity(new Intent(this, UpdatePwdActivity.class));
                break;
        }
    }
}
