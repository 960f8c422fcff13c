/*
 * Static information screen: its toolbar back button finishes the activity, and its phone row
 * opens the dialer with a fixed service number already filled in.
 */
package com.seldelin.shequ.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;

public class GetHexinCardActivity extends BaseActivity {
    private ImageView backButton;
    private View phoneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_hexin_card);
        onNoteClicked();
    }

    private void onNoteClicked() {
        backButton = (ImageView) findViewById(R.id.toolbar_left);
        phoneView = findViewById(R.id.view_phone);
        //监听:
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and returns to the activity below it.
                finish();
            }
        });

        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call, so no call permission is needed.
                Uri uri = Uri.parse("tel:" + "4000000000");
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(uri);
                startActivity(intent);
            }
        });


    }
}
