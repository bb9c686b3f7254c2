/*
 * Shows a company's membership and business facts as a read-only list of label/value rows.
 * onCreate builds dataList from companyDetail, adding a row only for each field that Util.isEmpty
 * does not report empty. The row order is member since, last login date, business type, annual
 * turnover, employee count, business scope and trademark. onCreateView then inflates the
 * member-info layout and binds the list through KeyValuePairListAdapter. No item click listener is
 * set, so tapping a row does nothing.
 */
package com.prirator.typ.views.company;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.prirator.typ.R;
import com.prirator.typ.adapter.KeyValuePairListAdapter;
import com.prirator.typ.common.util.Util;
import com.prirator.typ.module.ProductKeyValuePair;
import com.prirator.typ.module.company.CompanyContent;

import java.util.ArrayList;

public class MemberInfoFragment extends BaseCompanyFragment {
    
    private ListView memberList;
    
    private KeyValuePairListAdapter adapter;
    
    /**
     * Rows for the list. They are filled in onCreate, which must run before onCreateView hands
     * them to the adapter.
     */
    private ArrayList<ProductKeyValuePair> dataList;
    
    public MemberInfoFragment(){}
    
    public MemberInfoFragment(CompanyContent companyDetail){
        super(companyDetail);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each block below adds one row only when its field is non-empty. A company with none of
        // these values gets an empty list of up to seven possible rows.
        dataList = new ArrayList<ProductKeyValuePair>();
        if (!Util.isEmpty(companyDetail.memberSince)) {
            ProductKeyValuePair pair = new ProductKeyValuePair(getString(R.string.pair_member_since),
                    companyDetail.memberSince);
            dataList.add(pair);
        }
        if (!Util.isEmpty(companyDetail.lastLoginDate)) {
            ProductKeyValuePair pair = new ProductKeyValuePair(getString(R.string.pair_last_logon_date),
                    companyDetail.lastLoginDate);
            dataList.add(pair);
        }

        if (!Util.isEmpty(companyDetail.businessType)) {
            ProductKeyValuePair pair = new ProductKeyValuePair(getString(R.string.pair_business_type),
                    companyDetail.businessType);
            dataList.add(pair);
        }

        if (!Util.isEmpty(companyDetail.annualTurnover)) {
            ProductKeyValuePair pair = new ProductKeyValuePair(getString(R.string.pair_annual_turnover),
                    companyDetail.annualTurnover);
            dataList.add(pair);
        }

        if (!Util.isEmpty(companyDetail.employeeNumber)) {
            ProductKeyValuePair pair = new ProductKeyValuePair(getString(R.string.pair_number_in_employees),
                    companyDetail.employeeNumber);
            dataList.add(pair);
        }

        if (!Util.isEmpty(companyDetail.businessScope)) {
            ProductKeyValuePair pair = new ProductKeyValuePair(getString(R.string.pair_business_scope),
                    companyDetail.businessScope);
            dataList.add(pair);
        }

        if (!Util.isEmpty(companyDetail.trademark)) {
            ProductKeyValuePair pair = new ProductKeyValuePair(getString(R.string.pair_tradeMark),
                    companyDetail.trademark);
            dataList.add(pair);
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same layout and list id as the contact fragment are reused. Only the rows differ.
        View view = inflater.inflate(R.layout.showroom_member_info, container, false);
        memberList = (ListView) view.findViewById(R.id.lv_company_member);
        // The adapter wraps the list object built in onCreate, so the rows are complete before the
        // list first draws.
        adapter = new KeyValuePairListAdapter(getActivity(), dataList);
        memberList.setAdapter(adapter);
        return view;
    }
}
