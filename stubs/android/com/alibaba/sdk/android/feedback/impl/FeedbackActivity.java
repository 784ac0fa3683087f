// Stand-in for the Aliyun feedback SDK (com.alibaba.sdk.android.feedback), which no registry serves.
// The feedback page: a text field and a send button. Sent feedback is kept on the device with the
// app's extra info; leaving the page calls the app's leave callback.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText input = new EditText(this);
        input.setHint("请输入反馈内容");
        input.setMinLines(5);
        Button send = new Button(this);
        send.setText("提交");
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.isEmpty()) return;
            try {
                JSONObject entry = new JSONObject().put("appKey", FeedbackAPI.appKey)
                        .put("content", text).put("ext", FeedbackAPI.appExtInfo);
                getSharedPreferences("alibaba_feedback", MODE_PRIVATE).edit()
                        .putString(String.valueOf(System.currentTimeMillis()), entry.toString()).apply();
            } catch (JSONException e) {
                return;
            }
            Toast.makeText(this, "反馈已提交", Toast.LENGTH_SHORT).show();
            finish();
        });
        layout.addView(input);
        layout.addView(send);
        setContentView(layout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && FeedbackAPI.leaveCallback != null) {
            try {
                FeedbackAPI.leaveCallback.call();
            } catch (Exception ignored) {
            }
        }
    }
}
