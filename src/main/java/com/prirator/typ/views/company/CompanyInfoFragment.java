/*
 * Shows a company's scene image above its description. onCreateView inflates the info layout and
 * loads companyDetail.sence into the image through the shared image loader when it is non-null and
 * non-empty. Otherwise it sets the image view to GONE, so it takes no space.
 */
package com.prirator.typ.views.company;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.typ.R;
import com.prirator.typ.common.util.ImageUtil;
import com.prirator.typ.module.company.CompanyContent;

public class CompanyInfoFragment extends BaseCompanyFragment{
    
    private ImageView companyImage;
    
    private TextView companyDescription;
    
    public CompanyInfoFragment(){}
    
    public CompanyInfoFragment(CompanyContent companyDetail){
        super(companyDetail);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.showroom_company_info, container, false);
        companyImage = (ImageView) view.findViewById(R.id.show_company_image);
        companyDescription = (TextView) view.findViewById(R.id.company_description);
        
        if(companyDetail.sence != null && (!("".equals(companyDetail.sence)))){
            ImageUtil.getImageLoader().displayImage(
                    companyDetail.sence, companyImage, ImageUtil.getCompanyInfoImageOptions());
        }
        else{
            companyImage.setVisibility(View.GONE);
        }
        // The description is set whether or not an image was loaded.
        companyDescription.setText(companyDetail.description);
        return view;
    }
}
