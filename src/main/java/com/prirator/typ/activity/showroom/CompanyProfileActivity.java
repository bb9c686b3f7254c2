/*
 * Shows one company's details, passed as a serialized "companyDetail" extra, on three swipeable
 * pages: company info, members and contact. Swipes reach changeTitleStatus through pageChange and
 * tab taps reach it through onClick; it moves the point indicator and recolors the three tab
 * labels to match the current page. The first title-right button opens the mail screen about this
 * company.
 */
package com.prirator.typ.activity.showroom;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.prirator.typ.R;
import com.prirator.typ.activity.BaseFragmentActivity;
import com.prirator.typ.adapter.home.CommonFragmentAdapter;
import com.prirator.typ.manager.MailManager;
import com.prirator.typ.module.company.CompanyContent;
import com.prirator.typ.views.company.CompanyInfoFragment;
import com.prirator.typ.views.company.ContactDetailsFragment;
import com.prirator.typ.views.company.MemberInfoFragment;
import com.prirator.typ.views.home.common.HomeBannerPoint;

import java.util.ArrayList;

/**
 * view CompanyProfile class
 */
public class CompanyProfileActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	
	/** Viewpager*/
	private ViewPager viewPager;
	
	/**
	 * Holds the three page fragments; its count sets how many indicator points are drawn.
	 */
	private CommonFragmentAdapter adapter;
	
	private HomeBannerPoint titleLine;
	
	private TextView tvCompany,tvMember,tvContact;
	
	/** company detail */
	private CompanyContent companyDetail;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_profile);
		// Runs before initView because initView configures the title buttons and text this call
		// looks up.
		findCommonTitleView();
		initView();
	}
	
	/**
	 * initView
	 */
	private void initView(){
		
		titleLeftButton.setImageResource(R.drawable.ic_common_title_back);
		titleText.setText(R.string.company_profile);
		titleRightButton1.setImageResource(R.drawable.ic_sent_mail);
		titleRightButton2.setVisibility(View.GONE);
		titleRightButton3.setVisibility(View.GONE);
		
		titleLine = (HomeBannerPoint)findViewById(R.id.title_line);
		tvCompany = (TextView)findViewById(R.id.tv_company);
		tvMember = (TextView)findViewById(R.id.tv_member);
		tvContact = (TextView)findViewById(R.id.tv_contact);
		
		//viewPager
		viewPager = (ViewPager)findViewById(R.id.company_profile_viewpager);
		// Attached before the adapter is set, so page changes from the start reach
		// changeTitleStatus.
		viewPager.setOnPageChangeListener(pageChange);
		
		// May be null; the fragments receive it unchecked, while the mail button checks it before
		// use.
		companyDetail=(CompanyContent)getIntent().getSerializableExtra("companyDetail");
		
		// List order fixes page indices: 0 company, 1 member, 2 contact, which changeTitleStatus
		// and onClick rely on.
		ArrayList<Fragment> fmList=new ArrayList<Fragment>();
		fmList.add(new CompanyInfoFragment(companyDetail));
		fmList.add(new MemberInfoFragment(companyDetail));
		fmList.add(new ContactDetailsFragment(companyDetail));
		adapter = new CommonFragmentAdapter(this,
				getSupportFragmentManager(), fmList);
		
		viewPager.setAdapter(adapter);
		//下线
		titleLine.initPoints(CompanyProfileActivity.this,adapter.getCount(),0);
		tvCompany.setOnClickListener(this);
		tvMember.setOnClickListener(this);
		tvContact.setOnClickListener(this);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Resyncs indicator and tab colors with the current page on first show and on each return
		// to this screen.
		changeTitleStatus(false);
	}
	
	/**
	 * OnPageChangeListener
	 */
	private ViewPager.OnPageChangeListener pageChange = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			changeTitleStatus(false);
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
	
	/**
	 * the titleStatus change
	 * @param isButton
	 */
	private void changeTitleStatus(boolean isButton){
		// Tab taps pass true and use changeSelectedPointByButton; swipes and onResume pass false.
		if (isButton){
			titleLine.changeSelectedPointByButton(viewPager.getCurrentItem());
		}else{
			titleLine.changeSelectedPoint(viewPager.getCurrentItem());
		}
		// The current tab gets new_title_text_color and the other two light_black; any index
		// outside 0 to 2 leaves the colors unchanged.
		switch (viewPager.getCurrentItem()) {
		case 0:
			tvCompany.setTextColor(getResources().getColor(R.color.new_title_text_color));
			tvMember.setTextColor(getResources().getColor(R.color.light_black));
			tvContact.setTextColor(getResources().getColor(R.color.light_black));
			break;
		case 1:
			tvMember.setTextColor(getResources().getColor(R.color.new_title_text_color));
			tvCompany.setTextColor(getResources().getColor(R.color.light_black));
			tvContact.setTextColor(getResources().getColor(R.color.light_black));
			break;
		case 2:
			tvContact.setTextColor(getResources().getColor(R.color.new_title_text_color));
			tvMember.setTextColor(getResources().getColor(R.color.light_black));
			tvCompany.setTextColor(getResources().getColor(R.color.light_black));
			break;
		default:
			break;
		}
	}
	@Override
	public void onClick(View v) {
		// Lets BaseFragmentActivity's onClick see every click before the cases below.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_right_button1:
			// Does nothing when no company detail was passed. The company name is both the subject
			// and the receiver's name, product id and category are empty, and flag "0" marks a
			// showroom inquiry.
			if(companyDetail != null){
				MailManager.startSendMailActivity(this,companyDetail.companyName,companyDetail.companyName,companyDetail.companyId,"","0","");
			}
			break;
		case R.id.tv_company:
			// Tapping the tab of the page already shown does nothing; otherwise setCurrentItem
			// also fires onPageSelected, so the indicator is updated through both the swipe and
			// button paths.
			if (viewPager.getCurrentItem() != 0) {
				viewPager.setCurrentItem(0);
				changeTitleStatus(true);
			}
			break;
			
		case R.id.tv_member:
			if (viewPager.getCurrentItem() != 1) {
				viewPager.setCurrentItem(1);
				changeTitleStatus(true);
			}
			break;
			
		case R.id.tv_contact:
			if (viewPager.getCurrentItem() != 2) {
				viewPager.setCurrentItem(2);
				changeTitleStatus(true);
			}
			break;
		default:
			break;
		}
	}
	
}
