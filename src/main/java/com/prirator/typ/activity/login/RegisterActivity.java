/*
 * Registers a new member through two network steps. The country spinner is filled only once the
 * country database copy reports success, and the list behind it is what spinner positions index
 * into. The title's first button checks the required fields and the e-mail format, then asks the
 * server whether the e-mail is taken. Only when it is free is the registration sent. A successful
 * answer becomes the app's current user and the screen closes.
 */
package com.prirator.typ.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.prirator.common.listener.DisposeDataListener;
import com.prirator.common.util.ToastUtil;
import com.prirator.magazine.resolver.listener.CopyFileListener;
import com.prirator.typ.R;
import com.prirator.typ.activity.BaseActivity;
import com.prirator.typ.common.fusion.TypApplication;
import com.prirator.typ.common.util.EmailFormatCheck;
import com.prirator.typ.common.util.Util;
import com.prirator.typ.db.DBDataHelper;
import com.prirator.typ.http.RequestCenter;
import com.prirator.typ.manager.CountryDataFileManager;
import com.prirator.typ.module.Categories;
import com.prirator.typ.module.CategoriesCursor;
import com.prirator.typ.module.CheckEmail;
import com.prirator.typ.module.login.User;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 用户注册
 * 
 * The fields of RequestCenter.userRegister; the country comes from the country database (copied
 * from the assets), the title is sent as its index in R.array.gender ("0" Mr. .. "3" Miss). A free
 * e-mail registers the member, who is then logged in.
 */
public class RegisterActivity extends BaseActivity {
	private Spinner spCountry;
	private Spinner spTitle;
	private EditText etEmail;
	private EditText etPassword;
	private EditText etFullName;
	private EditText etCompany;
	private EditText etCountryCode;
	private EditText etAreaCode;
	private EditText etNumber;

	/**
	 * Starts empty and is replaced only by showCountries; while it is empty, register refuses to
	 * send, so no registration goes out before the country list has loaded.
	 */
	private LinkedList<Categories> countries = new LinkedList<Categories>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		findCommonTitleView();
		titleLeftButton.setImageResource(R.drawable.ic_common_title_back);
		titleText.setText(R.string.register);
		titleRightButton1.setImageResource(R.drawable.ic_send_inquiry_correct);
		titleRightButton2.setVisibility(View.GONE);
		titleRightButton3.setVisibility(View.GONE);

		spCountry = (Spinner) findViewById(R.id.sp_register_country);
		spTitle = (Spinner) findViewById(R.id.sp_register_title);
		etEmail = (EditText) findViewById(R.id.et_register_email);
		etPassword = (EditText) findViewById(R.id.et_register_password);
		etFullName = (EditText) findViewById(R.id.et_register_fullname);
		etCompany = (EditText) findViewById(R.id.et_register_company);
		etCountryCode = (EditText) findViewById(R.id.et_register_countrycode);
		etAreaCode = (EditText) findViewById(R.id.et_register_areacode);
		etNumber = (EditText) findViewById(R.id.et_register_number);
		spTitle.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				getResources().getStringArray(R.array.gender)));

		// The copy reports back through the listener, and the country spinner has no adapter until
		// it does; only result code 1 leads to a list.
		CountryDataFileManager.getInstance().moveCountryDataBaseToSystemDatabaseDir(new CopyFileListener() {

			@Override
			public void onCopyFinish(int resultCode, String url) {
				// 1: the database is in place; else the copy failed and there is no list to show.
				if (resultCode == 1) {
					showCountries();
				} else {
					ToastUtil.toast(RegisterActivity.this, R.string.insert_sdcard);
				}
			}
		});
	}

	/** Country list: columns code, name and dialling code of table country, by name. */
	private void showCountries() {
		// The cursor must be set before getCountryList, which reads through it; the last argument
		// orders the rows by name.
		DBDataHelper.getInstance().setCategoriesCursor(new CategoriesCursor("country",
				new String[] { "code", "name", "code_value" }, null, null, null, null, "name"));
		countries = DBDataHelper.getInstance().getCountryList();
		ArrayList<String> names = new ArrayList<String>();
		// Names are added in list order, so spinner position i stands for countries.get(i), which
		// sendRegister relies on.
		for (Categories country : countries) {
			names.add(country.getmName());
		}
		spCountry.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.title_right_button1) {
			register();
		}
	}

	private void register() {
		final String email = etEmail.getText().toString().trim();
		// Every field but the area code is required, and an empty country list also counts as
		// missing input, giving the same required_empty message.
		if (countries.isEmpty() || Util.isEmpty(email) || Util.isEmpty(etPassword.getText().toString())
				|| Util.isEmpty(etFullName.getText().toString()) || Util.isEmpty(etCompany.getText().toString())
				|| Util.isEmpty(etCountryCode.getText().toString()) || Util.isEmpty(etNumber.getText().toString())) {
			ToastUtil.toast(this, R.string.required_empty);
		} else if (!EmailFormatCheck.emailFormat(email)) {
			ToastUtil.toast(this, "Please enter a valid email");
		} else {
			// The requests run in sequence: registration is only sent from the success callback of
			// the e-mail check, and a failure of either only shows its reason.
			RequestCenter.checkEmail(new DisposeDataListener() {

				@Override
				public void onSuccess(Object responseObj) {
					// result "true": the e-mail is already a member's.
					if ("true".equals(((CheckEmail) responseObj).result)) {
						ToastUtil.toast(RegisterActivity.this, R.string.email_registered);
					} else {
						sendRegister(email);
					}
				}

				@Override
				public void onFailure(Object reasonObj) {
					ToastUtil.toast(RegisterActivity.this, reasonObj);
				}
			}, email);
		}
	}

	private void sendRegister(String email) {
		// Valid because showCountries built the spinner names in the same order as countries, and
		// register has already refused an empty list.
		Categories country = countries.get(spCountry.getSelectedItemPosition());
		// The title goes as its spinner index, so the first entry of R.array.gender is sent as
		// "0". The password is sent as typed, while the other text fields are trimmed.
		RequestCenter.userRegister(country.getCountryCode(), country.getmName(), email, etPassword.getText().toString(),
				String.valueOf(spTitle.getSelectedItemPosition()), etFullName.getText().toString().trim(),
				etCompany.getText().toString().trim(), etCountryCode.getText().toString().trim(),
				etAreaCode.getText().toString().trim(), etNumber.getText().toString().trim(), new DisposeDataListener() {

					@Override
					public void onSuccess(Object responseObj) {
						// Storing the returned User is what logs the member in; finish then
						// returns to the calling screen.
						TypApplication.getInstance().setUser((User) responseObj);
						finish();
					}

					@Override
					public void onFailure(Object reasonObj) {
						ToastUtil.toast(RegisterActivity.this, reasonObj);
					}
				});
	}
}
