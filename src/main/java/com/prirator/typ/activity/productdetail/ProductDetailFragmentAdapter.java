/*
 * Supplies the product detail pager with one ProductDetailFragment per entry in CONTENT. The page
 * count and titles come from that array, the page index becomes the fragment's position, and the
 * same obj is handed to every page.
 */
package com.prirator.typ.activity.productdetail;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ProductDetailFragmentAdapter extends FragmentPagerAdapter
{
	protected static final int[] ICONS = new int[] {};
	/**
	 * This adapter's own titles, so a second product screen does not change the first one's.
	 */
	protected String[] CONTENT;
	public Context context;
	public Object obj;
	public ProductDetailFragmentAdapter(FragmentManager fm, Context context,Object obj,String[] CONTENT)
	{
		super(fm);
		this.context = context;
		this.obj = obj;
		this.CONTENT = CONTENT;
	}

	public int getIconResId(int index)
	{
		return ICONS[index % ICONS.length];
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		return CONTENT[position % CONTENT.length];
	}

	@Override
	public Fragment getItem(int arg0)
	{
		// The index becomes the fragment's position, so titles line up with sections only if
		// CONTENT lists them in the order onCreateView uses.
		return ProductDetailFragment.newInstance(CONTENT[arg0 % CONTENT.length],arg0,context,obj);
	}

	@Override
	public int getCount()
	{
		// The page count equals the title count; a position past the fragment's sections gets a
		// null view.
		return CONTENT.length;
	}

}
