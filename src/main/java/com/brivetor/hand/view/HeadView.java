/*
 * A LinearLayout header that inflates item_handview_layout with a BGABanner carousel inside
 * rf_layout_1, a side tile rf_layout_2 and two fixed image tiles. setParameterAndListener feeds
 * it: the first mImgs element fills the side tile and is its click target, and dynrecs becomes the
 * banner's image URLs, kept in the same order in mArray and mDynrecs. The banner's page listener
 * writes pageNo. onClick reads pageNo to choose the element to open for rf_layout_1, and onKey
 * reads it to page the banner with D-pad left and right. The two fixed tiles open
 * NewPopularActivity with constant tag ids and grow while focused.
 */
package com.brivetor.hand.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.dr.iptv.msg.vo.ElementVo;
import com.brivetor.common.constant.ActivityInitiator;
import com.brivetor.common.util.ImageLoader;
import com.brivetor.hand.activity.NewPopularActivity;
import com.brivetor.hand.data.http.RetrofitManagement;
import com.ott.handbook.R;

import java.util.ArrayList;
import java.util.List;

import tv.prisazo.cn.roundview.view.RoundedFrameLayout;

public class HeadView extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {

    public RoundedFrameLayout rf_layout_1;
    private RoundedFrameLayout rf_layout_2;
    private ImageView iv_banner_bg;
    private BGABanner iv_banner;

    private ImageView iv_item_0;

    private ImageView iv_item_1;

    private ImageView iv_item_2;

    private TextView tv_item_name2;

    private Context context;

    private List<String> mArray = new ArrayList<>();

    private ElementVo elementVo;

    /**
     * Same order as mArray, so one banner position indexes both lists.
     */
    private List<ElementVo> mDynrecs;

    /**
     * Current banner page; only the page-change listener writes it, and it is 0 until a page is
     * selected.
     */
    private int pageNo;

    public HeadView(Context context) {
        this(context, null);
    }

    public HeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        // Set after init, which takes the context as a parameter; only onClick reads this field,
        // and it runs after construction.
        this.context = context;
    }

    public void init(Context context) {
        // Because the layout is attached to this view, inflate returns this view, so
        // view.findViewById and findViewById search the same tree.
        View view = LayoutInflater.from(context).inflate(R.layout.item_handview_layout, this, true);
        iv_banner = (BGABanner) findViewById(R.id.iv_banner);

        iv_banner_bg = (ImageView) view.findViewById(R.id.iv_banner_bg);

        rf_layout_1 = (RoundedFrameLayout) view.findViewById(R.id.rf_layout_1);
        rf_layout_2 = (RoundedFrameLayout) view.findViewById(R.id.rf_layout_2);

        iv_item_0 = (ImageView) view.findViewById(R.id.iv_item_0);
        iv_item_1 = (ImageView) view.findViewById(R.id.iv_item_1);
        iv_item_2 = (ImageView) view.findViewById(R.id.iv_item_2);

        tv_item_name2 = (TextView) view.findViewById(R.id.tv_item_name2);

        iv_item_0.setOnClickListener(this);
        iv_item_1.setOnClickListener(this);
        rf_layout_1.setOnClickListener(this);
        rf_layout_2.setOnClickListener(this);

        iv_item_0.setOnFocusChangeListener(this);
        iv_item_1.setOnFocusChangeListener(this);

        // Banner item clicks do nothing here; the shown element is opened through the click
        // listener on rf_layout_1.
        iv_banner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
            }
        });

        iv_banner.setEnterSkipViewIdAndDelegate(0, 0, new BGABanner.GuideDelegate() {
            @Override
            public void onClickEnterOrSkip() {

            }
        });
    }

    public void setParameterAndListener(List<ElementVo> dynrecs, List<ElementVo> mImgs) {
        // Only the first mImgs element is used. When mImgs is null or empty, elementVo keeps its
        // earlier value, and rf_layout_2 clicks do nothing while it is still null.
        if (mImgs != null && !mImgs.isEmpty()) {
            elementVo = mImgs.get(0);
            ImageLoader.loadTopRoundedImage(RetrofitManagement.getInstance().getImageBaseUrl(RetrofitManagement.HOST_FILE, elementVo.getImageVA()), iv_item_2, -1);
            tv_item_name2.setText(elementVo.getImgDesA());
        }

        if (dynrecs != null) {
            mDynrecs = dynrecs;
            // Cleared before the refill so a repeated call replaces the URLs rather than
            // appending; one URL is added per dynrecs element, in list order.
            mArray.clear();
            for (ElementVo item : dynrecs) {
                mArray.add(RetrofitManagement.getInstance().getImageBaseUrl(RetrofitManagement.HOST_FILE, item.getImageVA()));
            }

            iv_banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int index) {
                    pageNo = index;
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            // Auto-play is turned off only when exactly one image is present.
            if(mArray.size() == 1){
                iv_banner.setAutoPlayAble(false);
            }

            iv_banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
                @Override
                public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                    ImageLoader.loadRoundImage(model, itemView, -1);
                }
            });

            // Each model is a full image URL; fillBannerItem loads it into the page view with
            // rounded corners.
            iv_banner.setData(mArray, null);

            // The key listener is set only once a non-null dynrecs arrives, so before that, D-pad
            // keys on rf_layout_1 get default handling.
            rf_layout_1.setOnKeyListener(this);
            // iv_banner_bg stays visible for 300 ms after the data is set, then is removed from
            // layout with GONE.
            rf_layout_1.postDelayed(() -> {
                iv_banner_bg.setVisibility(View.GONE);
            }, 300);
        }
    }


    @Override
    public void onClick(View view) {

        int i = view.getId();
        if (i == R.id.iv_item_0) {
            Intent intent = new Intent(context, NewPopularActivity.class);
            // Each fixed tile passes its own constant tagId; context must be an Activity, because
            // it is cast for the transition call.
            intent.putExtra("tagId", "14056");
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

        } else if (i == R.id.iv_item_1) {
            Intent intent = new Intent(context, NewPopularActivity.class);
            intent.putExtra("tagId", "14029");
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

        } else if (i == R.id.rf_layout_1) {
            // Example: with three elements and the banner on page 2, element 2 is opened; a pageNo
            // outside the list opens nothing.
            if (mDynrecs != null && pageNo >= 0 && pageNo < mDynrecs.size()) {
                ElementVo elementVo = mDynrecs.get(pageNo);
                if (elementVo != null) {
                    new ActivityInitiator(context).setSkip(elementVo.getEleType(), elementVo.getEleValue(), elementVo.getResType());
                }
            }
        } else if (i == R.id.rf_layout_2) {
            if (elementVo != null) {
                new ActivityInitiator(context).setSkip(elementVo.getEleType(), elementVo.getEleValue(), elementVo.getResType());
            }
        }

    }


    @Override
    public void onFocusChange(View v, boolean b) {
        int i = v.getId();
        if (i == R.id.iv_item_0) {
            if (b) {
                // Focused tiles scale to 110% over 200 ms and return to 100% when they lose focus;
                // only iv_item_0 and iv_item_1 have this listener.
                iv_item_0.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200).start();
            } else {
                iv_item_0.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
            }

        } else if (i == R.id.iv_item_1) {
            if (b) {
                iv_item_1.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200).start();
            } else {
                iv_item_1.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
            }

        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (mArray != null && mArray.size() > 0) {
            // Only key-down is handled; key-up and other actions fall through to return false.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // With 3 pages: on page 1, RIGHT moves to page 2 and consumes the key; on
                        // page 2, 2 + 1 < 3 fails, so false is returned and focus can leave
                        // rf_layout_1.
                        if (pageNo + 1 < mArray.size()) {
                            iv_banner.setCurrentItem(pageNo + 1);
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // LEFT on page 0 is likewise not consumed, so focus can move out of the
                        // banner to the left.
                        if (pageNo - 1 >= 0) {
                            iv_banner.setCurrentItem(pageNo - 1);
                            return true;
                        }
                        break;
                }
            }
        }
        return false;

    }
}
