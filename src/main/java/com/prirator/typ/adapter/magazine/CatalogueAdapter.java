/*
 * Shows magazine catalogue pages in a ViewPager. Each page is built in code as a RelativeLayout
 * that holds an invisible background view behind a cover image. instantiateItem builds the layout,
 * tags it with its position, loads the page's PURL into the cover through ImageLoaderHelper and
 * adds the layout to the pager. A tap on a cover passes the Page stored in the cover's tag to the
 * ViewPagerItemClickListener given at construction. getItemPosition keeps PagerAdapter's default,
 * so notifyDataSetChanged leaves pages that are already built in place.
 */
package com.prirator.typ.adapter.magazine;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prirator.magazine.resolver.ImageLoaderHelper;
import com.prirator.magazine.resolver.module.Page;
import com.prirator.typ.R;
import com.prirator.typ.common.util.Util;

import java.util.ArrayList;

public class CatalogueAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<Page> mList;
    private RelativeLayout itemLayout;
    private ImageView image;

    private ViewPagerItemClickListener listener;

    private Page module;

    public CatalogueAdapter(Context context, ArrayList<Page> list,
                            ViewPagerItemClickListener listener) {
        this.mList = list;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Uses the View-container overloads and casts to ViewPager, so a container of any other type
     * throws ClassCastException.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void finishUpdate(View container) {

    }

    public Page getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // module, itemLayout and image keep only the last page built. The click handler reads the
        // Page from the tapped view's tag rather than from these fields.
        module = mList.get(position);
        itemLayout = createItemLayout(module);
        // The layout's tag is the boxed position, while the cover inside it carries the Page
        // itself.
        itemLayout.setTag(position);
        image = (ImageView) itemLayout
                .findViewById(R.id.magazine_catalogue_logo);
        ImageLoaderHelper.loadViewImage(module.PURL, image, context);

        ((ViewPager) container).addView(itemLayout, 0);
        return itemLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {

    }

    /**
     * 创建ViewPager单页
     */
    private RelativeLayout createItemLayout(Page page) {
        RelativeLayout itemBaseLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams baseLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        itemBaseLayout.setLayoutParams(baseLayoutParams);
        itemBaseLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView bgIv = new ImageView(context);
        // It starts INVISIBLE rather than GONE, so it still takes up its 94 by 158.5 space in the
        // wrap-content parent while hidden.
        bgIv.setId(R.id.magazine_catalogue_selected);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                Util.dip2px(94), Util.dip2px(158.5f));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bgIv.setLayoutParams(params);
        bgIv.setBackgroundResource(R.drawable.bg_catalog_selected);
        bgIv.setVisibility(View.INVISIBLE);
        itemBaseLayout.addView(bgIv);

        /* ImageView */
        ImageView iv = new ImageView(context);
        iv.setId(R.id.magazine_catalogue_logo);
        params = new RelativeLayout.LayoutParams(Util.dip2px(90),
                Util.dip2px(150));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.leftMargin = Util.dip2px(2);
        // The cover's 6.5 top margin plus its 150 height reach 156.5, inside the background's
        // 158.5, leaving 2 below, and its 90 width fits within the 94-wide background; all these
        // values go through Util.dip2px.
        params.topMargin = Util.dip2px(6.5f);
        iv.setLayoutParams(params);
        iv.setTag(page);
        // Every cover shares this one listener, which tells covers apart only by the Page tag set
        // just above.
        iv.setOnClickListener(click);
        itemBaseLayout.addView(iv);

        return itemBaseLayout;
    }

    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener comes from the constructor and is called on the UI thread with the page
            // of the tapped cover.
            listener.onPageItemClick((Page) v.getTag());
        }
    };

    public interface ViewPagerItemClickListener {
        public void onPageItemClick(Page page);
    }

}
