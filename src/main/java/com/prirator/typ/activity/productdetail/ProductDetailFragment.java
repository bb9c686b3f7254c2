/*
 * Builds one page of a product detail pager. The fragment gets its page index and a ProductDetail
 * through its arguments, and onCreateView picks a layout for that index and fills it through
 * initView. Which section an index shows depends on whether the basic-info and additional-info
 * lists are empty: sections for empty lists are skipped and the later sections move up. initView
 * fills the company, summary, basic, additional or description section, building key-value rows
 * with getItemView and keeping gallery dots in imageViews. The summary section links its gallery
 * to the host activity's pager and opens ProductImageBrowserActivity when an image is clicked.
 */
package com.prirator.typ.activity.productdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.typ.R;
import com.prirator.typ.adapter.ProductDetailGalleryAdapter;
import com.prirator.typ.adapter.TableAdapter;
import com.prirator.typ.adapter.TableAdapter.TableCell;
import com.prirator.typ.adapter.TableAdapter.TableRow;
import com.prirator.typ.common.util.Util;
import com.prirator.typ.manager.CreateFiles;
import com.prirator.typ.module.KeyValueBean;
import com.prirator.typ.module.OrderPrice;
import com.prirator.typ.module.ProductDetail;
import com.prirator.typ.views.ProductDetailGallery;
import com.prirator.typ.views.util.CustomWebView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProductDetailFragment extends Fragment implements View.OnClickListener 
{
    /**
     * Key under which mContent is written in onSaveInstanceState and read back in onCreate.
     */
    private static final String KEY_CONTENT = "Fragment:Content";
    private View view = null;
	private String mContent = "";
	private ProductDetail productDetail;
	/**
	 * Page index taken from the arguments; onCreateView maps it to a section number, which can
	 * differ from it.
	 */
	private int position;
	/**
	 * Host activity, set in onCreate; the summary section looks up the outer pager through it.
	 */
	private ProductDetailActivity activity;
	/**
	 * The position and the product go into the arguments, so a fragment that the system recreates
	 * has them too. obj must be a ProductDetail, or the cast throws. content and c are not used;
	 * the activity is the one the fragment is attached to, which must be a ProductDetailActivity.
	 */
	public static ProductDetailFragment newInstance(String content,int position, Context c, Object obj) 
	{
		ProductDetailFragment fragment = new ProductDetailFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		args.putSerializable("productDetail", (ProductDetail) obj);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// getArguments() returns null unless the fragment was built by newInstance, so a fragment
		// created another way fails here.
		position = getArguments().getInt("position");
		productDetail = (ProductDetail) getArguments().getSerializable("productDetail");
		// The cast throws ClassCastException if the host is any other activity type.
		activity = (ProductDetailActivity) getActivity();
		if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT)) 
		{
			mContent = savedInstanceState.getString(KEY_CONTENT);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		View v = null;
		// With both lists non-empty the order is 0 company, 1 summary, 2 basic info, 3 additional
		// info, 4 description; any other position leaves v null. The four conditions exclude each
		// other, so at most one block runs.
		if (productDetail.getBasicInfo_listMap().size()!=0&&productDetail.getAdditionalInfoList().size()!=0)
		{
			//有基本信息和附加信息
			if (position==0)
			{
				v = LayoutInflater.from(getActivity()).inflate(R.layout.product_detail_company,null);
				initView(position,v);
			}else if (position==1) 
			{
				v = LayoutInflater.from(getActivity()).inflate(R.layout.product_detail_productdetails,null);
				initView(position,v);
			}else if (position==2)
			{
				v = LayoutInflater.from(getActivity()).inflate(R.layout.product_detail_basicinfo,null);
				initView(position,v);
			}else if (position==3)
			{
				v = LayoutInflater.from(getActivity()).inflate(R.layout.product_detail_additionalinfo,null);
				initView(position,v);
			}else if (position==4)
			{
				v = LayoutInflater.from(getActivity()).inflate(R.layout.product_detail_productdescription,null);
				initView(position,v);
			}
		} 
		// Without additional info, the description moves up to position 3, so initView is given
		// section 4 rather than the position.
		if (productDetail.getBasicInfo_listMap().size()!=0&&productDetail.getAdditionalInfoList().size()==0)
		{
			//有基本信息，没有附加信息
			if (position==0)
			{
				v = LayoutInflater.from(getActivity()).inflate(R.layout.product_detail_company,null);
				initView(position,v);
			}else if (position==1) 
			{
				v = LayoutInflater.from(getActivity()).inflate(R.layout.product_detail_productdetails,null);
				view = v;
				initView(position,v);
			}else if (position==2)
			{
				v = LayoutInflater.from(getActivity()).inflate(R.layout.product_detail_basicinfo,null);
				initView(position,v);
			}else if (position==3)
			{
				v = LayoutInflater.from(getActivity()).inflate(R.layout.product_detail_productdescription,null);
				initView(4,v);
			}
		}
		// Without basic info, position 2 shows the additional info (section 3) and position 3
		// shows the description (section 4).
		if (productDetail.getBasicInfo_listMap().size()==0&&productDetail.getAdditionalInfoList().size()!=0)
		{
			//没有基本信息，有附加信息
			if (position==0)
			{
				v = LayoutInflater.from(getActivity()).inflate(R.layout.product_detail_company,null);
				initView(position,v);
			}else if (position==1) 
			{
				v = LayoutInflater.from(getActivity()).inflate(R.layout.product_detail_productdetails,null);
				view = v;
				initView(position,v);
			}else if (position==2)
			{
				v = LayoutInflater.from(getActivity()).inflate(R.layout.product_detail_additionalinfo,null);
				initView(3,v);
			}else if (position == 3)
			{
				v = LayoutInflater.from(getActivity()).inflate(R.layout.product_detail_productdescription,null);
				initView(4,v);
			}
		}
		// With neither list, only positions 0 to 2 get a view, and the description sits at 2.
		if (productDetail.getBasicInfo_listMap().size()==0&&productDetail.getAdditionalInfoList().size()==0)
		{
			//没有基本信息，也没有附加信息
			if (position==0)
			{
				v = LayoutInflater.from(getActivity()).inflate(R.layout.product_detail_company,null);
				initView(position,v);
			}else if (position==1)
			{
				v = LayoutInflater.from(getActivity()).inflate(R.layout.product_detail_productdetails,null);
				view = v;
				initView(position,v);
			}else if (position==2) 
			{
				v = LayoutInflater.from(getActivity()).inflate(R.layout.product_detail_productdescription,null);
				initView(4,v);
			}
		}
		return v;
	}

	@Override
	public void onClick(View v) 
	{
			
	}
	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		outState.putString(KEY_CONTENT, mContent);
	}
	/**
	 * One LayoutParams object is shared by every gallery dot; each pass calls setMargins on it
	 * again with the same 6, 5, 6, 5 values.
	 */
	private LinearLayout.LayoutParams LP_WW = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	/**
	 * Fills an inflated layout for a section number (0 company to 4 description). The view must be
	 * the layout for that section, because all ids are looked up inside it.
	 */
	private void initView(int position, View v)
	{
		switch (position) 
		{
		case 0://商家信息
			
			ImageView iv_gold_vip_diver = (ImageView) v.findViewById(R.id.iv_gold_vip_diver);
			ImageView gold_image 		= (ImageView) v.findViewById(R.id.iv_gold);
			LinearLayout ll_supplier  	= (LinearLayout) v.findViewById(R.id.ll_audit_supplier);
			LinearLayout ll_onside_check     = (LinearLayout) v.findViewById(R.id.ll_onside_check);
			TextView companyName 		= (TextView) v.findViewById(R.id.product_detail_companyname);
			TextView tv_audited 		= (TextView) v.findViewById(R.id.tv_audited);
			TextView tv_location 		= (TextView) v.findViewById(R.id.tv_location);
			TextView tv_time 			= (TextView) v.findViewById(R.id.tv_time);
			ImageView iv_oc_lv          = (ImageView) v.findViewById(R.id.iv_oc_lv);
			TextView tv_oc_lv           = (TextView) v.findViewById(R.id.tv_oc_lv);
			// Member type 1 shows the gold badge and its divider; other values leave them as the
			// layout defines them.
			if (1==productDetail.getMemberType())
			{
				iv_gold_vip_diver.setVisibility(View.VISIBLE);
				gold_image.setImageResource(R.drawable.product_details_company_gold);
				gold_image.setVisibility(View.VISIBLE);
			}
			// Audit type 0 hides the supplier block. Types 2 and 3 replace it with the
			// on-site-check row, showing the on-site or license icon and text. Other values keep
			// the layout as inflated.
			if (productDetail.getAuditType()==0)
			{
				ll_supplier.setVisibility(View.GONE);
				
			}else if (2==productDetail.getAuditType()) 
			{
				ll_supplier.setVisibility(View.GONE);
				ll_onside_check.setVisibility(View.VISIBLE);
				iv_oc_lv.setImageResource(R.drawable.product_oc);
				tv_oc_lv.setText(R.string.onsite_checked);
			}else if (3==productDetail.getAuditType())
			{
				ll_supplier.setVisibility(View.GONE);
				ll_onside_check.setVisibility(View.VISIBLE);
				iv_oc_lv.setImageResource(R.drawable.product_lv);
				tv_oc_lv.setText(R.string.license_verified);
			}
			
		    tv_location.setText(productDetail.getCompanyProvince());
			companyName.setText(productDetail.getCompanyName());
			break;
		case 1://产品概要首页
			
			TextView tv_product_detail_name = (TextView) v.findViewById(R.id.tv_product_detail_name);
			tv_product_detail_name.setText(productDetail.getProductName());
			
			//产品价格
			if (productDetail.getProductPrice() != null && !"".equals(productDetail.getProductPrice())) 
			{
				TextView product_price = (TextView) v.findViewById(R.id.tv_product_price);
				product_price.setText(productDetail.getProductPrice());
			}else 
			{
				LinearLayout price_title = (LinearLayout) v.findViewById(R.id.price_title);
				ImageView price_dive_line = (ImageView) v.findViewById(R.id.price_dive_line);
				price_dive_line.setVisibility(View.GONE);
				price_title.setVisibility(View.GONE);
			}
			
			//产品图片
			final ProductDetailGallery gallery = (ProductDetailGallery) v.findViewById(R.id.gallery);

			// The screen size in pixels goes to the gallery adapter together with the
			// medium-resolution URLs.
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			ProductDetailGalleryAdapter adapter = new ProductDetailGalleryAdapter(this, dm.widthPixels, dm.heightPixels, getMidResolutionPicture(productDetail.getImageUrlList()));
			
			ViewGroup group = (ViewGroup)v.findViewById(R.id.gallery_point_linear);
			// One dot per medium-resolution image. The array is a field so that the selection
			// listener below can reach it.
			imageViews = new ImageView[getMidResolutionPicture(productDetail.getImageUrlList()).size()];
			
			for (int i=0; i<getMidResolutionPicture(productDetail.getImageUrlList()).size(); i++)
			{
				ImageView imageView = new ImageView(getActivity());
				LP_WW.setMargins(6, 5, 6, 5);
				imageView.setLayoutParams(LP_WW);
				imageViews[i] = imageView;
                // The first dot starts with the current-dot drawable and the rest with the plain
                // one.
                if (i == 0) 
                {
					imageViews[i].setBackgroundResource(R.drawable.feature_point_cur);
                }
                else 
                {
					imageViews[i].setBackgroundResource(R.drawable.feature_point);
				}
                group.addView(imageViews[i]);
                ((LinearLayout)group).setVerticalGravity(Gravity.CENTER_VERTICAL);
			}
			gallery.setAdapter(adapter);
			// The pager is found by id: on a page the system recreates, activity.mPager is not set
			// yet.
			gallery.setmPager((ViewPager) activity.findViewById(R.id.vPager));
			gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
			{

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) 
				{
					for (int i = 0; i < imageViews.length; i++) 
					{
						// The dot is picked by position modulo the dot count, so any gallery
						// position maps into range. For example, with 3 dots, position 7 lights
						// dot 1 and the other two get the plain drawable.
						imageViews[position % imageViews.length].setBackgroundResource(R.drawable.feature_point_cur);
						if (position % imageViews.length != i)
						{
							imageViews[i].setBackgroundResource(R.drawable.feature_point);
						}
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) 
				{
					
				}
			});
			gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
				{
					// The full URL list goes to the browser, which keeps the first URL of each
					// group of three; the position passed is the gallery index.
					Intent intent = new Intent(getActivity(), ProductImageBrowserActivity.class);
					intent.putExtra("position", position);
					intent.putStringArrayListExtra("imageList", productDetail.getImageUrlList());
					startActivity(intent);
				}
			});
			
			////////////////////添加报价表////////////////
			 ImageView table_top_line = (ImageView) v.findViewById(R.id.table_top_line);
			 ListView lv_table = (ListView)v.findViewById(R.id.tab_ListView);
			
			 // A null price list leaves the table as inflated; an empty one hides both the table
			 // and its top line.
			 if (productDetail.getUl() != null) 
			 {
					if (productDetail.getUl().size() > 0) 
					{
						ArrayList<TableRow> table = new ArrayList<TableRow>();
						TableCell[] titles = new TableCell[2];
						
						float density = getActivity().getResources().getDisplayMetrics().density;
		                // 42dp is converted to pixels with rounding and reserved from the screen
		                // width, and each of the two columns gets half of the rest. For example,
		                // 720px at density 2 gives (720 - 84) / 2 = 318px.
		                int deswide = (int)(42*density+0.5f);
		                		                
		                int width = (getActivity().getWindowManager().getDefaultDisplay().getWidth()-deswide)/titles.length;
						titles[0] = new TableCell("Min.Order(" + (productDetail.getOrderUnit()) + ")", width,LinearLayout.LayoutParams.MATCH_PARENT,0);
						titles[1] = new TableCell("Unit Price", width,LinearLayout.LayoutParams.MATCH_PARENT,0);
						// The header is the first row. Each OrderPrice then adds an order/price
						// row that reuses the header's column widths.
						table.add(new TableRow(titles));
						
						for (int i = 0; i < productDetail.getUl().size(); i++) 
						{
							OrderPrice po = productDetail.getUl().get(i);
							TableCell[] cell=new TableCell[titles.length];
							List<TableCell> cellsList = new ArrayList<TableCell>();
							TableCell cell1 = new TableCell(po.getOrder(), titles[0].width,LinearLayout.LayoutParams.MATCH_PARENT,0);
							cellsList.add(cell1);
							TableCell cell2 = new TableCell(po.getPrice(), titles[1].width,LinearLayout.LayoutParams.MATCH_PARENT,0);
							cellsList.add(cell2);
							// toArray fills the two-slot array, since the list always holds
							// exactly two cells.
							table.add(new TableRow(cellsList.toArray(cell)));
						}
						
						TableAdapter tableAdapter = new TableAdapter(getActivity(), table);
						lv_table.setAdapter(tableAdapter);
						
						//重新设置lv_table的高度
						Util.setListViewHeightBasedOnChildren(lv_table);
					}
					else {
						//隐藏报价表
						lv_table.setVisibility(View.GONE);
						table_top_line.setVisibility(View.GONE);
					}
			}
						
			// Each trade-info map adds one row per entry whose value text is not empty. The single
			// bean can be reused because getItemView copies its key and value into new TextViews
			// at once.
			LinearLayout ll = (LinearLayout) v.findViewById(R.id.listhigh);
			KeyValueBean bean = new KeyValueBean();
			for(int p = 0;p < productDetail.getTradeInfo().size();p++){
			    for(Iterator i = ((Map) productDetail.getTradeInfo().get(p)).entrySet().iterator(); i.hasNext();) {
			        Map.Entry e = (Map.Entry) i.next();
			        if(e.getValue().toString() != null && !"".equals(e.getValue().toString())){
                        bean.setKey(e.getKey().toString());
                        bean.setValue(e.getValue().toString());
                        ll.addView(getItemView(bean));
                    }
			    }  
			}
			break;
		case 2://基本信息
			
			// Same row building as for the trade info, applied to the basic-info maps.
			LinearLayout ll_basic = (LinearLayout) v.findViewById(R.id.listhigh);
			KeyValueBean bean_basic = new KeyValueBean();
            for(int p = 0;p < productDetail.getBasicInfo_listMap().size();p++){
                for(Iterator i = ((Map) productDetail.getBasicInfo_listMap().get(p)).entrySet().iterator(); i.hasNext();) {
                    Map.Entry e = (Map.Entry) i.next();
                    if(e.getValue().toString() != null && !"".equals(e.getValue().toString())){
                        bean_basic.setKey(e.getKey().toString());
                        bean_basic.setValue(e.getValue().toString());
                        ll_basic.addView(getItemView(bean_basic));
                    }
                }  
            } 
	    	break;
		case 3://附加信息
			
			// Same row building again, applied to the additional-info maps.
			LinearLayout ll_additional = (LinearLayout) v.findViewById(R.id.listhigh);
			KeyValueBean bean_additional = new KeyValueBean();
			for(int p = 0;p < productDetail.getAdditionalInfoList().size();p++){
                for(Iterator i = ((Map) productDetail.getAdditionalInfoList().get(p)).entrySet().iterator(); i.hasNext();) {
                    Map.Entry e = (Map.Entry) i.next();
                    if(e.getValue().toString() != null && !"".equals(e.getValue().toString())){
                        bean_additional.setKey(e.getKey().toString());
                        bean_additional.setValue(e.getValue().toString());
                        ll_additional.addView(getItemView(bean_additional));
                    }
                }  
            }
			break;
		case 4://产品描述
			
		    CustomWebView tv_description = (CustomWebView) v.findViewById(R.id.tv_description);
			// CreateText runs before print writes the description, and the web view then loads the
			// file at cf.filenameTemp. An IOException is only printed, and the remaining steps
			// still run.
			CreateFiles cf=new CreateFiles();
			try {
				cf.CreateText();
			} catch (IOException e) 
			{
				e.printStackTrace();
			}
			cf.print(productDetail.getDescription());
			
			tv_description.getSettings().setSupportZoom(true);
			tv_description.getSettings().setBuiltInZoomControls(true);
			tv_description.getSettings().setSupportZoom(true);
			tv_description.loadUrl("file:///"+cf.filenameTemp);
			break;
		default:
			break;
		}
	}
	/**
	 * 生成一行键值视图
	 * */
	private View getItemView(KeyValueBean itemData) 
    {
		// Inflates a new product_detail_list row with no parent; the caller adds it to its
		// LinearLayout.
		View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.product_detail_list, null);
		TextView name = (TextView) convertView.findViewById(R.id.pd_title);
		TextView info = (TextView) convertView.findViewById(R.id.pd_content);
		name.setText(itemData.getKey());
		info.setText(itemData.getValue());
		return convertView;
    }
	
    //Pagination picture
    private ImageView[] imageViews = null;
    
	//取每组三张图中的中等分辨率图片
  private  List<String> getMidResolutionPicture(List<String> list)
   {
	   // Takes index 3i+1 from each full group of three. For example, 6 URLs give indices 1 and 4.
	   // An incomplete trailing group is dropped, so 7 URLs give two entries and 2 URLs give none.
	   List<String> lt = new ArrayList<String>();
	   if(list.size()==1)
	   {
		   // A single URL returns the given list object itself rather than a copy.
		   lt = list;
	   }else {
		   for (int i = 0; i < list.size()/3; i++)
		   {
			   lt.add(list.get(3*i+1));
		   }
	   }
	   return lt;
   }
}
