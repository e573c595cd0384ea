/*
 * The same header as HeadView, built on the BannerView widget and item_handview_layout0, and it
 * writes a PlayHelper record before each navigation. setParameterAndListener fills the side tile
 * from the first mImgs element and the banner from dynrecs. BannerView reports the shown page
 * through setSelectedPage, which sets pageNo. onClick reads pageNo to choose, log and open the
 * rf_layout_1 element. onKey uses pageNo to bound D-pad left and right, and asks BannerView to
 * step with setPlayPre and setPlayNext instead of jumping to an index.
 */
package com.brivetor.hand.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dr.iptv.msg.vo.ElementVo;
import com.brivetor.common._base.universal.PlayHelper;
import com.brivetor.common.constant.ActivityInitiator;
import com.brivetor.common.util.ImageLoader;
import com.brivetor.hand.activity.NewPopularActivity;
import com.brivetor.hand.data.PageRecord;
import com.brivetor.hand.data.http.RetrofitManagement;
import com.ott.handbook.R;

import java.util.ArrayList;
import java.util.List;

import tv.prisazo.cn.roundview.view.RoundedFrameLayout;

public class HeadView0 extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {

    public RoundedFrameLayout rf_layout_1;
    private RoundedFrameLayout rf_layout_2;
    private ImageView iv_banner_bg;
    private BannerView iv_banner;

    private ImageView iv_item_0;

    private ImageView iv_item_1;

    private ImageView iv_item_2;

    private TextView tv_item_name2;

    private Context context;

    private List<String> mArray = new ArrayList<>();

    private ElementVo elementVo;

    private List<ElementVo> mDynrecs;

    /**
     * Written only by BannerView's setSelectedPage callback; it is 0 before the first call.
     */
    private int pageNo;

    public HeadView0(Context context) {
        this(context, null);
    }

    public HeadView0(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadView0(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        // Set after init, which uses its own parameter; only onClick reads this field, and it runs
        // after construction.
        this.context = context;
    }

    public void init(Context context) {
        // Attaching to this view makes inflate return this view, so view.findViewById and
        // findViewById search the same tree.
        View view = LayoutInflater.from(context).inflate(R.layout.item_handview_layout0, this, true);
        iv_banner = (BannerView) findViewById(R.id.iv_banner);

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
    }

    public void setParameterAndListener(List<ElementVo> dynrecs, List<ElementVo> mImgs) {
        if (mImgs != null && !mImgs.isEmpty()) {
            // Only the first mImgs element is used; it is also the rf_layout_2 click target. When
            // mImgs is null or empty, the value from an earlier call stays.
            elementVo = mImgs.get(0);
            ImageLoader.loadRoundImage(RetrofitManagement.getInstance().getImageBaseUrl(RetrofitManagement.HOST_FILE, elementVo.getImageVA()), iv_item_2, -1);
            tv_item_name2.setText(elementVo.getImgDesA());
        }

        if (dynrecs != null) {
            mDynrecs = dynrecs;
            // Cleared before the refill so repeated calls replace the URL list; mArray keeps the
            // order of mDynrecs so page indices line up between them.
            mArray.clear();
            for (ElementVo item : dynrecs) {
                mArray.add(RetrofitManagement.getInstance().getImageBaseUrl(RetrofitManagement.HOST_FILE, item.getImageVA()));
            }

            // 监听滚动的图片
            iv_banner.setImageLoader(new BannerView.ImageLoader() {
                @Override
                public void glideImageLoad(String url, ImageView mImage) {
                    ImageLoader.loadRoundImage(url, mImage, -1);
                }

                // This callback is the only writer of pageNo, so onClick and onKey see whichever
                // page BannerView last reported.
                @Override
                public void setSelectedPage(int position) {
                    pageNo = position;
                }
            });


            // An empty dynrecs skips setDataAndPlay but still leaves mArray empty, so onKey then
            // ignores the D-pad keys.
            if (mArray.size() > 0) {
                iv_banner.setDataAndPlay(mArray, false);
            }

            // The key listener and the delayed hiding of iv_banner_bg are set only once a non-null
            // dynrecs arrives.
            rf_layout_1.setOnKeyListener(this);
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
            intent.putExtra("tagId", "14056");
            // The record is written before startActivity; the two fixed tiles send the same
            // section arguments and differ only in their record id and tagId.
            PlayHelper.getInstance().addRecord("hbw01023", PageRecord.HBWHomePage.page, PageRecord.HBWHomePage.pageByName, "zq", "\u63a8\u8350\u5165\u53e3");
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

        } else if (i == R.id.iv_item_1) {
            Intent intent = new Intent(context, NewPopularActivity.class);
            intent.putExtra("tagId", "14029");
            PlayHelper.getInstance().addRecord("hbw01022", PageRecord.HBWHomePage.page, PageRecord.HBWHomePage.pageByName, "zq", "\u63a8\u8350\u5165\u53e3");
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

        } else if (i == R.id.rf_layout_1) {
            if (mDynrecs != null && pageNo < mDynrecs.size()) {
                ElementVo elementVo = mDynrecs.get(pageNo);
                if (elementVo != null) {

                    // The record id grows with the page by plain string concatenation: pageNo 0
                    // gives hbw01018, and pageNo 3 gives hbw01021.
                    String building = "hbw010" + (18 + pageNo);
                    PlayHelper.getInstance().addRecordDetailed(building, PageRecord.HBWHomePage.page, PageRecord.HBWHomePage.pageByName
                            , "lb", "\u8f6e\u64ad\u533a", elementVo.getEleType(), elementVo.getEleValue());
                    new ActivityInitiator(context).setSkip(elementVo.getEleType(), elementVo.getEleValue(), elementVo.getResType());
                }
            }
        } else if (i == R.id.rf_layout_2) {
            if (elementVo != null) {
                // The side tile logs its own fixed id with the element's type and value, then
                // opens it with the same setSkip call as the banner.
                PlayHelper.getInstance().addRecordDetailed("hbw01024", PageRecord.HBWHomePage.page, PageRecord.HBWHomePage.pageByName
                        , "yyw", "\u8fd0\u8425\u4f4d\u533a", elementVo.getEleType(), elementVo.getEleValue());
                new ActivityInitiator(context).setSkip(elementVo.getEleType(), elementVo.getEleValue(), elementVo.getResType());
            }
        }

    }


    @Override
    public void onFocusChange(View v, boolean b) {
        int i = v.getId();
        if (i == R.id.iv_item_0) {
            if (b) {
                // Focused tiles scale to 110% over 200 ms and return to 100% on focus loss; only
                // iv_item_0 and iv_item_1 have this listener.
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
            // Only key-down is handled; any other action returns false.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // The bound comes from pageNo and mArray, while BannerView performs the
                        // step itself. With 4 pages and pageNo 3, RIGHT is not consumed, so focus
                        // may move on.
                        if (pageNo + 1 < mArray.size()) {
                            iv_banner.setPlayNext();
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (pageNo - 1 >= 0) {
                            // LEFT on page 0 returns false the same way, so the key is not
                            // consumed.
                            iv_banner.setPlayPre();
                            return true;
                        }
                        break;
                }
            }
        }
        return false;

    }
}
