/*
 * Repair entry page for one House received under the "house" extra. It shows the property's name,
 * phone and picture, offers two kinds of repair and links to the repair history. Both layouts open
 * CommonRepairActivity with the house and a "type" extra. The toolbar's right text opens
 * RepairListActivity, so each following screen works on the same house.
 */
package com.seldelin.shequ.activity.houseServe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.model.House;

public class RepairActivity extends BaseActivity {
    private CustomToolBar toolBar;
    private RelativeLayout commonLayout;
    private RelativeLayout personLayout;
    private TextView telephoneView;
    private TextView titleView;
    private ImageView imageView;
    private House house;

    private void initViews(){
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        toolBar.setIToolBarClickListener(this);
        // Gives the right toolbar text the top bar colour.
        toolBar.getRightView().setTextColor(getResources().getColor(R.color.top_bar_color));
        commonLayout = (RelativeLayout) findViewById(R.id.common_layout);
        personLayout = (RelativeLayout) findViewById(R.id.person_layout);
        telephoneView = (TextView) findViewById(R.id.telephone);
        titleView  = (TextView) findViewById(R.id.title);
        imageView = (ImageView) findViewById(R.id.image);
        // The house extra is read and dereferenced straight away, so the activity expects it to be
        // present.
        house  = (House) getIntent().getSerializableExtra("house");
        titleView.setText(house.getPname()+"真诚为您服务");
        telephoneView.setText(house.getPtel());
        // Glide loads the picture and crops it to fill the image view.
        Glide.with(this).load(house.getPicture()).centerCrop().into(imageView);
        commonLayout.setOnClickListener(this);
        personLayout.setOnClickListener(this);
    }


    /**
     * The toolbar's right text opens this house's repair history, passing the same house on.
     */
    @Override
    public void onRightClick(){
        Intent intent = new Intent(this, RepairListActivity.class);
        intent.putExtra("house",house);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // One intent carries the house for both cases; only the type differs.
        Intent intent=new Intent(RepairActivity.this, CommonRepairActivity.class);
        intent.putExtra("house",house);
        switch (v.getId()){
            // The common layout sends type 2 and the personal layout sends type 1; any other view
            // starts nothing.
            case R.id.common_layout:
                intent.putExtra("type",2);
                startActivity(intent);
                break;
            case R.id.person_layout:
                intent.putExtra("type",1);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair);
        initViews();
    }

}
