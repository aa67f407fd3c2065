/*
 * Feeds a RecyclerView with home-screen cards. Every row inflates one layout that holds a section
 * for each card kind, and binding makes only the section that matches the card's type string
 * visible. createCardHolder looks up every view once into a CardViewHolder. bindCard hides all
 * sections, then fills the matching one, building nested RecyclerViews with DocAdapter,
 * InfoAdapter, CardAdapter or AttentionAdapter3 for list-style cards. Taps either start an
 * activity directly or go to the CardListener, carrying the row's current layout position and, for
 * nested lists, the index inside that list.
 */
package com.prileto.lifetaste.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.RankingListActivity;
import com.prileto.lifetaste.activity.classes.HealthKnowledgeDetailActivity;
import com.prileto.lifetaste.activity.find.NewsDetailActivity;
import com.prileto.lifetaste.activity.find.NewsDetailVideoActivity;
import com.prileto.lifetaste.base.AppPaths;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.CardBean;
import com.prileto.lifetaste.bean.TeamActivityBean;
import com.prileto.lifetaste.bean.TeamBean;
import com.prileto.lifetaste.mygsonlibrary.store.DensityUtil;
import com.prileto.lifetaste.view.MyCircleImageView;
import com.prileto.lifetaste.view.RoundCornerImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * getItemViewType is not overridden here, so every row comes from the same layout and any holder
 * can be rebound to any card kind.
 */
public class HomeCardAdapter extends RecyclerView.Adapter<HomeCardAdapter.CardViewHolder> {

    /**
     * Holds the caller's list reference itself; the constructor replaces this initial empty list,
     * and a null argument makes getItemCount report zero. Placeholder lists, team info and REGIMEN
     * selections made in bindCard are written into the CardBean objects of this list.
     */
    private List<CardBean> cards = new ArrayList<>();
    /**
     * Formats a numeric total time as milliseconds into minutes and seconds: 185000 shows "03:05"
     * in a time zone with a whole-hour offset. Hours are not printed, so 3605000 also shows
     * "00:05".
     */
    private SimpleDateFormat durationFormat = new SimpleDateFormat("mm:ss");
    // 设置图片加载参数
    private DisplayImageOptions imageOptions;
    /**
     * Screen width as given by the caller; only the TEAM branch reads it, to size the title
     * image's top margin.
     */
    private int screenWidth;
    /**
     * Receives forwarded taps and scroll toggles; it is called with no null check, so setListener
     * has to run before any row can be tapped or touched.
     */
    private CardListener listener;
    /**
     * Pattern handed to AppUtils.formatPostTime and formatPostDate for DOC and ACTIVITY card
     * times, built with Locale.CHINA in the constructor.
     */
    private SimpleDateFormat dateFormat;


    /**
     * Stores the arguments as given; imageOptions is reused for every ImageLoader call here and
     * passed to each nested adapter.
     */
    public HomeCardAdapter(List<CardBean> cards, DisplayImageOptions imageOptions, int screenWidth) {
        super();
        this.cards = cards;
        this.imageOptions = imageOptions;
        this.screenWidth = screenWidth;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:m:s", Locale.CHINA);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can be attached before data arrives.
        return cards == null ? 0 : cards.size();
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is passed on, but createCardHolder ignores it and always inflates
        // view_home_card_item.
        return createCardHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, final int position) {
        // Binding lives in bindCard, which can also be called directly with a holder made by
        // createCardHolder.
        bindCard(holder, position);
    }

    /**
     * Inflates the shared card layout with attachToRoot false, since RecyclerView attaches the
     * item view itself. It then resolves every child view once, so later binds only toggle
     * visibility and set content. Each id must exist in view_home_card_item with the cast type;
     * otherwise the cast throws here, or the field stays null and bindCard dereferences it.
     */
    public CardViewHolder createCardHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_home_card_item, parent, false);
        CardViewHolder holder = new CardViewHolder(view);
        // 课程卡片
        holder.cardImage = (ImageView) view.findViewById(R.id.imageView);
        holder.classLayout = (LinearLayout) view.findViewById(R.id.layout_class);
        holder.scienceLayout = (LinearLayout) view.findViewById(R.id.layout_science);
        holder.musicLayout = (LinearLayout) view.findViewById(R.id.layout_music);
        holder.classImage = (ImageView) view.findViewById(R.id.iv_class);
        holder.classTitle = (TextView) view.findViewById(R.id.tv_title_class);
        holder.classContent = (TextView) view.findViewById(R.id.tv_content_class);
        holder.classSizeText = (TextView) view.findViewById(R.id.tv_class_size);
        holder.splitLine = (TextView) view.findViewById(R.id.tv_split_line);
        holder.authorName = (TextView) view.findViewById(R.id.tv_name);
        holder.learnSizeText = (TextView) view.findViewById(R.id.tv_learn_size);
        holder.head0Image = (ImageView) view.findViewById(R.id.iv_head0);
        holder.head1Image = (ImageView) view.findViewById(R.id.iv_head1);
        holder.head2Image = (ImageView) view.findViewById(R.id.iv_head2);
        holder.head3Image = (ImageView) view.findViewById(R.id.iv_head3);
        holder.head4Image = (ImageView) view.findViewById(R.id.iv_head4);
        // 科学卡片
        holder.scienceTitle = (TextView) view.findViewById(R.id.tv_title_science);
        holder.scienceAuthor = (TextView) view.findViewById(R.id.tv_name_science);
        holder.scienceTime = (TextView) view.findViewById(R.id.tv_time_science);
        holder.scienceBgImage = (ImageView) view.findViewById(R.id.iv_bg_science);
        // 养生服卡片
        holder.musicBgImage = (MyCircleImageView) view.findViewById(R.id.iv_music_bg);
        holder.playMusicButton = (ImageView) view.findViewById(R.id.iv_play_music);
        holder.musicNumberText = (TextView) view.findViewById(R.id.tv_number_music);
        holder.musicTitle = (TextView) view.findViewById(R.id.tv_title_music);
        holder.musicTime = (TextView) view.findViewById(R.id.tv_time_music);
        holder.regimenList = (RecyclerView) view.findViewById(R.id.recyclerview_regimen);
        holder.hasAudioIcon = (ImageView) view.findViewById(R.id.iv_has_audio);
        holder.hasVideoIcon = (ImageView) view.findViewById(R.id.iv_has_video);
        holder.seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
        holder.playUseLayout = (LinearLayout) view.findViewById(R.id.layout_play_use);
        // 话题卡片
        holder.topicLayout = (RelativeLayout) view.findViewById(R.id.layout_topic);
        holder.topicBgImage = (ImageView) view.findViewById(R.id.iv_bg_topic);
        holder.topicLine = view.findViewById(R.id.view_line);
        holder.topicTitle = (TextView) view.findViewById(R.id.tv_title_topic);
        holder.topicContent = (TextView) view.findViewById(R.id.tv_content_topic);
        // 活动卡片
        holder.activityLayout = (LinearLayout) view.findViewById(R.id.layout_activity);
        holder.activityBgImage = (ImageView) view.findViewById(R.id.iv_bg_activity);
        holder.activityTitle = (TextView) view.findViewById(R.id.tv_title_activity);
        holder.activitySummary = (TextView) view.findViewById(R.id.tv_summary_activity);
        holder.activityTime = (TextView) view.findViewById(R.id.tv_time_activity);
        // 内容卡片
        holder.informationLayout = (LinearLayout) view.findViewById(R.id.layout_information);
        holder.changeLayout = (LinearLayout) view.findViewById(R.id.layout_change);
        holder.informationList = (RecyclerView) view.findViewById(R.id.recyclerview_information);
        // 排行卡片
        holder.rankingListLayout = (RelativeLayout) view.findViewById(R.id.layout_ranking_list);
        holder.learningLayout = (LinearLayout) view.findViewById(R.id.layout_has_learning);
        holder.rank0Layout = (LinearLayout) view.findViewById(R.id.layout_rank0);
        holder.rank1Layout = (LinearLayout) view.findViewById(R.id.layout_rank1);
        holder.rank2Layout = (LinearLayout) view.findViewById(R.id.layout_rank2);
        holder.sayingsText = (TextView) view.findViewById(R.id.tv_sayings);
        holder.notStartText = (TextView) view.findViewById(R.id.tv_not_start_learning);
        holder.learningTimeText = (TextView) view.findViewById(R.id.tv_learning_time);
        holder.learningSizeText = (TextView) view.findViewById(R.id.tv_learning_size);
        holder.rankingTimeText = (TextView) view.findViewById(R.id.tv_ranking_time);
        holder.userNameText = (TextView) view.findViewById(R.id.tv_user_name);
        holder.rank0NameText = (TextView) view.findViewById(R.id.tv_name0);
        holder.rank0SizeText = (TextView) view.findViewById(R.id.tv_name0_size);
        holder.rank1NameText = (TextView) view.findViewById(R.id.tv_name1);
        holder.rank1SizeText = (TextView) view.findViewById(R.id.tv_name1_size);
        holder.rank2NameText = (TextView) view.findViewById(R.id.tv_name2);
        holder.rank2SizeText = (TextView) view.findViewById(R.id.tv_name2_size);
        holder.guessList = (RecyclerView) view.findViewById(R.id.recyclerview_guess_you_like);
        // 默认卡片
        holder.defaultLayout = (LinearLayout) view.findViewById(R.id.layout_default);
        // 关注卡片
        holder.attentionLayout = (LinearLayout) view.findViewById(R.id.layout_attention);
        holder.attentionList = (RecyclerView) view.findViewById(R.id.recycler_view_attention);
        // 组队活动卡片
        holder.teamActivityLayout = (RelativeLayout) view.findViewById(R.id.layout_team_activity);
        holder.teamActivityBgImage = (ImageView) view.findViewById(R.id.iv_team_activity_bg);
        holder.teamActivityTitleImage = (ImageView) view.findViewById(R.id.iv_team_activity_title);
        holder.teamActivityViewLayout = (LinearLayout) view.findViewById(R.id.layout_view_team_activity);
        holder.teamActivityTipsText = (TextView) view.findViewById(R.id.tv_team_activity_tips);
        holder.teamActivityTimeText = (TextView) view.findViewById(R.id.tv_team_activity_time);
        holder.lotteryTimeText = (TextView) view.findViewById(R.id.tv_lottery_time);
        holder.teamLayout = (LinearLayout) view.findViewById(R.id.layout_team);
        holder.teamActionButton = (Button) view.findViewById(R.id.btn_team_activity);
        holder.team0Image = (MyCircleImageView) view.findViewById(R.id.iv_team0);
        holder.team1Image = (MyCircleImageView) view.findViewById(R.id.iv_team1);
        holder.team2Image = (MyCircleImageView) view.findViewById(R.id.iv_team2);
        holder.team3Image = (MyCircleImageView) view.findViewById(R.id.iv_team3);
        holder.team4Image = (MyCircleImageView) view.findViewById(R.id.iv_team4);
        holder.scrollView = (HorizontalScrollView) view.findViewById(R.id.scrollView);
        return holder;
    }

    /**
     * Every branch must set each view it shows, because the holder may last have shown another
     * card kind or another card of the same kind. That is why branches reset their own sub-views:
     * head images, rank rows and team avatars. After the type branch, listeners for the card
     * image, icons, play button, change area and team button are attached on every bind, whatever
     * the type.
     */
    public void bindCard(final CardViewHolder holder, int position) {
        // 卡片重复使用时，要重置，让所有界面都隐身，等需要显示时，再去打开相应的界面
        holder.classLayout.setVisibility(View.GONE);
        holder.musicLayout.setVisibility(View.GONE);
        holder.scienceLayout.setVisibility(View.GONE);
        holder.topicLayout.setVisibility(View.GONE);
        holder.activityLayout.setVisibility(View.GONE);
        holder.informationLayout.setVisibility(View.GONE);
        holder.rankingListLayout.setVisibility(View.GONE);
        holder.defaultLayout.setVisibility(View.GONE);
        holder.attentionLayout.setVisibility(View.GONE);
        holder.teamActivityLayout.setVisibility(View.GONE);
        // The card is captured final, so the listeners created below read and change this same
        // object. The row index for listener calls is instead re-read from the holder at tap time,
        // since the row may have moved after this bind.
        final CardBean card = cards.get(position);

        // 专题和课程都是课程类的卡片
        if (cards.get(position).getType().equals("CLASS") || cards.get(position).getType().equals("SPECIAL")) {
            holder.classLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(card.getPhotoUrl(), holder.classImage, imageOptions);
            holder.classTitle.setText(card.getTitle());
            holder.classContent.setText(card.getSubTitle());
            if (cards.get(position).getType().equals("CLASS")) {
                holder.classSizeText.setText("");
                holder.classSizeText.setVisibility(View.GONE);
                holder.splitLine.setVisibility(View.GONE);
            } else {
                // For example, a specialCount of 12 shows "共12课".
                holder.classSizeText.setText("共" + card.getSpecialCount() + "课");
                holder.classSizeText.setVisibility(View.VISIBLE);
                holder.splitLine.setVisibility(View.VISIBLE);
            }
            holder.authorName.setText(card.getAuthor());
            holder.learnSizeText.setText(card.getSeeNum() + "人在学习");
            // All five avatar slots start hidden, so a recycled holder does not keep avatars from
            // the previous card.
            holder.head0Image.setVisibility(View.GONE);
            holder.head1Image.setVisibility(View.GONE);
            holder.head2Image.setVisibility(View.GONE);
            holder.head3Image.setVisibility(View.GONE);
            holder.head4Image.setVisibility(View.GONE);
            List<Integer> listHead = card.getListHead();

            // The first avatar depends on the list size while the next four depend on seeNum. With
            // seeNum 3, slots 0 to 2 show and read listHead indexes 0 to 2, so listHead must hold
            // at least min(seeNum, 5) entries. Each entry is an index into AppPaths.headImages,
            // not a resource id itself.
            if (listHead.size() > 0) {
                holder.head0Image.setVisibility(View.VISIBLE);
                holder.head0Image.setImageResource(AppPaths.headImages[listHead.get(0)]);
            }
            if (card.getSeeNum() > 1) {
                holder.head1Image.setVisibility(View.VISIBLE);
                holder.head1Image.setImageResource(AppPaths.headImages[listHead.get(1)]);
            }
            if (card.getSeeNum() > 2) {
                holder.head2Image.setVisibility(View.VISIBLE);
                holder.head2Image.setImageResource(AppPaths.headImages[listHead.get(2)]);
            }
            if (card.getSeeNum() > 3) {
                holder.head3Image.setVisibility(View.VISIBLE);
                holder.head3Image.setImageResource(AppPaths.headImages[listHead.get(3)]);
            }
            if (card.getSeeNum() > 4) {
                holder.head4Image.setVisibility(View.VISIBLE);
                holder.head4Image.setImageResource(AppPaths.headImages[listHead.get(4)]);
            }
        } else if (cards.get(position).getType().equals("DOC")) {
            // A DOC card whose cardType is DOCSINGLE uses the single-article section; any other
            // cardType shows the information section with a nested list of docs.
            if (cards.get(position).getCardType().equals("DOCSINGLE")) {
                holder.scienceLayout.setVisibility(View.VISIBLE);
                holder.scienceTitle.setText(card.getTitle());
                holder.scienceAuthor.setText(card.getAuthor());
                // updateTime is turned into display text by AppUtils.formatPostTime with
                // dateFormat.
                holder.scienceTime.setText(AppUtils.formatPostTime(dateFormat, card.getUpdateTime()));

                // A null or empty photo URL falls back to a bundled background, so the recycled
                // image view does not keep an earlier card's picture.
                if (card.getPhotoUrl() != null && !card.getPhotoUrl().equals("")) {
                    ImageLoader.getInstance().displayImage(card.getPhotoUrl(), holder.scienceBgImage, imageOptions);
                } else {
                    // 设置默认值，此处容错
                    holder.scienceBgImage.setImageResource(R.mipmap.index_bg0);
                }
            } else {
                holder.informationLayout.setVisibility(View.VISIBLE);
                // A new layout manager and adapter are created on every bind, so the nested list
                // keeps no state from the card that used this holder before.
                holder.informationList.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.VERTICAL, false));
                // A null doc list is replaced by an empty list stored on the card, so DocAdapter
                // always receives a list and later binds reuse that same list.
                if (card.getListDoc() == null) {
                    card.setListDoc(new ArrayList<CardBean.DocList>());
                }
                final DocAdapter docAdapter = new DocAdapter(holder.itemView.getContext(), card.getListDoc(), imageOptions);
                holder.informationList.setAdapter(docAdapter);
                // With focusable-in-touch-mode off, touching the nested list does not move focus
                // into it.
                holder.informationList.setFocusableInTouchMode(false);
                holder.informationList.requestFocus();
                docAdapter.setOnItemClickListener(new DocAdapter.DocClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        // Looks up the card again from the live layout position and the tapped
                        // index pos. VIDEOLIST items open the video detail screen and any other
                        // type opens the text detail screen, each with the item's id under "id".
                        int position = holder.getLayoutPosition();
                        // 根据类型打开视频或资讯详情
                        Intent intent;
                        if (cards.get(position).getListDoc().get(pos).getType().equals("VIDEOLIST")) {
                            intent = new Intent(holder.itemView.getContext(), NewsDetailVideoActivity.class);
                        } else {
                            intent = new Intent(holder.itemView.getContext(), NewsDetailActivity.class);
                        }
                        intent.putExtra("id", cards.get(position).getListDoc().get(pos).getId());
                        holder.itemView.getContext().startActivity(intent);
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                        // A long press in the nested list turns scrolling back on through the
                        // listener; the REGIMEN and RANK lists do the same.
                        listener.setScrollEnabled(true);
                    }
                });
            }
        } else if (cards.get(position).getType().equals("TOPIC")) {
            holder.topicLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(card.getPhotoUrl(), holder.topicBgImage, imageOptions);
            holder.topicTitle.setText(card.getTitle());
            holder.topicContent.setText(card.getSubTitle());
            // Re-shown first because a recycled holder may have hidden it for an earlier card.
            holder.topicLine.setVisibility(View.VISIBLE);
            // An empty subtitle hides the divider with INVISIBLE, which keeps its space in the
            // layout.
            if (card.getSubTitle().equals("")) {
                holder.topicLine.setVisibility(View.INVISIBLE);
            }
        } else if (cards.get(position).getType().equals("REGIMEN")) {
            holder.musicLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(card.getPhotoUrl(), holder.musicBgImage, imageOptions);
            Calendar calendar = Calendar.getInstance();
            // Shows today's date as zero-padded month and day, not a date from the card: March 5
            // becomes "03-05". Calendar.MONTH counts from zero, hence the +1.
            String month = (calendar.get(Calendar.MONTH) + 1) < 10 ? "0" + (calendar.get(Calendar.MONTH) + 1) : "" + (calendar.get(Calendar.MONTH) + 1);
            String day = (calendar.get(Calendar.DAY_OF_MONTH)) < 10 ? "0" + (calendar.get(Calendar.DAY_OF_MONTH)) : "" + (calendar.get(Calendar.DAY_OF_MONTH));
            holder.musicNumberText.setText(month + "-" + day);
            holder.musicTitle.setText(card.getTitle());
            // Uses the same durationFormat, so a total time of 185000 shows "03:05".
            holder.musicTime.setText(durationFormat.format(card.getTotalTime()));
            // 设置RecyclerView
            holder.regimenList.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.VERTICAL, false));
            // A null list gets an empty list stored on the card, so InfoAdapter always receives a
            // list.
            if (card.getList() == null) {
                card.setList(new ArrayList<CardBean.Info>());
            }
            final InfoAdapter regimenAdapter = new InfoAdapter(holder.itemView.getContext(), card.getList(), imageOptions);
            holder.regimenList.setAdapter(regimenAdapter);
            holder.regimenList.setFocusableInTouchMode(false);
            holder.regimenList.requestFocus();
            // A tapped item updates the header views at once and copies its id, photo, title,
            // audio URL and total time into the card itself. Later binds and the video and audio
            // icon taps, which read card.getId() when pressed, therefore use the selected item.
            regimenAdapter.setOnItemClickListener(new InfoAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    ImageLoader.getInstance().displayImage(card.getList().get(pos).getPhotoUrl(), holder.musicBgImage, imageOptions);
                    holder.musicTitle.setText(card.getList().get(pos).getTitle());
                    holder.musicTime.setText(durationFormat.format(card.getList().get(pos).getTotalTime()));
                    card.setId(card.getList().get(pos).getId());
                    card.setPhotoUrl(card.getList().get(pos).getPhotoUrl());
                    card.setTitle(card.getList().get(pos).getTitle());
                    card.setAudioUrl(card.getList().get(pos).getAudioUrl());
                    card.setTotalTime(card.getList().get(pos).getTotalTime());
                    int position = holder.getLayoutPosition();
                    // onInfoClick receives playUseLayout, the row's current position and the index
                    // of the tapped item.
                    listener.onInfoClick(holder.playUseLayout, position, pos);
                }

                @Override
                public void onItemLongClick(View view, int position) {
                    listener.setScrollEnabled(true);
                }
            });
        } else if (cards.get(position).getType().equals("ACTIVITY")) {
            holder.activityLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(card.getPhotoUrl(), holder.activityBgImage, imageOptions);
            holder.activityTitle.setText(card.getTitle());
            holder.activitySummary.setText(card.getActivitySummary());
            holder.activityTime.setText(AppUtils.formatPostDate(dateFormat, card.getStartTime()));
        } else if (cards.get(position).getType().equals("RANK")) {
            holder.rankingListLayout.setVisibility(View.VISIBLE);
            holder.userNameText.setText(card.getName());
            // A random line from the best_text1 array is picked on each bind, so scrolling away
            // and back can change the saying; nextInt needs the array to be non-empty.
            String[] sayings = holder.itemView.getContext().getResources().getStringArray(R.array.best_text1);
            int length = sayings.length;
            Random random = new Random();
            int i = random.nextInt(length);
            holder.sayingsText.setText(sayings[i]);
            holder.rankingTimeText.setText(card.getTime());

            // A readTime of 0 shows the not-started text and hides the learning block. The audio
            // count still gets its text but stays INVISIBLE, keeping its space.
            if (card.getReadTime() == 0) {
                holder.notStartText.setVisibility(View.VISIBLE);
                holder.learningLayout.setVisibility(View.GONE);
                holder.learningSizeText.setVisibility(View.INVISIBLE);
                holder.learningSizeText.setText(card.getReadNum() + "个音频");
            } else {
                holder.notStartText.setVisibility(View.GONE);
                holder.learningLayout.setVisibility(View.VISIBLE);
                holder.learningSizeText.setVisibility(View.VISIBLE);
                holder.learningSizeText.setText(card.getReadNum() + "个音频");
                // Whole minutes by integer division: a readTime of 150000 shows "2".
                holder.learningTimeText.setText(card.getReadTime() / 1000 / 60 + "");
            }

            // The three rank rows start hidden and appear only for entries that exist; a list of
            // two entries shows rows 0 and 1 only.
            holder.rank0Layout.setVisibility(View.GONE);
            holder.rank1Layout.setVisibility(View.GONE);
            holder.rank2Layout.setVisibility(View.GONE);
            if (card.getListRank().size() >= 1) {
                holder.rank0Layout.setVisibility(View.VISIBLE);
                holder.rank0NameText.setText(card.getListRank().get(0).getName());
                if (card.getListRank().get(0).getName() != null) {
                    // Names longer than 8 characters are cut to their first 6 plus "...". A
                    // 9-character name shows 6 characters and the ellipsis, while 7- and
                    // 8-character names show in full.
                    if (card.getListRank().get(0).getName().length() > 8) {
                        holder.rank0NameText.setText(card.getListRank().get(0).getName().substring(0, 6) + "...");
                    }
                }
                // Read time shows as whole minutes, so 90000 gives "1分钟". Exactly 0 is replaced by
                // the not_start_learning string, but a time that is above 0 and under a minute
                // shows "0分钟".
                holder.rank0SizeText.setText(card.getListRank().get(0).getReadTime() / 1000 / 60 + "分钟");
                if (card.getListRank().get(0).getReadTime() == 0) {
                    holder.rank0SizeText.setText(holder.itemView.getContext().getString(R.string.not_start_learning));
                }
            }
            if (card.getListRank().size() >= 2) {
                holder.rank1Layout.setVisibility(View.VISIBLE);
                holder.rank1NameText.setText(card.getListRank().get(1).getName());
                if (card.getListRank().get(1).getName() != null) {
                    if (card.getListRank().get(1).getName().length() > 8) {
                        holder.rank1NameText.setText(card.getListRank().get(1).getName().substring(0, 6) + "...");
                    }
                }
                holder.rank1SizeText.setText(card.getListRank().get(1).getReadTime() / 1000 / 60 + "分钟");
                if (card.getListRank().get(1).getReadTime() == 0) {
                    holder.rank1SizeText.setText(holder.itemView.getContext().getString(R.string.not_start_learning));
                }
            }
            if (card.getListRank().size() >= 3) {
                holder.rank2Layout.setVisibility(View.VISIBLE);
                holder.rank2NameText.setText(card.getListRank().get(2).getName());
                if (card.getListRank().get(2).getName() != null) {
                    if (card.getListRank().get(2).getName().length() > 8) {
                        holder.rank2NameText.setText(card.getListRank().get(2).getName().substring(0, 6) + "...");
                    }
                }
                holder.rank2SizeText.setText(card.getListRank().get(2).getReadTime() / 1000 / 60 + "分钟");
                if (card.getListRank().get(2).getReadTime() == 0) {
                    holder.rank2SizeText.setText(holder.itemView.getContext().getString(R.string.not_start_learning));
                }
            }

            // A null list is replaced by an empty list stored on the card, so CardAdapter always
            // receives a list.
            if (card.getList() == null) {
                card.setList(new ArrayList<CardBean.Info>());
            }
            holder.guessList.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.VERTICAL, false));
            CardAdapter guessAdapter = new CardAdapter(holder.itemView.getContext(), card.getList(), imageOptions);
            holder.guessList.setAdapter(guessAdapter);
            holder.guessList.setFocusableInTouchMode(false);
            holder.guessList.requestFocus();
            guessAdapter.setOnItemClickListener(new CardAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    int position = holder.getLayoutPosition();
                    // onRankClick receives playUseLayout, a view of the REGIMEN section, together
                    // with the row position and the tapped item's index.
                    listener.onRankClick(holder.playUseLayout, position, pos);
                }

                @Override
                public void onItemLongClick(View view, int position) {
                    listener.setScrollEnabled(true);
                }
            });

            // The learning time and each of the three rank names all open RankingListActivity;
            // these listeners are set on every RANK bind.
            holder.learningTimeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openRankingList(holder.itemView.getContext());
                }
            });
            holder.rank0NameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openRankingList(holder.itemView.getContext());
                }
            });
            holder.rank1NameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openRankingList(holder.itemView.getContext());
                }
            });
            holder.rank2NameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openRankingList(holder.itemView.getContext());
                }
            });
        } else if (cards.get(position).getType().equals("MEMBER")) {
            holder.attentionLayout.setVisibility(View.VISIBLE);
            // Attention entries are laid out in a three-column vertical grid.
            holder.attentionList.setLayoutManager(new GridLayoutManager(holder.itemView.getContext(), 3, GridLayoutManager.VERTICAL, false));
            AttentionAdapter3 attentionAdapter = new AttentionAdapter3(holder.itemView.getContext(), card.getListAttention(), imageOptions);
            holder.attentionList.setAdapter(attentionAdapter);
            holder.attentionList.setFocusableInTouchMode(false);
            holder.attentionList.requestFocus();
            attentionAdapter.setOnItemClickListener(new AttentionAdapter3.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    int position = holder.getLayoutPosition();
                    // onMemberClick receives the tapped grid cell's view rather than a view of
                    // this row.
                    listener.onMemberClick(view, position, pos);
                }
            });
        } else if (cards.get(position).getType().equals("TEAM")) {
            holder.teamActivityLayout.setVisibility(View.VISIBLE);
            // 根据屏幕宽度调整标题图片的上边距
            int dp = 55;
            if ((screenWidth - 480) > 0) {
                dp += ((screenWidth - 480) / 320) * 5;
            }
            // These new LayoutParams replace the ones from the XML, so the title image becomes
            // MATCH_PARENT wide and WRAP_CONTENT tall whatever the layout file says.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // DensityUtil.dip2px turns the dp value into pixels for the margin.
            linearParams.topMargin = DensityUtil.dip2px(holder.itemView.getContext(), dp);
            holder.teamActivityTitleImage.setLayoutParams(linearParams);

            // 设置字体文件
            Typeface typeFace = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "fonts/hyrysw.ttf");
            holder.teamActivityTipsText.setTypeface(typeFace);

            // Clears the prize views from the previous bind before adding one item_team_activity
            // view per TeamActivityBean; without this, each rebind would append another set.
            holder.teamActivityViewLayout.removeAllViews();
            if (card.getListTeamActivityBean() == null) {
                card.setListTeamActivityBean(new ArrayList<TeamActivityBean>());
            }
            for (int i = 0; i < card.getListTeamActivityBean().size(); i++) {
                TeamActivityBean activityBean = card.getListTeamActivityBean().get(i);
                View activityView = View.inflate(holder.itemView.getContext(), R.layout.item_team_activity, null);
                RoundCornerImageView imageView = (RoundCornerImageView) activityView.findViewById(R.id.iv_img);
                ImageLoader.getInstance().displayImage(activityBean.getPrizePhotoUrl(), imageView, imageOptions);
                holder.teamActivityViewLayout.addView(activityView);
            }
            // All five avatars reset to transparent. Only the first min(list size, 5) get a loaded
            // photo, so members past the fifth are not shown.
            holder.team0Image.setImageResource(R.drawable.trans_bg);
            holder.team1Image.setImageResource(R.drawable.trans_bg);
            holder.team2Image.setImageResource(R.drawable.trans_bg);
            holder.team3Image.setImageResource(R.drawable.trans_bg);
            holder.team4Image.setImageResource(R.drawable.trans_bg);
            // When MyApplication.initialized is false, the card shows only a login button and
            // prompt, hiding the time line and team avatars.
            if (MyApplication.initialized) {
                holder.teamActivityTimeText.setVisibility(View.VISIBLE);
                holder.teamLayout.setVisibility(View.VISIBLE);
                // isShowNow chooses between the current team info and the last team info; both
                // branches fill the same views.
                if (card.isShowNow()) {
                    // Missing team info is replaced by an empty TeamBean saved on the card. Its
                    // empty type is not "FULL", so the button then reads the invite label.
                    if (card.getNowTeamInfo() == null) {
                        TeamBean teamBean = new TeamBean();
                        teamBean.setTeamId(0);
                        teamBean.setCycle("");
                        teamBean.setCycleTime("");
                        teamBean.setExplain("");
                        teamBean.setLuckyDrawTime("");
                        teamBean.setType("");
                        teamBean.setList(new ArrayList<TeamBean.TeamUser>());
                        card.setNowTeamInfo(teamBean);
                    }
                    // A FULL team gets the rule-details label and any other type the invite label;
                    // the tap itself only reaches onButtonClick.
                    holder.teamActionButton.setText(card.getNowTeamInfo().getType().equals("FULL") ? "查看规则详情" : "邀请好友组队");
                    holder.lotteryTimeText.setText(card.getNowTeamInfo().getLuckyDrawTime());
                    // Cycle and cycle time are joined with no separator between them.
                    holder.teamActivityTimeText.setText(card.getNowTeamInfo().getCycle() + card.getNowTeamInfo().getCycleTime());
                    holder.teamActivityTipsText.setText(card.getNowTeamInfo().getExplain());

                    List<TeamBean.TeamUser> list = card.getNowTeamInfo().getList();
                    if (list != null) {
                        if (list.size() >= 1) {
                            ImageLoader.getInstance().displayImage(list.get(0).getPhotoUrl(), holder.team0Image, imageOptions);
                        }
                        if (list.size() >= 2) {
                            ImageLoader.getInstance().displayImage(list.get(1).getPhotoUrl(), holder.team1Image, imageOptions);
                        }
                        if (list.size() >= 3) {
                            ImageLoader.getInstance().displayImage(list.get(2).getPhotoUrl(), holder.team2Image, imageOptions);
                        }
                        if (list.size() >= 4) {
                            ImageLoader.getInstance().displayImage(list.get(3).getPhotoUrl(), holder.team3Image, imageOptions);
                        }
                        if (list.size() >= 5) {
                            ImageLoader.getInstance().displayImage(list.get(4).getPhotoUrl(), holder.team4Image, imageOptions);
                        }
                    }
                } else {
                    // Same placeholder as for the current team, so the views below never read from
                    // a null TeamBean.
                    if (card.getLastTeamInfo() == null) {
                        TeamBean teamBean = new TeamBean();
                        teamBean.setTeamId(0);
                        teamBean.setCycle("");
                        teamBean.setCycleTime("");
                        teamBean.setExplain("");
                        teamBean.setLuckyDrawTime("");
                        teamBean.setType("");
                        teamBean.setList(new ArrayList<TeamBean.TeamUser>());
                        card.setLastTeamInfo(teamBean);
                    }
                    // In the past-round branch the button always carries the winners-record label.
                    holder.teamActionButton.setText("查看中奖纪录");
                    holder.lotteryTimeText.setText(card.getLastTeamInfo().getLuckyDrawTime());
                    holder.teamActivityTimeText.setText(card.getLastTeamInfo().getCycle() + card.getLastTeamInfo().getCycleTime());
                    holder.teamActivityTipsText.setText(card.getLastTeamInfo().getExplain());

                    List<TeamBean.TeamUser> list = card.getLastTeamInfo().getList();
                    if (list != null) {
                        if (list.size() >= 1) {
                            ImageLoader.getInstance().displayImage(list.get(0).getPhotoUrl(), holder.team0Image, imageOptions);
                        }
                        if (list.size() >= 2) {
                            ImageLoader.getInstance().displayImage(list.get(1).getPhotoUrl(), holder.team1Image, imageOptions);
                        }
                        if (list.size() >= 3) {
                            ImageLoader.getInstance().displayImage(list.get(2).getPhotoUrl(), holder.team2Image, imageOptions);
                        }
                        if (list.size() >= 4) {
                            ImageLoader.getInstance().displayImage(list.get(3).getPhotoUrl(), holder.team3Image, imageOptions);
                        }
                        if (list.size() >= 5) {
                            ImageLoader.getInstance().displayImage(list.get(4).getPhotoUrl(), holder.team4Image, imageOptions);
                        }
                    }
                }
            } else {
                holder.teamActivityTimeText.setVisibility(View.GONE);
                holder.teamLayout.setVisibility(View.GONE);
                holder.teamActionButton.setText("登录");
                holder.teamActivityTipsText.setText("请先登录参与活动");
                holder.lotteryTimeText.setText("");
            }
            // Parent scrolling is turned off on ACTION_DOWN, back on with ACTION_MOVE and off
            // again on ACTION_CANCEL, while ACTION_UP leaves it unchanged. Returning false leaves
            // the event unconsumed, so normal touch handling still receives it.
            holder.teamActivityViewLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            listener.setScrollEnabled(false);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            listener.setScrollEnabled(true);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            listener.setScrollEnabled(false);
                            break;
                    }
                    return false;
                }
            });

        } else if (cards.get(position).getType().equals("DEFAULT")) {
            // DEFAULT only reveals its static layout; nothing in it is filled from the card.
            holder.defaultLayout.setVisibility(View.VISIBLE);
        }

        // The row position is re-read when tapped, so onCardClick gets where the row is now, not
        // where it was when bound.
        holder.cardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getLayoutPosition();
                listener.onCardClick(holder.cardImage, position);
            }
        });

        // Both icons open HealthKnowledgeDetailActivity with card.getId() under "healthId". The id
        // is read at tap time, so an earlier REGIMEN item selection changes the target.
        holder.hasVideoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(holder.itemView.getContext(), HealthKnowledgeDetailActivity.class);
                intent.putExtra("healthId", card.getId());
                holder.itemView.getContext().startActivity(intent);
            }
        });

        holder.hasAudioIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(holder.itemView.getContext(), HealthKnowledgeDetailActivity.class);
                intent.putExtra("healthId", card.getId());
                holder.itemView.getContext().startActivity(intent);
            }
        });

        // The play button reports through onCardClick with playUseLayout instead of the button
        // itself, so the listener receives the REGIMEN section's playback area.
        holder.playMusicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getLayoutPosition();
                listener.onCardClick(holder.playUseLayout, position);
            }
        });

        // onListClick receives the nested information list itself together with the row's current
        // position.
        holder.changeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getLayoutPosition();
                listener.onListClick(holder.informationList, position);
            }
        });

        // Passes the button and the row position; this adapter only sets the label, and the action
        // belongs to the listener.
        holder.teamActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getLayoutPosition();
                listener.onButtonClick(v, position);

            }
        });
    }

    /**
     * Starts the ranking screen with no extras, using the item view's context supplied by the
     * callers above.
     */
    private void openRankingList(Context context) {
        Intent rankIntent = new Intent(context, RankingListActivity.class);
        context.startActivity(rankIntent);
    }

    /**
     * Replaces any previous listener. Rows bound earlier use the new one too, because their
     * handlers read this field when an event fires.
     */
    public void setListener(CardListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for row events. In every call made here, position is the row's layout position at
     * the time of the event and pos is the index inside a nested list.
     */
    public interface CardListener {
        /**
         * Fired by the change area of the DOC information section.
         */
        void onListClick(RecyclerView listView, int position);

        /**
         * Fired by a tap on a REGIMEN list item, after the card already holds that item's data.
         */
        void onInfoClick(View pushOutLayout, int position, int pos);

        /**
         * Fired by the card image, with cardImage as the view, and by the play button, with
         * playUseLayout as the view.
         */
        void onCardClick(View clickView, int position);

        /**
         * Receives false on touch-down or cancel in the team prize strip, and true on a move there
         * or on a long press in the nested lists.
         */
        void setScrollEnabled(boolean state);

        /**
         * Fired by the team activity button, passing the button itself.
         */
        void onButtonClick(View clickView, int position);

        /**
         * Fired by a tap on an item of the RANK guess list.
         */
        void onRankClick(View view, int position, int pos);

        /**
         * Fired by a tap on a MEMBER grid cell.
         */
        void onMemberClick(View view, int position, int pos);
    }

    /**
     * Holds the views of every card kind at once. Its package-visible fields are filled by
     * createCardHolder after construction, not by the constructor.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {
        // CARD_CLASS类型的变量
        LinearLayout classLayout, scienceLayout, musicLayout;
        ImageView cardImage, classImage, head0Image, head1Image, head2Image, head3Image, head4Image;
        TextView classTitle, classContent, classSizeText, authorName, learnSizeText, splitLine;
        // CARD_SCIENCE类型的变量
        TextView scienceTitle, scienceAuthor, scienceTime;
        ImageView scienceBgImage;
        MyCircleImageView musicBgImage;
        ImageView playMusicButton;
        TextView musicNumberText, musicTitle, musicTime;
        RecyclerView regimenList;
        SeekBar seekBar;
        ImageView hasAudioIcon, hasVideoIcon;
        LinearLayout playUseLayout;
        // CARD_TOPIC类型的变量
        RelativeLayout topicLayout;
        ImageView topicBgImage;
        View topicLine;
        TextView topicTitle, topicContent;
        // CARD_ACTIVITY类型的变量
        LinearLayout activityLayout;
        ImageView activityBgImage;
        TextView activityTitle, activitySummary, activityTime;
        // CARD_INFORMATION类型的变量
        LinearLayout informationLayout;
        LinearLayout changeLayout;
        RecyclerView informationList;
        // CARD_RANKING_LIST类型的变量
        RelativeLayout rankingListLayout;
        LinearLayout learningLayout, rank0Layout, rank1Layout, rank2Layout;
        HorizontalScrollView scrollView;
        TextView sayingsText, notStartText, userNameText, learningTimeText, learningSizeText, rankingTimeText, rank0SizeText, rank1SizeText, rank2SizeText;
        TextView rank0NameText, rank1NameText, rank2NameText;
        RecyclerView guessList;
        // CARD_DEFAULT
        LinearLayout defaultLayout;
        // CARD_ATTENTION
        LinearLayout attentionLayout;
        RecyclerView attentionList;
        // CARD_TEAM_ACTIVITY
        RelativeLayout teamActivityLayout;
        ImageView teamActivityBgImage;
        ImageView teamActivityTitleImage;
        LinearLayout teamActivityViewLayout;
        TextView teamActivityTipsText, teamActivityTimeText, lotteryTimeText;
        LinearLayout teamLayout;
        MyCircleImageView team0Image, team1Image, team2Image, team3Image, team4Image;
        Button teamActionButton;

        /**
         * Private, so only the enclosing adapter creates holders.
         */
        private CardViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Suppresses the lint API-level check on View.setAlpha.
         */
        @SuppressLint("NewApi")
        public CardViewHolder setViewAlpha(int viewId, float value) {
            View view = itemView.findViewById(viewId);
            view.setAlpha(value);
            return this;
        }
    }
}
