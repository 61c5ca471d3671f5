// Stand-in for the Applozic chat UI's ConversationActivity: a plain screen naming the user the chat is with.
package com.applozic.mobicomkit.uiwidgets.conversation.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.widget.TextView;

/** Extras: "userId" and "displayName" of the other user, "contextBasedChat". */
public class ConversationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String displayName = getIntent().getStringExtra("displayName");
        TextView name = new TextView(this);
        name.setText(displayName != null ? displayName : "Conversations");
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        name.setPadding(padding, padding, padding, padding);
        setContentView(name);
    }
}
