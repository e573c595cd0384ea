/*
 * Shows series picture books in a TvRecyclerView beside a five-icon category menu, loading each
 * category from FeaturedPresenter as a page identified by a page code. Moving focus onto a menu
 * icon selects and loads its category through highlightSelected, and clicking an icon does the
 * same through onCategoryClick. Selecting the current category again scrolls back to the top
 * instead of reloading. The clickEnabled flag is set on every selection and cleared after a delay,
 * on a null page or on an error; while it is set, the menu icons swallow the right-arrow key.
 * Results arrive through the PageView callbacks, which pass the page's elements and the selected
 * icon id to the adapter.
 */
package com.brivetor.handbook.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.dr.iptv.msg.vo.ElementVo;
import com.dr.iptv.msg.vo.PageVo;
import com.brivetor.util.ToastUtil;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.handbook.R;
import com.brivetor.handbook.model.repository.CategoryRepository;
import com.brivetor.handbook.adapter.AllSeriesPictureBookAdapter;
import com.brivetor.handbook.presenter.FeaturedPresenter;
import com.brivetor.handbook.data.source.DataManager;
import com.brivetor.handbook.view.PageView;
import com.brivetor.handbook.view.tvrecyclerview.widget.TvRecyclerView;
import com.open.androidtvwidget.view.MainUpView;

import java.util.List;

public class AllSeriesPictureBookActivity extends BaseActivity implements View.OnKeyListener, PageView {


    TvRecyclerView recyclerView;
    MainUpView mainUpView;
    ImageView allBookIcon;
    ImageView icon3To6;
    ImageView icon6To9;
    ImageView icon9To12;
    ImageView icon12To15;
    View focusedView;
    private AllSeriesPictureBookAdapter adapter;
    private int currentCategory = 0;
    /**
     * Id of the selected menu icon, passed to the adapter with each page of items.
     */
    int selectedId = R.id.iv_all_book;

    private int pendingPosition = -1;
    private boolean loading = false;

    private FeaturedPresenter presenter;

    /**
     * While true, onKey consumes right-arrow presses on the menu icons. selectCategory sets it,
     * and enableHandler, showPage and showError clear it.
     */
    private boolean clickEnabled = true;

    /**
     * Any message clears clickEnabled. It is only sent delayed: 300 ms after a page is shown, or
     * 800 ms after re-selecting the current category.
     */
    private Handler enableHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            clickEnabled = false;
        }
    };

    /**
     * The presenter is built in the constructor so it exists before onCreate; it is attached in
     * init and detached in onDestroy.
     */
    public AllSeriesPictureBookActivity() {
        presenter = new FeaturedPresenter(new CategoryRepository(DataManager.getInstance()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_picture_book_2);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The frame goes to the all-books icon only while no focus change has happened yet.
        if (focusedView == null) {
            mainUpView.setFocusView(allBookIcon, 1.2f);
            allBookIcon.setSelected(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    protected void init() {
        initUi();
        bindPresenter();
        loadCurrentCategory();
    }

    private void initUi() {
        findViews();
        setupRecycler();
        setupFocus();
        setupClicks();
    }

    private void bindPresenter() {
        presenter.attachView(this);
    }

    private void loadCurrentCategory() {
        // Always requests code 0, matching the initial currentCategory.
        presenter.setPageCode(categoryKey(0));
        presenter.loadPage();
    }

    private void findViews() {
        recyclerView = (TvRecyclerView) findViewById(R.id.recycler_view);
        mainUpView = (MainUpView) findViewById(R.id.mainUpView);
        allBookIcon = (ImageView) findViewById(R.id.iv_all_book);
        icon3To6 = (ImageView) findViewById(R.id.iv_3_6);
        icon6To9 = (ImageView) findViewById(R.id.iv_6_9);
        icon9To12 = (ImageView) findViewById(R.id.iv_9_12);
        icon12To15 = (ImageView) findViewById(R.id.iv_12_15);
    }

    private void setupFocus() {
        // Places the frame on the all-books icon before any focus event arrives.
        mainUpView.setFocusView(allBookIcon, 1.4f, 1.2f);
        recyclerView.getViewTreeObserver().addOnGlobalFocusChangeListener((view, newFocus) -> {
            if (newFocus == null) {
                return;
            }

            focusedView = newFocus;

            int newId = newFocus.getId();
            // The focused view is brought to the front so a scaled item draws above its
            // neighbours.
            newFocus.bringToFront();


            // Focus landing on a menu icon moves the frame, releases the old view and loads that
            // icon's category through highlightSelected. Moving along the menu therefore switches
            // categories without a click.
            if (newId == R.id.iv_all_book || newId == R.id.iv_3_6 || newId == R.id.iv_6_9 || newId == R.id.iv_9_12 || newId == R.id.iv_12_15) {
                mainUpView.setFocusView(newFocus, 1.4f, 1.2f);
                mainUpView.setUnFocusView(view);
                highlightSelected(newFocus);
                if (newId == R.id.iv_9_12) {
                    Log.d(TAG, " iv_9_12 focus ");
                }
                Log.d(TAG, " menu focus ");
            } else {
                // When focus leaves a menu icon for any other view, that icon switches to its
                // selected image, so the active category stays marked while the grid has focus.
                int oldId = view.getId();
                if (oldId == R.id.iv_all_book || oldId == R.id.iv_3_6 || oldId == R.id.iv_6_9 || oldId == R.id.iv_9_12 || oldId == R.id.iv_12_15) {
                    setSelectedIcon(view);
                    Log.d(TAG, " iv_9_12 lose focus ");
                }
                Log.d(TAG, " other focus ");
                mainUpView.setFocusView(newFocus, view, 1.2f);
            }
        });
    }

    private void setupRecycler() {
        int hSpacing = (int) getResources().getDimension(R.dimen.width_54);
        int vSpacing = (int) getResources().getDimension(R.dimen.width_36);
        recyclerView.setSpacing(vSpacing, hSpacing);
        adapter = new AllSeriesPictureBookAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    private void setupClicks() {
        allBookIcon.setOnClickListener(view -> onCategoryClick(view, 0));
        icon3To6.setOnClickListener(view -> onCategoryClick(view, 4));
        icon6To9.setOnClickListener(view -> onCategoryClick(view, 8));
        icon9To12.setOnClickListener(view -> onCategoryClick(view, 12));
        icon12To15.setOnClickListener(view -> onCategoryClick(view, 15));

        allBookIcon.setOnKeyListener(this);
        icon3To6.setOnKeyListener(this);
        icon6To9.setOnKeyListener(this);
        icon9To12.setOnKeyListener(this);
        icon12To15.setOnKeyListener(this);
    }

    private void highlightSelected(View view) {
        int newId = view.getId();
        this.selectedId = newId;
        // Every icon first gets its selector drawable back, undoing any image set by
        // setSelectedIcon; then only the icon with the focused id is marked selected.
        allBookIcon.setImageResource(R.drawable.selector_picture_book_all);
        icon3To6.setImageResource(R.drawable.selector_picture_book_3_6);
        icon6To9.setImageResource(R.drawable.selector_picture_book_6_9);
        icon9To12.setImageResource(R.drawable.selector_picture_book_9_12);
        icon12To15.setImageResource(R.drawable.selector_picture_book_12_15);

        allBookIcon.setSelected(allBookIcon.getId() == newId);
        icon3To6.setSelected(icon3To6.getId() == newId);
        icon6To9.setSelected(icon6To9.getId() == newId);
        icon9To12.setSelected(icon9To12.getId() == newId);
        icon12To15.setSelected(icon12To15.getId() == newId);

        // Example: focusing iv_9_12 gives code 12, which categoryKey turns into "mbhbw_nine".
        selectCategory(idToPosition(newId));
    }

    /**
     * Replaces the icon that just lost focus with its fixed selected image; ids outside the five
     * menu icons change nothing.
     */
    private void setSelectedIcon(View view) {
        int oldFocusId = view.getId();
        if (oldFocusId == R.id.iv_all_book) {
            allBookIcon.setImageResource(R.mipmap.picture_book_all_select);
        } else if (oldFocusId == R.id.iv_3_6) {
            icon3To6.setImageResource(R.mipmap.picture_3_6_selected);
        } else if (oldFocusId == R.id.iv_6_9) {
            icon6To9.setImageResource(R.mipmap.picture_6_9_selected);
        } else if (oldFocusId == R.id.iv_9_12) {
            icon9To12.setImageResource(R.mipmap.picture_9_12_selected);
        } else if (oldFocusId == R.id.iv_12_15) {
            icon12To15.setImageResource(R.mipmap.picture_12_15_selected);
        }
    }

    private void onCategoryClick(View view, int buttonType) {
        int selectedViewId = view.getId();
        // The click path marks selection like highlightSelected does but leaves the icon drawables
        // as they are.
        selectedId = selectedViewId;
        allBookIcon.setSelected(allBookIcon.getId() == selectedViewId);
        icon3To6.setSelected(icon3To6.getId() == selectedViewId);
        icon6To9.setSelected(icon6To9.getId() == selectedViewId);
        icon9To12.setSelected(icon9To12.getId() == selectedViewId);
        icon12To15.setSelected(icon12To15.getId() == selectedViewId);

        selectCategory(buttonType);
    }

    private void selectCategory(int category) {
        // Set on every selection, including a repeat, so right-arrow presses on the menu are
        // swallowed until the timer or a result clears it.
        clickEnabled = true;
        // Re-selecting the current category reloads nothing. The grid scrolls back to item 0 if it
        // has children, and the flag clears after 800 ms.
        if (category == currentCategory) {
            if (recyclerView.getChildCount() > 0) {
                recyclerView.smoothScrollToPosition(0);
            }
            enableHandler.sendEmptyMessageDelayed(0, 800);
            return;
        }
        this.currentCategory = category;
        // A new category stores its code, converts it to a page code and loads; showPage or
        // showError later clears the flag.
        presenter.setPageCode(categoryKey(category));
        presenter.loadPage();
    }

    @Override
    public void showPage(PageVo pageVo) {
        if (pageVo == null) {
            // A null page clears the flag at once and leaves the grid as it was.
            clickEnabled = false;
            return;
        }
        List<ElementVo> elements = pageVo.getDynrecs();
        showItems(elements);
        // The flag clears 300 ms after the items reach the adapter.
        enableHandler.sendEmptyMessageDelayed(0, 300);
    }

    @Override
    public void showError(String message) {
        clickEnabled = false;
        ToastUtil.show(this, message);
        Log.d(TAG, message);
    }

    private void showItems(List<ElementVo> data) {
        // Null or empty elements hide the grid and keep the adapter's previous items.
        if (updateEmptyState(data)) {
            return;
        }
        adapter.setData(data, selectedId);
    }

    private boolean updateEmptyState(List<ElementVo> data) {
        if (data == null || data.isEmpty()) {
            if (recyclerView.getVisibility() == View.VISIBLE) {
                recyclerView.setVisibility(View.GONE);
            }
            return true;
        } else {
            if (recyclerView.getVisibility() != View.VISIBLE) {
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
        return false;
    }

    /**
     * 加载期间拦截遥控器右键
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Consumes the event only for a right-arrow down event while clickEnabled is set. Every
        // other key, and the up event, continues to the icon's normal handling.
        return event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && clickEnabled;
    }

    /**
     * Maps a category code to the page code sent to the presenter; any code other than 0, 4, 8, 12
     * and 15 yields an empty string.
     */
    private String categoryKey(int buttonType) {
        switch (buttonType) {
            case 0:
                return "mbhbw_qbhb";
            case 4:
                return "mbhbw_three";
            case 8:
                return "mbhbw_six";
            case 12: //9~12
                return "mbhbw_nine";
            case 15: //12~15
                return "mbhbw_twelve";
        }
        return "";
    }

    /**
     * Maps a menu icon id to the same category codes the click listeners pass; an unknown id falls
     * back to 0, the all-books code.
     */
    private int idToPosition(int viewId) {
        switch (viewId) {
            case R.id.iv_all_book:
                return 0;
            case R.id.iv_3_6:
                return 4;
            case R.id.iv_6_9:
                return 8;
            case R.id.iv_9_12:
                return 12;
            case R.id.iv_12_15:
                return 15;
        }
        return 0;
    }
}
