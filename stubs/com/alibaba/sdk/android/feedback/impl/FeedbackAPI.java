package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Alibaba's feedback SDK, which is not served and whose service cannot be reached: its
 * fragment shows the conversation of this process, and a message that is sent is added to it. An
 * empty message is not sent.
 */
public class FeedbackAPI {
    /**
     * The screen that hosts the feedback fragment.
     */
    public static Activity activity;
    private static Fragment feedbackFragment;
    /**
     * Held in memory only and shared by every fragment, so it is lost when the process ends,
     * whereas the Alibaba SDK keeps the conversation on its server.
     */
    private static final List<String> conversation = new ArrayList<>();

    /**
     * There is no service to register the app key with.
     */
    public static void init(Application application, String appKey) {
    }

    public static Fragment getFeedbackFragment() {
        if (feedbackFragment == null) {
            feedbackFragment = new FeedbackFragment();
        }
        return feedbackFragment;
    }

    public static void cleanFeedbackFragment() {
        feedbackFragment = null;
    }

    public static void cleanActivity() {
        activity = null;
    }

    /**
     * The conversation above, a text field and a send button.
     */
    public static class FeedbackFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Plain views built in code, where the Alibaba SDK's fragment shows a web page.
            LinearLayout root = new LinearLayout(inflater.getContext());
            root.setOrientation(LinearLayout.VERTICAL);
            final TextView messages = new TextView(inflater.getContext());
            final EditText input = new EditText(inflater.getContext());
            Button send = new Button(inflater.getContext());
            send.setText("发送");
            messages.setText(TextUtils.join("\n", conversation));
            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String message = input.getText().toString().trim();
                    if (!message.isEmpty()) {
                        conversation.add(message);
                        messages.setText(TextUtils.join("\n", conversation));
                        input.setText("");
                    }
                }
            });
            root.addView(messages);
            root.addView(input);
            root.addView(send);
            return root;
        }
    }
}
