/*
 * Presents a menu screen whose three buttons each open a different search activity, with a
 * shared-element transition from the tapped button. onCreate inflates the layout, stores the
 * activity as context and attaches one click listener per button. Every listener builds the
 * transition options, the Intent and the start call the same way, and they differ only in the
 * button id, the transition name and the target class.
 */
package com.dranelio.technofriend.asi_mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.Button;

public class searchpageActivity extends Activity {

    /**
     * Set to this activity in onCreate. The listeners cast it back to Activity, which holds
     * because nothing else is ever assigned to it.
     */
    private Context context;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_page_layout);
        context=this;
        Button CellIDSearch=findViewById(R.id.btnopenCellIDSearchpage);
        CellIDSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target activity's layout must give a view the transition name "button" for
                // the system to pair it with this button. The other listeners use "button2" and
                // "button1" the same way.
                Pair<View, String> sharedElement = Pair.create((View)findViewById(R.id.btnopenCellIDSearchpage), "button");
                ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, sharedElement);
                Intent intent=new Intent(context,SearchCellIDActivity.class);
                // The options bundle is passed only from API 16 on, where startActivity accepts
                // one. Older versions start the activity with no animation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    startActivity(intent, optionsCompat.toBundle());
                else
                    startActivity(intent);
            }
        });

        Button MNCCODESearch=findViewById(R.id.btnopenMNCSearchpage);
        MNCCODESearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Pair<View, String> sharedElement = Pair.create((View)findViewById(R.id.btnopenMNCSearchpage), "button2");
                ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, sharedElement);
                Intent intent=new Intent(context,MNCCodeSearchActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    startActivity(intent, optionsCompat.toBundle());
                else
                    startActivity(intent);
            }
        });


        Button MCCMNCSearch=findViewById(R.id.btnopenMCCMNCSearch);
        MCCMNCSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pair<View, String> sharedElement = Pair.create((View)findViewById(R.id.btnopenMCCMNCSearch), "button1");
                ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, sharedElement);
                Intent intent=new Intent(context,MCCMNCSearchActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    startActivity(intent, optionsCompat.toBundle());
                else
                    startActivity(intent);
            }
        });
    }
}
