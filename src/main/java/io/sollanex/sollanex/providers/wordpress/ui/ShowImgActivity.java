/*
 * Shows one image full-screen from the address in the "info" extra, loaded by Picasso; a tap on
 * the image closes the screen.
 */
package io.sollanex.sollanex.providers.wordpress.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import io.sollanex.sollanex.R;

/**
 * 查看图片：显示 "info" 传入的图片地址
 */
public class ShowImgActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_img);
        ImageView imageView = (ImageView) findViewById(R.id.show_img);
        imageView.setOnClickListener(v -> finish());
        // Picasso loads asynchronously, so the view stays empty until the image arrives.
        Picasso.with(this).load(getIntent().getStringExtra("info")).into(imageView);
    }
}
