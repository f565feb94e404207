/*
 * Shows a page whose back icon, action button and back key all leave through gomain. When launched
 * with the "tomain" extra set to true, gomain starts MainActivity before finishing. Otherwise it
 * only finishes, returning to the previous screen.
 */
package com.talrivex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ScActivity extends AppCompatActivity  {
    
    private ImageView sc_back;
    private LinearLayout sc_button;
    /**
     * Read from the intent in onCreate, and false when the extra is absent.
     */
    private boolean tomain=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sc);
        
        tomain = getIntent().getBooleanExtra("tomain", false);

        sc_back = findViewById(R.id.sc_back);
        sc_button = findViewById(R.id.sc_button);
        sc_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                
                gomain();
            }
        });

        sc_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gomain();
            }
        });




    }

    private void gomain() {
        if (tomain){
            Intent intent = new Intent();
            intent.setClass(ScActivity.this, MainActivity.class);
            startActivity(intent);
        }

        finish();
    }
    @Override
    public void onBackPressed() {

        // The back key takes the same exit path as the two on-screen controls.
        gomain();
        super.onBackPressed();
    }
}
