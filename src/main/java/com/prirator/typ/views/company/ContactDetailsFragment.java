/*
 * Builds a company's contact details as a clickable list of label/value rows. onCreate runs before
 * onCreateView and fills dataList from companyDetail, adding a row only for each field that
 * Util.isEmpty does not report empty. The rows follow a fixed order: name, address, city/province,
 * country, zip code, telephone, fax, mobile, contact person, department, position, homepage.
 * onCreateView then binds that list to the ListView through KeyValuePairListAdapter. onItemClick
 * turns taps on the telephone, mobile or homepage rows into dial or browse intents.
 */
package com.prirator.typ.views.company;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.prirator.typ.R;
import com.prirator.typ.adapter.KeyValuePairListAdapter;
import com.prirator.typ.common.util.Util;
import com.prirator.typ.module.ProductKeyValuePair;
import com.prirator.typ.module.company.CompanyContent;

import java.util.ArrayList;

public class ContactDetailsFragment extends BaseCompanyFragment implements OnItemClickListener{
    
    private ListView contactList;
    
    private KeyValuePairListAdapter adapter;
    
    /**
     * Rows for the list. They are built in onCreate and handed to the adapter in onCreateView, so
     * onCreate must have run before the view is created.
     */
    private ArrayList<ProductKeyValuePair> dataList;
    
    public ContactDetailsFragment(){}
    
    public ContactDetailsFragment(CompanyContent companyDetail){
        super(companyDetail);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rows are appended in the order below, which is the order they appear on screen.
        dataList = new ArrayList<ProductKeyValuePair>();

        // Every block follows one rule: a field that Util.isEmpty reports empty gets no row. The
        // list therefore holds anywhere from zero to twelve rows, and a company with no contact
        // data shows an empty list.
        if (!Util.isEmpty(companyDetail.companyName)) {
            ProductKeyValuePair comPairs = new ProductKeyValuePair(getString(R.string.pair_company_name),
                    companyDetail.companyName);
            dataList.add(comPairs);
        }
        if (!Util.isEmpty(companyDetail.companyAddress)) {
            ProductKeyValuePair comPairs = new ProductKeyValuePair(getString(R.string.pair_company_address),
                    companyDetail.companyAddress);
            dataList.add(comPairs);
        }
        // One non-empty value among city and province is enough for this row. Both are joined with
        // "/", so "Nanjing" and "Jiangsu" show as "Nanjing/Jiangsu"; a missing one is left out.
        if (!Util.isEmpty(companyDetail.city) || !Util.isEmpty(companyDetail.province)) {
            ProductKeyValuePair comPairs = new ProductKeyValuePair(getString(R.string.pair_city_province),
                    Util.isEmpty(companyDetail.city) ? companyDetail.province : Util.isEmpty(companyDetail.province) ? companyDetail.city
                            : new StringBuilder(companyDetail.city).append("/").append(companyDetail.province).toString());
            dataList.add(comPairs);
        }
        if (!Util.isEmpty(companyDetail.country)) {
            ProductKeyValuePair comPairs = new ProductKeyValuePair(getString(R.string.pair_country_region),
                    companyDetail.country);
            dataList.add(comPairs);
        }
        if (!Util.isEmpty(companyDetail.zipCode)) {
            ProductKeyValuePair comPairs = new ProductKeyValuePair(getString(R.string.pair_zip_post_code),
                    companyDetail.zipCode);
            dataList.add(comPairs);
        }
        if (!Util.isEmpty(companyDetail.telephone)) {
            ProductKeyValuePair comPairs = new ProductKeyValuePair(getString(R.string.pair_telephone_number),
                    companyDetail.telephone);
            dataList.add(comPairs);
        }
        if (!Util.isEmpty(companyDetail.fax)) {
            ProductKeyValuePair comPairs = new ProductKeyValuePair(getString(R.string.pair_fax_number),
                    companyDetail.fax);
            dataList.add(comPairs);
        }
        if (!Util.isEmpty(companyDetail.mobile)) {
            ProductKeyValuePair comPairs = new ProductKeyValuePair(getString(R.string.pair_mobile),
                    companyDetail.mobile);
            dataList.add(comPairs);
        }
        if (!Util.isEmpty(companyDetail.contactPerson)) {
            ProductKeyValuePair comPairs = new ProductKeyValuePair(getString(R.string.pair_contact_person),
                    companyDetail.contactPerson);
            dataList.add(comPairs);
        }
        if (!Util.isEmpty(companyDetail.department)) {
            ProductKeyValuePair comPairs = new ProductKeyValuePair(getString(R.string.pair_department),
                    companyDetail.department);
            dataList.add(comPairs);
        }
        if (!Util.isEmpty(companyDetail.position)) {
            ProductKeyValuePair comPairs = new ProductKeyValuePair(getString(R.string.pair_position),
                    companyDetail.position);
            dataList.add(comPairs);
        }
        if (!Util.isEmpty(companyDetail.homepage)) {
            ProductKeyValuePair comPairs = new ProductKeyValuePair(getString(R.string.pair_homepage),
                    companyDetail.homepage);
            dataList.add(comPairs);
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.showroom_member_info, container, false);
        contactList = (ListView) view.findViewById(R.id.lv_company_member);

        // The adapter wraps the same list object built in onCreate, so the rows are already
        // complete when the list is first drawn.
        adapter = new KeyValuePairListAdapter(getActivity(), dataList);
        contactList.setAdapter(adapter);
        // Taps are handled by this fragment's own onItemClick.
        contactList.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // The row is read back from the adapter by its position, so it is the same pair that
        // onCreate added.
        ProductKeyValuePair keyvaluePairs = (ProductKeyValuePair) arg0.getAdapter().getItem(arg2);
        // Rows are matched by label text against fixed strings. A row whose label matches none of
        // the three branches does nothing when tapped.
        if (keyvaluePairs.key.equals("Telephone Number")) {
            // The number is read again from companyDetail rather than from the row value. It is
            // trimmed and then prefixed with "tel:+", so " 8613912345678 " becomes
            // "tel:+8613912345678". ACTION_DIAL opens that number in a dialer without placing the
            // call.
            String phone_number = companyDetail.telephone.trim();
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+" + phone_number));
            startActivity(intent);
        } else if (keyvaluePairs.key.equals("Mobile")) {
            // Same dial path as the telephone row, using the mobile field instead.
            String mobile_number = companyDetail.mobile.trim();
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+" + mobile_number));
            startActivity(intent);
        } else if (keyvaluePairs.key.equals("Homepage")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The homepage is passed on as stored, with "http://" put before one stored without a
            // scheme (a bare domain), which no app would handle. Which app handles the ACTION_VIEW
            // depends on the URI's scheme.
            Uri content_url = Uri.parse(companyDetail.homepage);
            if (content_url.getScheme() == null) {
                content_url = Uri.parse("http://" + companyDetail.homepage);
            }
            intent.setData(content_url);
            startActivity(intent);
        }
    }
}
