package com.meldemex.singhalcomputers;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldemex.singhalcomputers.util.fontManager;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Shows one image over the whole screen: extra "img" is a file path, or a URL when "isLocal" is
 * false.
 */
public class fullImageActivity extends AppCompatActivity {

    private TextView txt_title;
    private LinearLayout ly_back;
    private ImageView img_full;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);

        initViews();

        String img = getIntent().getStringExtra("img");
        boolean isLocal = getIntent().getBooleanExtra("isLocal", false);
        if (img != null && img.length() > 0) {
            if (isLocal) {
                Picasso.with(this).load(new File(img)).placeholder(R.drawable.default_gallery_icon).into(img_full);
            } else {
                Picasso.with(this).load(img).placeholder(R.drawable.default_gallery_icon).into(img_full);
            }
        }
    }

    private void initViews() {
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("Image");
        txt_title.setTypeface(fontManager.getTypeFaceComforttaBold());

        ly_back = (LinearLayout) findViewById(R.id.ly_back);
        ly_back.setVisibility(View.VISIBLE);
        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        img_full = (ImageView) findViewById(R.id.img_full);
    }
}
