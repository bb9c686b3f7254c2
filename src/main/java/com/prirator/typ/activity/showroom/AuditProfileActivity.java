/*
 * Shows a company's audit profile from one network request. onCreate asks for the report of the
 * company id given in the intent. On success the progress bar hides and the report is turned into
 * rows of a key/value list; on failure the screen closes and shows the reason. Rows come from
 * walking each supplier section's fields in a fixed order against a matching label array. The
 * report button opens the audit report screen without passing any extra.
 */
package com.prirator.typ.activity.showroom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.common.listener.DisposeDataListener;
import com.prirator.common.util.ToastUtil;
import com.prirator.typ.R;
import com.prirator.typ.activity.BaseActivity;
import com.prirator.typ.adapter.KeyValuePairListAdapter;
import com.prirator.typ.common.util.Util;
import com.prirator.typ.http.RequestCenter;
import com.prirator.typ.module.ProductKeyValuePair;
import com.prirator.typ.module.company.AuditReport;
import com.prirator.typ.module.company.AuditSupplier;
import com.prirator.typ.views.util.LoadingProgressBar;

import java.util.ArrayList;

/**
 * The audit profile of the company of the "companyId" extra: loads its audit report and lists the
 * audited-supplier and on-site-check facts. Its button opens the audit report page.
 */
public class AuditProfileActivity extends BaseActivity {

	private LoadingProgressBar progressLayout;
	private TextView tvCopies;
	private ListView auditList;

	/**
	 * Both callbacks use views found in onCreate, which is why the request is started only after
	 * they are assigned.
	 */
	private DisposeDataListener reportListener = new DisposeDataListener() {
		@Override
		public void onSuccess(Object result) {
			progressLayout.setVisibility(View.GONE);
			showReport((AuditReport) result);
		}

		@Override
		public void onFailure(Object failedReason) {
			finish();
			ToastUtil.toast(AuditProfileActivity.this, failedReason);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audit_profile);
		findCommonTitleView();
		titleLeftButton.setImageResource(R.drawable.ic_common_title_back);
		titleText.setText(R.string.audit_profile);
		titleRightButton1.setVisibility(View.GONE);
		titleRightButton2.setVisibility(View.GONE);
		titleRightButton3.setVisibility(View.GONE);
		progressLayout = (LoadingProgressBar) findViewById(R.id.progressbar_layout);
		tvCopies = (TextView) findViewById(R.id.tv_copies);
		auditList = (ListView) findViewById(R.id.lv_audit_profile);
		findViewById(R.id.btn_audit_report).setOnClickListener(this);
		RequestCenter.getARDetail(reportListener, getIntent().getStringExtra("companyId"));
	}

	private void showReport(AuditReport report) {
		tvCopies.setText(getString(R.string.audit_copies, report.content.copies));
		ArrayList<ProductKeyValuePair> rows = new ArrayList<ProductKeyValuePair>();
		// The audited-supplier section comes first, then the on-site check; a section the report
		// lacks adds no rows.
		addSupplier(rows, R.string.audited_supplier, report.content.auditSupplier);
		addSupplier(rows, R.string.onsite_checked, report.content.onsiteChecked);
		auditList.setAdapter(new KeyValuePairListAdapter(this, rows));
	}

	/** A heading row, then one row for each filled field; nothing when the part is absent. */
	private void addSupplier(ArrayList<ProductKeyValuePair> rows, int heading, AuditSupplier s) {
		if (s == null) {
			return;
		}
		// The heading is a row with an empty value, so it appears even when every field of the
		// section is empty.
		rows.add(new ProductKeyValuePair(getString(heading), ""));
		// labels[i] names values[i], so the resource array must list its labels in the same order
		// as these 17 fields, e.g. labels[0] for arId.
		String[] labels = getResources().getStringArray(R.array.audit_supplier_labels);
		String[] values = { s.arId, s.auditDate, s.companyName, s.sgsSerialNum, s.copies, s.reportType,
				s.reportContent, s.auditType, s.companyType, s.yearOfEstablished, s.registeredCapital,
				s.numberOfEmployees, s.annualRevenue, s.market, s.memberType, s.products, s.productsService };
		for (int i = 0; i < values.length; i++) {
			// Empty fields are left out rather than shown with a blank value.
			if (!Util.isEmpty(values[i])) {
				rows.add(new ProductKeyValuePair(labels[i], values[i]));
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_audit_report) {
			startActivity(new Intent(this, AuditReportActivity.class));
		}
	}
}
