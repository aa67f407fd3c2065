/*
 * Shows a pull-to-refresh list built through the base activity's setup hooks. initData fills ten
 * placeholder rows, and after five seconds it shows the refresh spinner for three seconds without
 * loading anything. A user pull prepends ten new rows after a three-second delay. The activity's
 * items list and the adapter's list are the same object, so adapter.addItems changes both.
 */
package com.prileto.lifetaste.demo;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.BaseAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class TestRecyclerViewActivity extends BaseAppCompatActivity {

    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    List<String> items;
    private GuessYouLikeAdapter adapter;
    @Override
    protected void initLayout() {
        setContentView(R.layout.zlan_test_recycler_view);
    }

    @Override
    protected void bindViews() {
        refreshLayout=(SwipeRefreshLayout)findViewById(R.id.swipe_refresh_layout);
        recyclerView=(RecyclerView)findViewById(R.id.recycler_view);

        refreshLayout.setColorSchemeColors(Color.RED,Color.BLUE,Color.GREEN);
    }

    @Override
    protected void initData() {
        items = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            items.add("text " + i);
        }
        adapter = new GuessYouLikeAdapter(this, items);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Each new Handler() uses the looper of the thread that creates it, so both runnables run
        // on the thread that called initData and can touch the views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                },3000);
            }
        },5000);
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After the simulated three-second load, ten rows go to the top, e.g. ten rows
                // become twenty, with Heard Item 0 at position 0 and text 0 moved to position 10.
                // The spinner is switched off by hand because a pull leaves it showing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<String> news=new ArrayList<>();
                        for(int i = 0; i < 10; i++)
                        {
                            news.add("Heard Item " + i);
                        }
                        adapter.addItems(news);
                        refreshLayout.setRefreshing(false);
                        showToast("success");
                    }
                },3000);
            }
        });
    }

    @Override
    public void goBack() {finish();}


    /**
     * Inner class that keeps the list it is given rather than a copy, and uses the activity
     * context for its row toasts.
     */
    class GuessYouLikeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        LayoutInflater inflater;
        Context context;
        List<String> items;

        public GuessYouLikeAdapter(Context context, List<String> items) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view=inflater.inflate(R.layout.item__home_guess_you_like,parent,false);
            return new GuessYouLikeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if(holder instanceof GuessYouLikeViewHolder){
                GuessYouLikeViewHolder vh=(GuessYouLikeViewHolder)holder;
                vh.titleView.setText(items.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Delegates to the default, so all rows share one view type and one holder class.
            return super.getItemViewType(position);
        }

        public void addItems(List<String> newItems) {
            // Inserting at index 0 shifts every existing row, so the whole data set is reported as
            // changed.
            items.addAll(0, newItems);
            notifyDataSetChanged();
        }

        public class GuessYouLikeViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            public GuessYouLikeViewHolder(View itemView) {
                super(itemView);
                this.titleView = (TextView) itemView.findViewById(R.id.tv_title);
                bindClickListener(itemView);
            }

            private void bindClickListener(View itemView) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getAdapterPosition is read when the row is tapped, so it counts rows
                        // inserted since the holder was bound.
                        Toast.makeText(context, "poistion " + getAdapterPosition(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }




}
