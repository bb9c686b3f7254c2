/*
 * Shows full-size product images in a swipeable pager, opened from the gallery in
 * ProductDetailFragment. onCreate sets the layout, then reads the image list and start index from
 * the intent, then builds the pager from the first URL of each group of three. The back view
 * closes the activity.
 */
package com.prirator.typ.activity.productdetail;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.prirator.typ.R;
import com.prirator.typ.activity.BaseActivity;
import com.prirator.typ.adapter.ProductImageBrowserAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Product image browser.
 *
 */
public class ProductImageBrowserActivity extends BaseActivity
{
    //Product large picture
	private ArrayList<String> productImages;
	private int position;
	private ViewPager viewPager;
    private View vBack;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_image_browser);
		initData();
		initView();
	}

	/**
    * Reads the image list and start position from the intent.
    */
	private void initData()
	{
	    // getExtras() must be non-null; the gallery click supplies both the imageList and position
	    // extras.
	    productImages = getIntent().getExtras().getStringArrayList("imageList");
	    position = getIntent().getExtras().getInt("position");
	}
	/**
    * initialize view.
    */
    private void initView()
    {
        viewPager = (ViewPager)findViewById(R.id.vpProductImages);
        // The adapter is set before setCurrentItem so that the start index refers to its pages.
        // That index counts entries of the filtered high-resolution list.
        viewPager.setAdapter(new ProductImageBrowserAdapter(this, getHighResolutionPicture(productImages)));
        viewPager.setCurrentItem(position);
        vBack = findViewById(R.id.ivBack);
        vBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
               ProductImageBrowserActivity.this.finish();
            }
        });
    }
	//Picks the high resolution picture of each group of three
	private  ArrayList<String> getHighResolutionPicture(List<String> list)
	{
	   // Takes index 3i from each full group of three. For example, 6 URLs give indices 0 and 3,
	   // and an incomplete trailing group is dropped.
	   ArrayList<String> lt = new ArrayList<String>();
	   if(list.size()==1)
	   {
		   // A single URL returns the list read from the intent itself.
		   lt = (ArrayList<String>) list;
	   }else 
	   {
		   for (int i = 0; i < list.size()/3; i++)
		   {
			   lt.add(list.get(3*i));
		   }
	   }
	   return lt;
   }
}
