package com.prirator.typ.adapter.home;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 说明: 通用的Fragment ViewPager adapter
 * 
 * Page i is always fragmentList.get(i), so callers may cast getItem(i) and call it.
 */
public class CommonFragmentAdapter extends FragmentPagerAdapter {
	private final FragmentManager fragmentManager;
	private final ArrayList<Fragment> fragmentList;

	/**
	 * The context is not needed; it is kept in the signature for the callers.
	 */
	public CommonFragmentAdapter(Context context, FragmentManager fm, ArrayList<Fragment> fragmentList) {
		super(fm);
		this.fragmentManager = fm;
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}

	/**
	 * FragmentPagerAdapter re-attaches whatever fragment the manager holds under
	 * "android:switcher:<viewId>:<position>". When a pager with the same id is rebuilt on the same
	 * FragmentManager, that is the old page, so it is removed first and the list's fragment is
	 * added in its place.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		String tag = "android:switcher:" + container.getId() + ":" + position;
		Fragment old = fragmentManager.findFragmentByTag(tag);
		if (old != null && old != getItem(position)) {
			fragmentManager.beginTransaction().remove(old).commitAllowingStateLoss();
			fragmentManager.executePendingTransactions();
		}
		return super.instantiateItem(container, position);
	}
}
