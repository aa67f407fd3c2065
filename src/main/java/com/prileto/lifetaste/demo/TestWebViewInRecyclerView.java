/*
 * Shows four fixed strings in a list whose first row is a web view header loaded from a shop page.
 * A row click toasts its text. The adapter's onItemLongClick callback toasts the text with a
 * prefix and reveals an overlay layout, which a tap on layout_top hides again.
 */
package com.prileto.lifetaste.demo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.prileto.lifetaste.R;
import com.prileto.lifetaste.webview.AppWebView;

import java.util.ArrayList;
import java.util.List;

public class TestWebViewInRecyclerView extends AppCompatActivity {

    LinearLayout layout;
    RecyclerView recyclerView;

    WebHeaderAdapter adapter;
    private List<String> data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zlan_test_webview_in_recycler);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        data=new ArrayList<>();
        data.add("1525");
        data.add("5454");
        data.add("451212");
        data.add("5412");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter=new WebHeaderAdapter();
        recyclerView.setAdapter(adapter);
        // Rows are added before the header is set, so the header's insert at position 0 pushes
        // each of them down one place.
        adapter.addItems(data);

        loadWebHeader(recyclerView);

        adapter.setOnItemActionListener(new WebHeaderAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(int postion, String content) {
                Toast.makeText(TestWebViewInRecyclerView.this,content,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onItemLongClick(int position, String content) {
                Toast.makeText(TestWebViewInRecyclerView.this,"***"+content,Toast.LENGTH_SHORT).show();
                layout.setVisibility(View.VISIBLE);
            }
        });

        // layout is assigned after the listener above refers to it; this works because the
        // callbacks only run after onCreate returns.
        layout=(LinearLayout)findViewById(R.id.layout);

        findViewById(R.id.layout_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout.setVisibility(View.GONE);
            }
        });
    }

    private void loadWebHeader(RecyclerView recyclerView) {
        AppWebView appWebView=new AppWebView(this);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height following the
        // page content.
        appWebView.setLayoutParams(new ViewGroup.LayoutParams(-1,-2));
        appWebView.loadUrl("https://shop.example/Mass/shop/index.html?vscf=0022&origin=&t=1543477488671#/");
        adapter.setHeaderView(appWebView);

    }
}
