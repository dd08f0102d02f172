/*
 * Shows a title from the "title" intent extra above one of two bundled text assets, chosen by the
 * integer "flg" extra. onCreate binds the views, makes the matching body TextView visible, and
 * reads the asset through getString into it.
 */
package com.fenvomex.songzy.ui.activity;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenvomex.songzy.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class yinsiActivity extends AppCompatActivity {
    TextView mTvYinsiTitle;
    TextView mTvYinsi;
    TextView mTvYonghu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yinsi);
        // Fills the three TextView fields, so it must follow setContentView and come before any
        // use of them.
        ButterKnife.bind(this);

        mTvYinsiTitle.setText(getIntent().getStringExtra("title"));
        // A missing extra reads as 0, and any value other than 1 or 2 sets only the title.
        int flg = getIntent().getIntExtra("flg", 0);
        if (flg == 1) {
            // Visibility switches before the asset is opened, so the right view shows even if
            // opening fails and it stays empty.
            mTvYinsi.setVisibility(View.VISIBLE);
            mTvYonghu.setVisibility(View.GONE);
            try {
                AssetManager assetManager = this.getAssets();
                InputStream is = assetManager.open("ysxy.txt");
                String body = getString(is);
                is.close();
                mTvYinsi.setText(body);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (flg == 2) {
            mTvYonghu.setVisibility(View.VISIBLE);
            mTvYinsi.setVisibility(View.GONE);
            try {
                AssetManager assetManager = this.getAssets();
                InputStream is = assetManager.open("yhxy.txt");
                String body = getString(is);
                is.close();
                mTvYonghu.setText(body);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes the stream as UTF-8 and ends every line with "\n": "a\r\nb" becomes "a\nb\n", and an
     * empty stream gives "". On a read error it returns what was read so far, and the caller
     * closes the stream.
     */
    public static String getString(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

}
