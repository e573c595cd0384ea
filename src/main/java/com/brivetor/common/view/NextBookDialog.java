/*
 * Book-end dialog with two images, next book and play again, each calling NextBookListener and
 * then dismissing. setButtonMode swaps the next-book image's picture and action between moving to
 * the next book and leaving. It touches nextBookView, which is set only in onCreate, so it must be
 * called after the dialog has been shown once; the listener must also be non-null.
 */
package com.brivetor.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ott.handbook.R;

public class NextBookDialog extends Dialog {
    private ImageView nextBookView;
    private NextBookListener listener;

    public NextBookDialog(Context context, NextBookListener listener, int theme) {
        super(context, theme);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_book_next);
        nextBookView = findViewById(R.id.iv_next_book);
        ImageView playAgainView = findViewById(R.id.iv_play_again);
        // Default action; setButtonMode replaces it, since a view keeps a single click listener.
        nextBookView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNextBook();
                NextBookDialog.this.dismiss();
            }
        });
        playAgainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPlayAgain();
                NextBookDialog.this.dismiss();
            }
        });
    }

    /**
     * true gives the leave drawable and onLeave, and false restores the next-book drawable and
     * onNextBook. Play again is unchanged in both modes.
     */
    public void setButtonMode(boolean toLeave) {
        if (toLeave) {
            nextBookView.setBackgroundResource(R.drawable.book_leave_play_select);
            nextBookView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onLeave();
                    NextBookDialog.this.dismiss();
                }
            });
        } else {
            nextBookView.setBackgroundResource(R.drawable.book_play_nextbook_select);
            nextBookView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onNextBook();
                    NextBookDialog.this.dismiss();
                }
            });
        }
    }

    public interface NextBookListener {
        void onNextBook();
        void onPlayAgain();
        void onLeave();
    }
}
