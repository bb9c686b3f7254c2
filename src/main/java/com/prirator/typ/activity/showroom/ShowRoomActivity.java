/*
 * Shows a company's showroom page. It reads a company id from the launching intent and requests
 * that company's details through RequestCenter. When the details arrive, it fills in the name,
 * location, membership date, gold and VIP badges and the audit section. A failed request closes
 * the screen, with a toast only when the reason is a ConnectFailtureCode. The listener, updateUI
 * and the click handler all share companyDetail, and the two buttons open the company and audit
 * profile screens.
 */
package com.prirator.typ.activity.showroom;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.common.listener.DisposeDataListener;
import com.prirator.common.util.ToastUtil;
import com.prirator.typ.R;
import com.prirator.typ.activity.BaseActivity;
import com.prirator.typ.common.util.Util;
import com.prirator.typ.http.RequestCenter;
import com.prirator.typ.manager.SysManager;
import com.prirator.typ.module.company.Company;
import com.prirator.typ.module.company.CompanyContent;
import com.prirator.typ.module.toast.ConnectFailtureCode;
import com.prirator.typ.views.util.LoadingProgressBar;

public class ShowRoomActivity extends BaseActivity implements OnClickListener {
	/**
	 * Company content from the last successful response. It stays null until onSuccess runs, and
	 * updateUI does nothing while it is null.
	 */
	private CompanyContent companyDetail;

	private LoadingProgressBar progressLayout;
	private Button btn_cp;
	private Button btn_ap;
	// 用来设置公司名字
	private TextView tv_companyName;
	// 用来设置公司地址
	private TextView tv_location;
	// 用来设置成员身份
	private TextView tv_membersince;
	// 用来设置金牌，VIP
	private ImageView gold_image;
	private ImageView vip_image;
	private ImageView goldUnderLine;

	// onsiteCheck与licenseVerified
	private ImageView iv_oc_lv;
	private TextView tv_oc_lv;

	private LinearLayout ll_supplier;
	private LinearLayout ll_onside_check;

	private String companyId;

	/**
	 * Handles the company detail response. The result is cast to Company, so a successful request
	 * must deliver that type.
	 */
	private DisposeDataListener companyDataListener = new DisposeDataListener() {
		@Override
		public void onSuccess(Object result) {
			progressLayout.setVisibility(View.GONE);
			Company company = (Company) result;
			companyDetail = company.content;
			updateUI();
		}

		@Override
		public void onFailure(Object failedReason) {
			// Closes the screen on every failure. A toast appears only for connection failure
			// codes; any other reason closes the screen silently.
			finish();
			if (failedReason instanceof ConnectFailtureCode) {
				ToastUtil.toast(ShowRoomActivity.this, failedReason);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_room);
		// Order matters here. Views must be bound before the response can reach updateUI, and
		// companyId must be read before the request is sent.
		initView();
		initIntent();
		startGetShowroomDetail();
	}

	private void initTitleView() {
		findCommonTitleView();
		titleLeftButton.setImageResource(R.drawable.ic_common_title_back);
		titleText.setText(R.string.showroom);
		titleRightButton1.setVisibility(View.GONE);
		titleRightButton2.setVisibility(View.GONE);
		titleRightButton3.setVisibility(View.GONE);
	}

	private void initView() {
		initTitleView();

		btn_cp = (Button) findViewById(R.id.show_room_cp);
		btn_ap = (Button) findViewById(R.id.show_room_ap);
		tv_companyName = (TextView) findViewById(R.id.tv_companyName);
		tv_location = (TextView) findViewById(R.id.tv_location);
		tv_membersince = (TextView) findViewById(R.id.tv_membersince);
		gold_image = (ImageView) findViewById(R.id.iv_gold);
		vip_image = (ImageView) findViewById(R.id.iv_vip);
		goldUnderLine = (ImageView) findViewById(R.id.gold_under_line);
		// Sizes the gold badge so it keeps the drawable's aspect ratio at the width returned by
		// Util.getWindowWidthPix. For a 360×60 drawable and a width of 1080, scale is 360/1080 ≈
		// 0.333, so the height becomes 60/0.333 = 180.
		Drawable drawable = getResources().getDrawable(R.drawable.ic_company_gold);
		float scale = (float) drawable.getMinimumWidth() / Util.getWindowWidthPix(this);
		int layoutHeight = (int) (drawable.getMinimumHeight() / scale);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, layoutHeight);
		params.topMargin = Util.dip2px(2.5f);
		gold_image.setLayoutParams(params);

		iv_oc_lv = (ImageView) findViewById(R.id.iv_oc_lv);
		tv_oc_lv = (TextView) findViewById(R.id.tv_oc_lv);
		ll_supplier = (LinearLayout) findViewById(R.id.ll_audit_supplier);
		ll_onside_check = (LinearLayout) findViewById(R.id.ll_onside_check);
		progressLayout = (LoadingProgressBar) findViewById(R.id.progressbar_layout);

		btn_cp.setOnClickListener(this);
		btn_ap.setOnClickListener(this);
	}

	private void initIntent() {
		Intent intent = getIntent();
		// Precondition: the launching intent must carry extras holding a "companyId" string,
		// because getExtras() is dereferenced without a check.
		companyId = intent.getExtras().getString("companyId");
	}

	private void startGetShowroomDetail() {
		RequestCenter.getCompanyDetail(companyDataListener, companyId);
	}

	private void updateUI() {
		if (companyDetail != null) {
			// A VIP company shows both badges, and memberType "1" shows only gold. Any other
			// combination leaves both badges as the layout set them.
			if ("true".equals(companyDetail.isVIP)) {
				vip_image.setVisibility(View.VISIBLE);
				gold_image.setVisibility(View.VISIBLE);
			} else if ("1".equals(companyDetail.memberType)) {
				gold_image.setVisibility(View.VISIBLE);
				vip_image.setVisibility(View.GONE);
			}
			// The underline is hidden only when the gold badge is gone. A visible badge leaves the
			// underline as it was.
			if (gold_image.getVisibility() == View.GONE) {
				goldUnderLine.setVisibility(View.GONE);
			}
			// 判断认证供应商类型
			if ("0".equals(companyDetail.auditType)) {
				btn_ap.setVisibility(View.GONE);
				ll_supplier.setVisibility(View.GONE);
			} else if ("1".equals(companyDetail.auditType)) {
				btn_ap.setVisibility(View.VISIBLE);
				ll_supplier.setVisibility(View.VISIBLE);
				ll_onside_check.setVisibility(View.GONE);
			} else if ("2".equals(companyDetail.auditType)) {
				btn_ap.setVisibility(View.VISIBLE);
				ll_supplier.setVisibility(View.GONE);
				ll_onside_check.setVisibility(View.VISIBLE);
				iv_oc_lv.setImageResource(R.drawable.product_oc);
				tv_oc_lv.setText(R.string.onsite_checked);
			} else if ("3".equals(companyDetail.auditType)) {
				btn_ap.setVisibility(View.VISIBLE);
				ll_supplier.setVisibility(View.GONE);
				ll_onside_check.setVisibility(View.VISIBLE);
				iv_oc_lv.setImageResource(R.drawable.product_lv);
				tv_oc_lv.setText(R.string.license_verified);
			}
			tv_companyName.setText(companyDetail.companyName);
			// A province already marked "(China)" is shown alone. Otherwise the country is
			// appended, so "Ontario" and "Canada" give "Ontario,Canada".
			if (companyDetail.province.contains("(China)")) {
				tv_location.setText(companyDetail.province);
			} else {
				tv_location.setText(companyDetail.province + "," + companyDetail.country);
			}
			tv_membersince.setText("Member Since:" + companyDetail.memberSince);
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.show_room_cp:
			SysManager.trackUserEvent(this, R.string.ga0033, R.string.ga0033);
			Intent intent1 = new Intent(this, CompanyProfileActivity.class);
			// Passes the whole loaded content, so the profile screen gets the data without a new
			// request. The audit button below passes only companyId.
			intent1.putExtra("companyDetail", companyDetail);
			startActivity(intent1);
			break;
		case R.id.show_room_ap:
			SysManager.trackUserEvent(this, R.string.ga0034, R.string.ga0034);
			Intent intent2 = new Intent(this, AuditProfileActivity.class);
			intent2.putExtra("companyId", companyId);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

}
