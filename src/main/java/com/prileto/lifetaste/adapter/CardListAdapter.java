/*
 * Binds a list of CardBean objects to one shared item layout that holds every card section, and
 * picks the section to show from the card's type string. onCreateViewHolder looks up all section
 * views once per holder. onBindViewHolder hides them all before it reveals and fills the one that
 * matches, so a recycled holder never carries a stale section. Document-list cards and regimen
 * cards each host a nested vertical RecyclerView whose adapter is rebuilt on every bind. All
 * clicks go to one CardItemListener, which may be set or changed after binding because it is read
 * when the click happens.
 */
package com.prileto.lifetaste.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.bean.CardBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 首页卡片画廊：每张卡片按类型(课程/专题、资讯、话题、修身养性、活动)显示对应的区域。
 */
public class CardListAdapter extends RecyclerView.Adapter<CardListAdapter.CardViewHolder> {

    private List<CardBean> cards;
    private DisplayImageOptions imageOptions;
    /**
     * Renders a duration as minutes and seconds only, because the value is handed to
     * SimpleDateFormat as a time value and any hour part is not printed.
     */
    private SimpleDateFormat durationFormat = new SimpleDateFormat("mm:ss");
    /**
     * Handed to AppUtils with document update times and activity start times; Locale.CHINA fixes
     * the symbols used when formatting.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:m:s", Locale.CHINA);
    private CardItemListener listener;

    public CardListAdapter(List<CardBean> cards, DisplayImageOptions imageOptions) {
        this.cards = cards;
        this.imageOptions = imageOptions;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return cards == null ? 0 : cards.size();
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item itself; the parent is still
        // passed so that the XML layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_home_card_item, parent, false);
        CardViewHolder holder = new CardViewHolder(view);
        // Every section's views are looked up once here and cached in the holder, so binding never
        // calls findViewById.
        holder.classLayout = (LinearLayout) view.findViewById(R.id.layout_class);
        holder.classImage = (ImageView) view.findViewById(R.id.iv_class);
        holder.classTitle = (TextView) view.findViewById(R.id.tv_title_class);
        holder.classContent = (TextView) view.findViewById(R.id.tv_content_class);
        holder.authorName = (TextView) view.findViewById(R.id.tv_name);
        holder.learnSizeText = (TextView) view.findViewById(R.id.tv_learn_size);

        holder.scienceLayout = (LinearLayout) view.findViewById(R.id.layout_science);
        holder.scienceTitle = (TextView) view.findViewById(R.id.tv_title_science);
        holder.scienceAuthor = (TextView) view.findViewById(R.id.tv_name_science);
        holder.scienceTime = (TextView) view.findViewById(R.id.tv_time_science);
        holder.scienceBgImage = (ImageView) view.findViewById(R.id.iv_bg_science);

        holder.informationLayout = (LinearLayout) view.findViewById(R.id.layout_information);
        holder.changeLayout = (LinearLayout) view.findViewById(R.id.layout_change);
        holder.informationList = (RecyclerView) view.findViewById(R.id.recyclerview_information);

        holder.topicLayout = (RelativeLayout) view.findViewById(R.id.layout_topic);
        holder.topicBgImage = (ImageView) view.findViewById(R.id.iv_bg_topic);
        holder.topicTitle = (TextView) view.findViewById(R.id.tv_title_topic);
        holder.topicContent = (TextView) view.findViewById(R.id.tv_content_topic);

        holder.musicLayout = (LinearLayout) view.findViewById(R.id.layout_music);
        holder.musicBgImage = (ImageView) view.findViewById(R.id.iv_music_bg);
        holder.musicTitle = (TextView) view.findViewById(R.id.tv_title_music);
        holder.musicTime = (TextView) view.findViewById(R.id.tv_time_music);
        holder.regimenList = (RecyclerView) view.findViewById(R.id.recyclerview_regimen);
        holder.playUseLayout = (LinearLayout) view.findViewById(R.id.layout_play_use);

        holder.activityLayout = (LinearLayout) view.findViewById(R.id.layout_activity);
        holder.activityBgImage = (ImageView) view.findViewById(R.id.iv_bg_activity);
        holder.activityTitle = (TextView) view.findViewById(R.id.tv_title_activity);
        holder.activitySummary = (TextView) view.findViewById(R.id.tv_summary_activity);
        holder.activityTime = (TextView) view.findViewById(R.id.tv_time_activity);
        return holder;
    }

    @Override
    public void onBindViewHolder(final CardViewHolder holder, int position) {
        // Every section is hidden first because a recycled holder may still show the section of
        // the card it last displayed; a card of an unknown type ends up with all sections hidden
        // but is still clickable.
        holder.classLayout.setVisibility(View.GONE);
        holder.scienceLayout.setVisibility(View.GONE);
        holder.informationLayout.setVisibility(View.GONE);
        holder.topicLayout.setVisibility(View.GONE);
        holder.musicLayout.setVisibility(View.GONE);
        holder.activityLayout.setVisibility(View.GONE);
        final CardBean card = cards.get(position);
        String type = card.getType();

        // CLASS and SPECIAL share the class section; a card with seeNum 12 shows "12人在学习".
        if ("CLASS".equals(type) || "SPECIAL".equals(type)) {
            holder.classLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(card.getPhotoUrl(), holder.classImage, imageOptions);
            holder.classTitle.setText(card.getTitle());
            holder.classContent.setText(card.getSubTitle());
            holder.authorName.setText(card.getAuthor());
            holder.learnSizeText.setText(card.getSeeNum() + "人在学习");
        } else if ("DOC".equals(type)) {
            // A DOC card shows the single-article section only when its cardType is DOCSINGLE; any
            // other value, including null, shows the list section.
            if ("DOCSINGLE".equals(card.getCardType())) {
                holder.scienceLayout.setVisibility(View.VISIBLE);
                holder.scienceTitle.setText(card.getTitle());
                holder.scienceAuthor.setText(card.getAuthor());
                holder.scienceTime.setText(AppUtils.formatPostTime(dateFormat, card.getUpdateTime()));
                ImageLoader.getInstance().displayImage(card.getPhotoUrl(), holder.scienceBgImage, imageOptions);
            } else {
                holder.informationLayout.setVisibility(View.VISIBLE);
                // A null document list is replaced with an empty one on the card itself, so the
                // copy below never gets null and later reads of this card also see a list.
                if (card.getListDoc() == null) {
                    card.setListDoc(new ArrayList<CardBean.DocList>());
                }
                // A new layout manager and adapter are set on every bind; the nested adapter
                // receives a new ArrayList copy rather than the card's own list object.
                holder.informationList.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.VERTICAL, false));
                holder.informationList.setAdapter(new DocListAdapter(holder.itemView.getContext(),
                        new ArrayList<>(card.getListDoc()), imageOptions));
                // The change-batch click gives the listener the nested RecyclerView itself, so the
                // caller can swap its contents, along with the card position read at click time.
                holder.changeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onChangeDocsClick(holder.informationList, holder.getLayoutPosition());
                        }
                    }
                });
            }
        } else if ("TOPIC".equals(type)) {
            holder.topicLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(card.getPhotoUrl(), holder.topicBgImage, imageOptions);
            holder.topicTitle.setText(card.getTitle());
            holder.topicContent.setText(card.getSubTitle());
        } else if ("REGIMEN".equals(type)) {
            holder.musicLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(card.getPhotoUrl(), holder.musicBgImage, imageOptions);
            holder.musicTitle.setText(card.getTitle());
            // The regimen list is handed to InfoAdapter directly, unlike the copied document list,
            // and it gets the same null-to-empty replacement first.
            holder.musicTime.setText(durationFormat.format(card.getTotalTime()));
            if (card.getList() == null) {
                card.setList(new ArrayList<CardBean.Info>());
            }
            holder.regimenList.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.VERTICAL, false));
            InfoAdapter regimenAdapter = new InfoAdapter(holder.itemView.getContext(), card.getList(), imageOptions);
            holder.regimenList.setAdapter(regimenAdapter);
            // A tap on a regimen row reports both the card position and the row's position inside
            // that card; long presses are ignored.
            regimenAdapter.setOnItemClickListener(new InfoAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    if (listener != null) {
                        listener.onRegimenItemClick(view, holder.getLayoutPosition(), pos);
                    }
                }

                @Override
                public void onItemLongClick(View view, int pos) {
                }
            });
            // The play area reports the same onItemClick as a tap on the whole card, so the
            // listener cannot tell the two apart by method.
            holder.playUseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, holder.getLayoutPosition());
                    }
                }
            });
        } else if ("ACTIVITY".equals(type)) {
            holder.activityLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(card.getPhotoUrl(), holder.activityBgImage, imageOptions);
            holder.activityTitle.setText(card.getTitle());
            holder.activitySummary.setText(card.getActivitySummary());
            // Activity cards use formatPostDate on the start time, while single documents use
            // formatPostTime on the update time.
            holder.activityTime.setText(AppUtils.formatPostDate(dateFormat, card.getStartTime()));
        }

        // getLayoutPosition is read when the click happens rather than capturing position, so the
        // index stays right after items move; a click before any listener is set does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
    }

    public void setItemListener(CardItemListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for card taps: cardPos is the card's position in this adapter, and pos is the row
     * inside that card's nested list.
     */
    public interface CardItemListener {
        void onItemClick(View view, int position);

        void onRegimenItemClick(View view, int cardPos, int pos);

        void onPlayItemClick(View view, int cardPos, int pos);

        void onChangeDocsClick(RecyclerView view, int pos);
    }

    /**
     * Holds the views of every section; only onCreateViewHolder fills it, and its field groups
     * follow the sections chosen in onBindViewHolder.
     */
    static class CardViewHolder extends RecyclerView.ViewHolder {
        LinearLayout classLayout;
        ImageView classImage;
        TextView classTitle;
        TextView classContent;
        TextView authorName;
        TextView learnSizeText;
        LinearLayout scienceLayout;
        TextView scienceTitle;
        TextView scienceAuthor;
        TextView scienceTime;
        ImageView scienceBgImage;
        LinearLayout informationLayout;
        LinearLayout changeLayout;
        RecyclerView informationList;
        RelativeLayout topicLayout;
        ImageView topicBgImage;
        TextView topicTitle;
        TextView topicContent;
        LinearLayout musicLayout;
        ImageView musicBgImage;
        TextView musicTitle;
        TextView musicTime;
        RecyclerView regimenList;
        LinearLayout playUseLayout;
        LinearLayout activityLayout;
        ImageView activityBgImage;
        TextView activityTitle;
        TextView activitySummary;
        TextView activityTime;

        CardViewHolder(View itemView) {
            super(itemView);
        }
    }
}
