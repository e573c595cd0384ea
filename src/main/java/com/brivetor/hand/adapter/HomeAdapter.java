/*
 * Drives a fixed 26-row TV home screen whose rows are position 0 as a carousel head, 1–4 as
 * operation tiles, titles at 5, 10, 15 and 20 each followed by four album tiles, and 25 as a
 * footer image. Until any data is stored, binding fills placeholders; updateItem and updateItems
 * then put objects into a position-keyed map and rebind only the holders currently laid out. The
 * stored object's type decides the image, title and click route, and clicks go through
 * handleItemClick, which logs an event and opens a page. setRecyclerView has to be called before
 * any update, because rebinding looks holders up in that RecyclerView.
 */
package com.brivetor.hand.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dr.iptv.msg.vo.ElementVo;
import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.logging.SystemUtils;
import com.brivetor.common._base.universal.PlayHelper;
import com.brivetor.common.constant.ActivityInitiator;
import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.common.util.ImageLoader;
import com.brivetor.hand.activity.HandBookHomeActivity;
import com.brivetor.hand.activity.SeriesBookDetailActivity;
import com.brivetor.hand.data.PageRecord;
import com.brivetor.hand.data.http.RetrofitManagement;
import com.brivetor.hand.data.vo.TagListVo;
import com.brivetor.hand.view.HeadView0;
import com.ott.handbook.R;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import tv.prisazo.cn.roundview.view.RoundedFrameLayout;

public class HomeAdapter extends RecyclerView.Adapter {

    private final String logTag = "HomeAdapter";

    /**
     * Public and assigned from outside; read only when position 0 is bound after data exists,
     * where both lists are handed to the head view's setParameterAndListener.
     */
    public List<ElementVo> items;
    public List<ElementVo> extraItems;

    private LayoutInflater inflater;
    private int imageWidth;
    private OnItemEventListener listener;
    private View currentView;
    private Context context;
    private ActivityInitiator activityInitiator;
    private RecyclerView recyclerView;
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Holds whatever object updates supplied, keyed by adapter position; the entry's type
     * (TagListVo, ResVo, ElementVo or String) picks how that row is drawn and clicked. While it is
     * empty, binding takes the placeholder path.
     */
    private SparseArray<Object> dataMap = new SparseArray<>();

    /**
     * onItemFocused receives the focused tile's view and its fixed position; onMoreClicked fires
     * when the footer image at position 25 is clicked.
     */
    public interface OnItemEventListener {
        void onItemFocused(View view, int position);

        void onMoreClicked();
    }

    /**
     * The activity's baseActivityInitiator is kept for element and resource clicks, while tag
     * clicks build a new ActivityInitiator from the context.
     */
    public HomeAdapter(Context context, HandBookHomeActivity handBookHomeActivity) {
        this.context = context;
        // Read once here and passed to every rounded image load in this adapter except element
        // images, which pass -1 instead.
        this.imageWidth = (int) context.getResources().getDimension(R.dimen.width_20);//图片圆角参数
        this.activityInitiator = handBookHomeActivity.baseActivityInitiator;
    }

    public void setOnItemEventListener(OnItemEventListener listener) {
        this.listener = listener;
    }

    /**
     * Needed before updateItem or updateItems, since rebindVisibleItems asks this RecyclerView for
     * the holders that are currently laid out.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        // The row count is fixed whatever data has arrived, and the position checks in
        // getItemViewType, the focus edges and the event id ranges are all hard-coded against
        // these 26 rows, so they must change together.
        return 26;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Each call inflates the layout for its type into the shared currentView field, then passes
     * the type on so the holder looks up only the views of that layout.
     */
    @NonNull
    public HomeAdapter.ItemViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        //创建全局的布局填充器
        inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 1: // 标题
                currentView = inflater.inflate(R.layout.item_imageview_title, parent, false);
                break;
            case 2: // 底部背影图
                currentView = inflater.inflate(R.layout.item_imageview_back, parent, false);
                break;
            case 3: // 矩形框-专辑样式
                currentView = inflater.inflate(R.layout.item_recycler_view, parent, false);
                break;
            case 4: // 矩形框-运营位样式
                currentView = inflater.inflate(R.layout.item_recycler_view0, parent, false);
                break;
            case 5: // 顶部轮播图
                currentView = inflater.inflate(R.layout.item_head_view, parent, false);
                break;
        }
        return new ItemViewHolder(currentView, viewType);
    }

    /**
     * Maps position to layout type; for example position 12 matches none of the earlier branches
     * and gets type 3, an album tile.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 5; // 顶部轮播图
        } else if (position >= 1 && position <= 4) {
            return 4; // 矩形框-运营位样式
        } else if (position == 5 || position == 10 || position == 15 || position == 20) {
            return 1; // 标题
        } else if (position == 25) {
            return 2; // 底部背影图
        } else {
            return 3; // 矩形框-专辑样式
        }
    }

    /**
     * Fields that do not belong to the holder's type stay null, so binding code may only touch
     * views that exist for that position's type; a type 1 title holder, for instance, has only
     * nameView.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private ImageView imageView;
        private RoundedFrameLayout frameLayout;
        private ImageView handTagView;
        private ImageView freeTagView;
        public HeadView0 headView;

        public ItemViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == 1) {
                nameView = itemView.findViewById(R.id.tv_item_name);
            } else if (viewType == 2) {
                imageView = itemView.findViewById(R.id.iv_item);
            } else if (viewType == 3) {
                frameLayout = itemView.findViewById(R.id.rf_layout);
                imageView = itemView.findViewById(R.id.iv_item);
                nameView = itemView.findViewById(R.id.tv_item_name);
                handTagView = itemView.findViewById(R.id.iv_tag_hand);
                freeTagView = itemView.findViewById(R.id.iv_free_tag);
            } else if (viewType == 4) {
                frameLayout = itemView.findViewById(R.id.rf_layout);
                imageView = itemView.findViewById(R.id.iv_item);
                nameView = itemView.findViewById(R.id.tv_item_name);
            } else if (viewType == 5) {
                headView = itemView.findViewById(R.id.iv_headview);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder this adapter hands out is created by
        // createItemViewHolder.
        bindItemViewHolder((ItemViewHolder) holder, position);
    }

    public void bindItemViewHolder(@NonNull ItemViewHolder holder, int position) {
        bindItemContent(holder, position);  // 绑定内容（图片、标题等）
    }

    /**
     * Shared by normal binding and by rebindVisibleItems, so it can run many times on one holder;
     * each pass sets fresh focus and click listeners, which replace the earlier ones.
     */
    private void bindItemContent(ItemViewHolder holder, int position) {
        // 每行首尾item锁定左右焦点
        if (position == 1 || position == 6 || position == 11 || position == 16 || position == 21) {
            // Tiles sit in rows of four (1–4, 6–9, 11–14, 16–19, 21–24); pointing the first tile's
            // left focus at itself keeps D-pad focus from leaving the row sideways, and the check
            // below does the same on the right for the last tile.
            holder.itemView.setNextFocusLeftId(holder.itemView.getId());
        }
        if (position == 4 || position == 9 || position == 14 || position == 19 || position == 24) {
            holder.itemView.setNextFocusRightId(holder.itemView.getId());
        }
        // 首次启动-未缓存数据, 创建占位数据/绑定
        if (dataMap.size() == 0) {
            // Reached only while no update has stored anything; once any position holds data,
            // every position goes through the data path below, including those that still have no
            // entry.
            if (position == 0) { // 顶部轮播图
                SystemUtils.focusView(holder.headView.rf_layout_1);
            } else if (position >= 1 && position <= 4) { // 固定运营位图片
                ImageLoader.loadRoundImage("", holder.imageView, imageWidth);

                // Placeholder tiles still report focus, so the host can react to focus before any
                // data has arrived.
                holder.itemView.setOnFocusChangeListener((view, hasFocus) -> {
                    if (hasFocus) {
                        if (listener != null) {
                            listener.onItemFocused(view, position);
                        }
                    }
                });
            } else if (position == 5) {
                // These fixed titles show only in placeholder mode; in data mode a String stored
                // at the same position supplies the title.
                holder.nameView.setText("3-6岁幼教故事");
            } else if (position == 10) {
                holder.nameView.setText("3-9趣味童话");
            } else if (position == 15) {
                holder.nameView.setText("9-12名著故事");
            } else if (position == 20) {
                holder.nameView.setText("小朋友都在看");
            } else if (position == 25) {
                // The footer click works in placeholder mode too, because this path returns before
                // the footer handling at the end.
                holder.imageView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onMoreClicked();
                    }
                });
            } else {
                ImageLoader.loadTopRoundedImage("", holder.imageView, imageWidth);

                holder.itemView.setOnFocusChangeListener((view, hasFocus) -> {
                    if (hasFocus) {
                        if (listener != null) {
                            listener.onItemFocused(view, position);
                        }
                    }
                });
            }
            return;
        }
        // A position without an entry returns null, which matches none of the branches below, so
        // only the position 0 and 25 steps at the end apply to it.
        Object item = dataMap.get(position);
        if (item instanceof TagListVo) {
            TagListVo tagVo = (TagListVo) item;
            if (tagVo == null) {
                return;
            }
            // The tag's image path is resolved against the file host; when the result is empty,
            // the bundled default drawable is shown instead.
            String imageBaseUrl = RetrofitManagement.getInstance().getImageBaseUrl(RetrofitManagement.HOST_FILE, tagVo.getImg());

            if (!TextUtils.isEmpty(imageBaseUrl)) {
                ImageLoader.loadTopRoundedImage(imageBaseUrl, holder.imageView, imageWidth);
            } else {
                holder.imageView.setImageResource(R.drawable.img_default);
            }
            // 标题
            if (!TextUtils.isEmpty(tagVo.getName())) {
                holder.nameView.setText(tagVo.getName());
            }
            // On focus the title is selected and set to marquee so long names scroll, and on blur
            // it goes back to an end ellipsis. The captured position is the bind-time one, which
            // stays valid because the layout is fixed.
            holder.itemView.setOnFocusChangeListener((view, hasFocus) -> {
                holder.nameView.setSelected(hasFocus);
                if (hasFocus) {
                    holder.nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    if (listener != null) {
                        listener.onItemFocused(view, position);
                    }
                } else {
                    holder.nameView.setEllipsize(TextUtils.TruncateAt.END);
                }
            });
            // 事件
            holder.itemView.setOnClickListener(v -> {
                handleItemClick(tagVo, position);
            });
        } else if (item instanceof ResVo) {
            ResVo resVo = (ResVo) item;
            if (resVo == null) {
                return;
            }
            String imageBaseUrl = RetrofitManagement.getInstance().getImageBaseUrl(RetrofitManagement.HOST_FILE, resVo.getImage());

            if (!TextUtils.isEmpty(imageBaseUrl)) {
                ImageLoader.loadTopRoundedImage(imageBaseUrl, holder.imageView, imageWidth);
            } else {
                holder.imageView.setImageResource(R.drawable.img_default);
            }
            // 标题
            if (!TextUtils.isEmpty(resVo.getName())) {
                holder.nameView.setText(resVo.getName());
            }
            // freeTagView exists only in type 3 holders, so ResVo entries must be stored at album
            // positions such as 21–24, which also matches the event ids in handleItemClick.
            if (resVo.getFreeFlag() == 1) {
                holder.freeTagView.setVisibility(View.VISIBLE);
            } else {
                holder.freeTagView.setVisibility(View.GONE);
            }
            holder.itemView.setOnFocusChangeListener((view, hasFocus) -> {
                holder.nameView.setSelected(hasFocus);
                if (hasFocus) {
                    holder.nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    if (listener != null) {
                        listener.onItemFocused(view, position);
                    }
                } else {
                    holder.nameView.setEllipsize(TextUtils.TruncateAt.END);
                }
            });
            // 事件
            holder.itemView.setOnClickListener(v -> {
                handleItemClick(resVo, position);
            });
        } else if (item instanceof ElementVo) {
            ElementVo elementVo = (ElementVo) item;
            if (elementVo == null) {
                return;
            }
            // Element images come from imageVA and load with -1 as the rounding argument instead
            // of imageWidth.
            String imageBaseUrl = RetrofitManagement.getInstance().getImageBaseUrl(RetrofitManagement.HOST_FILE, elementVo.getImageVA());

            if (!TextUtils.isEmpty(imageBaseUrl)) {
                ImageLoader.loadRoundImage(imageBaseUrl, holder.imageView, -1);
            } else {
                holder.imageView.setImageResource(R.drawable.img_default);
            }
            // 标题
            String title = elementVo.getImgDesA();
            if (!TextUtils.isEmpty(title)) {
                // Text is set only when the title contains at least one "-"; a title without one
                // leaves nameView untouched.
                String[] titleArr = title.split("-");
                if (titleArr != null && titleArr.length > 1) {
                    if (titleArr.length > 2) {
                        // With more than two parts, every segment after the first is joined back
                        // with "-", so "A-B-C" builds "B-C".
                        StringBuffer buffer = new StringBuffer();
                        for (int i = 1; i < titleArr.length; i++) {
                            if (i != 1) {
                                buffer.append("-");
                            }
                            buffer.append(titleArr[i]);
                        }
                        holder.nameView.setText(buffer.toString());
                    } else {
                        holder.nameView.setText(titleArr[1]);
                    }
                    holder.nameView.setText(titleArr[0]);
                }
            }
            holder.itemView.setOnFocusChangeListener((view, hasFocus) -> {
                holder.nameView.setSelected(hasFocus);
                if (hasFocus) {
                    holder.nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    if (listener != null) {
                        listener.onItemFocused(view, position);
                    }
                } else {
                    holder.nameView.setEllipsize(TextUtils.TruncateAt.END);
                }
            });
            // 事件
            holder.itemView.setOnClickListener(v -> {
                handleItemClick(elementVo, position);
            });
        } else if (item instanceof String) {
            // A String entry replaces a floor title; for example, storing a String at position 10
            // changes that floor's heading.
            String typeCn = (String) item;

            if (!TextUtils.isEmpty(typeCn)) {
                holder.nameView.setText(typeCn);
            }
        }
        // 刷新轮播图-传参
        if (position == 0) {
            // Runs after the data branches each time position 0 is bound in data mode, so the
            // carousel gets the current items and extraItems on every rebind.
            holder.headView.setParameterAndListener(items, extraItems);
        }
        // 专辑-更多
        if (position == 25) {
            // Attached again here because the data path never reaches the placeholder branch that
            // set this listener.
            holder.imageView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onMoreClicked();
                }
            });
        }
    }

    // 可视范围内可见项，刷新重绘出来
    public void rebindVisibleItems(RecyclerView recyclerView, int position, int itemCount) {
        // Positions that are not laid out return no holder and are skipped; they read their data
        // from dataMap later, when onBindViewHolder binds them on scrolling into view.
        for (int i = 0; i < itemCount; i++) {
            int currentPosition = position + i;
            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(currentPosition);
            if (vh != null && vh.itemView != null) {
                HomeAdapter.ItemViewHolder viewHolder = (HomeAdapter.ItemViewHolder) vh;
                bindItemContent(viewHolder, currentPosition);
            }
        }
    }

    // item点击：打点并跳转
    private void handleItemClick(Object object, int position) {
        // Logs a click record through PlayHelper and then navigates; the object's type picks both
        // the event id scheme and where navigation goes.
        if (object instanceof TagListVo) {
            TagListVo tagVo = (TagListVo) object;
            Bundle bundle = new Bundle();
            bundle.putString("value", tagVo.getCode());
            // 打点
            String eventId = null;
            String pageByType = null;
            String typeCn = null;
            // Event ids run continuously across the three floors: positions 6–9 give
            // hbw01029–hbw01032, 11–14 give 33–36 and 16–19 give 37–40, so position 12 gives
            // "hbw010" + 34. Any other position leaves eventId, pageByType and typeCn null.
            if (position > 5 && position < 10) {
                eventId = "hbw010" + (23 + position);
                pageByType = "yj";
                typeCn = "幼教故事楼层";
            } else if (position > 10 && position < 15) {
                eventId = "hbw010" + (22 + position);
                pageByType = "qw";
                typeCn = "趣味童话楼层";
            } else if (position > 15 && position < 20) {
                eventId = "hbw010" + (21 + position);
                pageByType = "mj";
                typeCn = "名著故事楼层";
            }
            PlayHelper.getInstance().addRecordDetailed(eventId, PageRecord.HBWHomePage.page,
                    PageRecord.HBWHomePage.pageByName,
                    pageByType,
                    typeCn,
                    tagVo.getResType() + "",
                    tagVo.getCode());
            // Opens the series detail page with the tag code under "value", the same key
            // NewPopularAdapter uses.
            new ActivityInitiator(context).openActivity(SeriesBookDetailActivity.class, bundle);
        } else if (object instanceof ElementVo) {
            // 运营位-打点
            String eventId = "hbw0102" + (4 + position);
            ElementVo elementVo = (ElementVo) object;
            // Operation tiles 1–4 produce hbw01025–hbw01028; navigation then goes through the
            // activity's initiator using the element's type, value and resource type.
            PlayHelper.getInstance().addRecordDetailed(eventId, PageRecord.HBWHomePage.page,
                    PageRecord.HBWHomePage.pageByName,
                    "yyw",
                    "运营位区",
                    elementVo.getEleType(),
                    elementVo.getEleValue());
            activityInitiator.setSkip(elementVo.getEleType(), elementVo.getEleValue(), elementVo.getResType());
        } else if (object instanceof ResVo) {
            // 小朋友都在看-打点
            String eventId = "hbw0104" + (position - 20);
            ResVo resVo = (ResVo) object;
            // Positions 21–24 produce hbw01041–hbw01044, for example position 22 gives "hbw0104" +
            // 2.
            PlayHelper.getInstance().addRecordDetailed(eventId, PageRecord.HBWHomePage.page,
                    PageRecord.HBWHomePage.pageByName,
                    "childsee",
                    "小朋友都在看",
                    ConstantCommon.type_res,
                    resVo.getCode());
            activityInitiator.setSkip("res", resVo.getCode(), 3);
        }
    }

    /**
     * Stores the object and redraws that one position if it is visible; a later call for the same
     * position replaces the earlier entry.
     */
    public void updateItem(int position, Object item) {
        dataMap.put(position, item);
        // 更新可视区范围内的项刷新
        rebindVisibleItems(recyclerView, position, 1);
    }

    /**
     * Puts items at consecutive positions from startPosition, so startPosition 6 with four tags
     * fills 6–9, then rebinds that range; a null or empty list returns before anything is stored
     * or redrawn.
     */
    public <T> void updateItems(int startPosition, List<T> newItems) {
        if (newItems == null || newItems.isEmpty()) return;
        for (int i = 0; i < newItems.size(); i++) {
            dataMap.put(startPosition + i, newItems.get(i));
        }
        rebindVisibleItems(recyclerView, startPosition, newItems.size());
    }

}
