/*
 * Provides a search screen driven by an on-screen A–Z keyboard instead of free typing. Letter taps
 * append to the input text, while the delete and clear buttons trim or empty it. Every text change
 * is posted as a SearchTextEvent on the default EventBus. A SearchResultEvent coming back on the
 * main thread chooses which of two fragments, stacked in the same container, is visible. The
 * activity stays registered with the bus from init() until onDestroy().
 */
package com.brivetor.hand.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.hand.base.adapter.BaseNormalAdapter;
import com.brivetor.hand.base.adapter.ViewHolder;
import com.brivetor.hand.entity.Item;
import com.brivetor.hand.entity.SearchResultEvent;
import com.brivetor.hand.entity.SearchTextEvent;
import com.brivetor.hand.fragment.SearchRecommendFragment;
import com.brivetor.hand.fragment.SearchResultFragment;
import com.brivetor.logging.Logger;
import com.ott.handbook.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private ImageView clearButton;
    private ImageView deleteButton;
    private TextView inputText;
    private RecyclerView keyboardRecycler;

    /**
     * Backing list for the keyboard adapter, filled once with one Item per letter before the
     * adapter is created.
     */
    private List<Item> items = new ArrayList<>();

    private BaseNormalAdapter<Item> keyboardAdapter;
    private SearchRecommendFragment recommendFragment;
    private SearchResultFragment resultFragment;

    /**
     * 26 keys; with the 6-column grid below this gives four full rows and a fifth row holding only
     * Y and Z.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X",
            "Y", "Z"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        init();
    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        initViews();
        initFragments();
    }

    private void initViews() {
        inputText = (TextView) findViewById(R.id.search_input_text_tv);
        clearButton = (ImageView) findViewById(R.id.search_clear_iv);
        deleteButton = (ImageView) findViewById(R.id.search_del_iv);
        keyboardRecycler = (RecyclerView) findViewById(R.id.keyboard_rv);
        keyboardRecycler.setLayoutManager(new GridLayoutManager(this, 6));

        for (String letter : LETTERS) {
            // The loop local shadows the field of the same name, so the field has to be reached
            // through this.items.
            Item items = new Item();
            items.setTitle(letter);
            this.items.add(items);
        }

        // keyboardAdapter stays null until initKeyboard() runs, so this call must come before
        // setAdapter.
        initKeyboard();
        keyboardRecycler.setAdapter(keyboardAdapter);

        clearButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every setText as well as after user edits, so each key press, delete
                // or clear posts exactly one event, including an empty keyword after clear.
                String keyword = editable.toString();
                EventBus.getDefault().post(new SearchTextEvent(keyword));
            }
        });
    }

    private void initKeyboard() {
        keyboardAdapter = new BaseNormalAdapter<Item>(this, items, false) {
            @Override
            protected void bindItem(ViewHolder holder, Item item, int position) {
                holder.setText(R.id.item_tv, item.getTitle());
            }

            @Override
            protected int getItemLayoutId() {
                return R.layout.item_recycler_key_board;
            }
        };

        keyboardAdapter.setItemClickListener(new BaseNormalAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                // Appends to the trimmed text, so leading or trailing spaces are dropped on each
                // key press; for example " AB" plus C becomes "ABC".
                String text = inputText.getText().toString().trim();
                text += items.get(position).getTitle();
                inputText.setText(text);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.search_clear_iv) {
            inputText.setText("");
        } else if (view.getId() == R.id.search_del_iv) {
            // Removes the last character after trimming, e.g. "ABC" becomes "AB"; empty text is
            // left alone so substring never gets a negative end.
            String text = inputText.getText().toString().trim();
            if (text.length() > 0) {
                String subText = text.substring(0, text.length() - 1);
                inputText.setText(subText);
            }
        }
    }

    private void initFragments() {
        // Looks fragments up by tag first so that, when the fragment manager has restored them,
        // the existing instances are reused instead of duplicates being added.
        recommendFragment = (SearchRecommendFragment) getSupportFragmentManager().findFragmentByTag("SearchRecommendFragment");
        if (recommendFragment == null) {
            recommendFragment = SearchRecommendFragment.newInstance();
        }
        resultFragment = (SearchResultFragment) getSupportFragmentManager().findFragmentByTag(SearchResultFragment.class.getSimpleName());
        if (resultFragment == null) {
            resultFragment = new SearchResultFragment();
        }

        // Both fragments share one container; only the visibility set by showFragment decides
        // which one the user sees.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!resultFragment.isAdded()) {
            transaction.add(R.id.frame_layout_right, resultFragment, SearchResultFragment.class.getSimpleName());
        }
        if (!recommendFragment.isAdded()) {
            transaction.add(R.id.frame_layout_right, recommendFragment, "SearchRecommendFragment");
        }
        // commitNow makes both fragments added before showFragment runs its own show/hide
        // transaction on them.
        transaction.commitNow();
        showFragment(0);
    }

    /**
     * 0 shows the recommend fragment and hides the result fragment; any other value does the
     * reverse.
     */
    public void showFragment(int id) {
        Logger.info(TAG, "showFragment: " + id);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (id == 0) {
            fragmentTransaction.show(recommendFragment);
            fragmentTransaction.hide(resultFragment);
        } else {
            fragmentTransaction.show(resultFragment);
            fragmentTransaction.hide(recommendFragment);
        }
        fragmentTransaction.commitNow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchResult(SearchResultEvent event) {
        // Type 0 shows recommendations, type 1 shows the recommend fragment's no-result state, and
        // any other type switches to the result fragment.
        int type = event.getType();
        if (type == 0) {
            showFragment(0);
            recommendFragment.showRecommend();
        } else if (type == 1) {
            showFragment(0);
            recommendFragment.showNoResult();
        } else {
            showFragment(1);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in init() so the bus stops delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
