package com.prirator.typ.views.company;

import android.support.v4.app.Fragment;

import com.prirator.typ.module.company.CompanyContent;

/**
 * A page of the company profile: holds the company it shows.
 */
public class BaseCompanyFragment extends Fragment {

	protected CompanyContent companyDetail;

	public BaseCompanyFragment() {
	}

	public BaseCompanyFragment(CompanyContent companyDetail) {
		this.companyDetail = companyDetail;
	}
}
