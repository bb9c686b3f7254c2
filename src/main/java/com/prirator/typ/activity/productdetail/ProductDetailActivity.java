/*
 * Loads one product's details from the network for the intent's productId, parses the JSON into a
 * ProductDetail, and shows it as titled pages in a view pager. The request callback parses the
 * reply and posts to mHandler. The handler dismisses the progress dialog, then either shows a
 * removed-product toast (message -1) or builds the pager with the title set that matches which
 * info sections hold data (message 0). The contact button, the showroom button and the share popup
 * all read productDetail, so they do their work only after a successful load. The share popup
 * offers three targets, and each one checks connectivity before sharing.
 */
package com.prirator.typ.activity.productdetail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.prirator.common.listener.DisposeDataListener;
import com.prirator.common.widget.TitlePageIndicator;
import com.prirator.common.widget.dialog.CommonProgressDialog;
import com.prirator.typ.R;
import com.prirator.typ.activity.share.facebook.FaceBookUtil;
import com.prirator.typ.activity.share.linkedin.ShareOnLinkedinActivity;
import com.prirator.typ.activity.share.twitter.ShareOnTwitterActicity;
import com.prirator.typ.activity.share.twitter.TwitterUtil;
import com.prirator.typ.activity.showroom.ShowRoomActivity;
import com.prirator.typ.common.fusion.Constant;
import com.prirator.typ.common.util.JsonUtil;
import com.prirator.typ.http.RequestCenter;
import com.prirator.typ.manager.MailManager;
import com.prirator.typ.manager.SysManager;
import com.prirator.typ.module.OrderPrice;
import com.prirator.typ.module.ProductDetail;
import com.prirator.typ.views.util.ProductDetailViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class ProductDetailActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * 当基本信息和附加信息都不为空时
	 */
	protected static final String[] CON = { "Company", "Product Details", "Basic Info", "Additional Info",
			"Product Description" };
	/**
	 * 当其中一个数据为空时
	 */
	protected static final String[] CON_TWO = { "Company", "Product Details", "Basic Info", "Product Description" };
	/**
	 * Used when basic info is empty but additional info has entries; each array is handed to the
	 * adapter as the page titles.
	 */
	protected static final String[] CON_THREE = { "Company", "Product Details", "Additional Info",
			"Product Description" };
	/**
	 * 当其中两个数据都为空时
	 */
	protected static final String[] CON_FOUR = { "Company", "Product Details", "Product Description" };

	/**
	 * Runs on the main thread, so the pager is built outside the network callback; every message
	 * first dismisses the progress dialog.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			CommonProgressDialog.getInstance().dismissProgressDialog();
			switch (msg.what) {
			case -1:
				Toast.makeText(ProductDetailActivity.this, "This product has been removed.", Toast.LENGTH_LONG).show();
				break;
			case 0:

				// The four checks cover every empty/non-empty pair, so exactly one matches; e.g. 3
				// basic entries and 0 additional select CON_TWO, which gives four pages.
				if (productDetail.getBasicInfo_listMap().size() == 0 && productDetail.getAdditionalInfoList().size() == 0) {
					InitViewPager(CON_FOUR);
				}
				if (productDetail.getBasicInfo_listMap().size() != 0 && productDetail.getAdditionalInfoList().size() == 0) {
					InitViewPager(CON_TWO);
				}
				if (productDetail.getBasicInfo_listMap().size() == 0 && productDetail.getAdditionalInfoList().size() != 0) {
					InitViewPager(CON_THREE);
				}
				if (productDetail.getBasicInfo_listMap().size() != 0 && productDetail.getAdditionalInfoList().size() != 0) {
					InitViewPager(CON);
				}
				break;
			}
		}

	};

	private View vContentNow, vShowroom, vShare, vBack;
	private String orderUnit;
	public ProductDetailViewPager mPager;
	private String pricevalue;
	private ProductDetail productDetail;
	private PopupWindow window;
	private ListView listView;
	private String[] mPopupWindowList;

	private List<String> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.produt_detail);
		initView();
		getNetParametersOfProduct();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CommonProgressDialog.getInstance().dismissProgressDialog();
	}

	private void initView() {
		vBack = findViewById(R.id.ivBack);
		vBack.setOnClickListener(this);
		vContentNow = findViewById(R.id.rl_cn);
		vContentNow.setOnClickListener(this);
		vShowroom = findViewById(R.id.rl_sr);
		vShowroom.setOnClickListener(this);
		vShare = findViewById(R.id.ivShare);
		vShare.setOnClickListener(this);
	}

	private void getNetParametersOfProduct() {
		startRequestNet();
	}

	private void startRequestNet() {
		String productId = getProductId();
		// The dialog is cancelable; the handler or onDestroy dismisses it.
		CommonProgressDialog.getInstance().showCancelableProgressDialog(this, getString(R.string.loading));
		RequestCenter.getProductDetail(new DisposeDataListener() {
			@Override
			public void onSuccess(Object result) {
				// A removed product answers code 10001 without content, so it goes the failure way.
				if ("10001".equals(JsonUtil.jsonToMap(result.toString()).get("code"))) {
					onFailure(result);
					return;
				}
				saveProductDetailInfo(result);
				mHandler.sendEmptyMessage(0);
			}

			@Override
			public void onFailure(Object error) {
				mHandler.sendMessage(mHandler.obtainMessage(-1, error));
			}
		}, productId);
	}

	private String getProductId() {
		// With no extras at all, a fixed id is used; with extras but no productId, getString
		// yields null.
		return getIntent().getExtras() == null ? "684446725" : getIntent().getExtras().getString("productId");
	}

	private void InitViewPager(String[] titles) {
		ProductDetailFragmentAdapter mAdapter = new ProductDetailFragmentAdapter(getSupportFragmentManager(), this,
				productDetail, titles);
		mPager = (ProductDetailViewPager) findViewById(R.id.vPager);
		mPager.setAdapter(mAdapter);
		// Index 1 is "Product Details" in every title array, so the pager opens there with Company
		// one page to the left.
		mPager.setCurrentItem(1);

		TitlePageIndicator titleIndicator = (TitlePageIndicator) findViewById(R.id.titles);
		titleIndicator.setViewPager(mPager);

	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private ProductDetail saveProductDetailInfo(Object response) {
		// The field is replaced before parsing, so the click handlers see the new object from this
		// point on.
		productDetail = new ProductDetail();
		Map productDetailList = (Map) JsonUtil.jsonToMap(response.toString()).get("content");
		productDetail.setProductId(productDetailList.get("productId").toString());
		productDetail.setCategoryId(productDetailList.get("catCode").toString());
		productDetail.setProductName(productDetailList.get("name").toString());
		productDetail.setCompanyName(productDetailList.get("companyName").toString());
		productDetail.setCompanyProvince(productDetailList.get("companyProvince").toString());
		// Numbers go through String.valueOf and parseDouble, so a value printed as "2" or "2.0"
		// both become int 2.
		productDetail.setMemberType((int) Double.parseDouble(String.valueOf(productDetailList.get("memberType"))));
		productDetail.setAuditType((int) Double.parseDouble(String.valueOf(productDetailList.get("auditType"))));
		productDetail.setIsFeature(productDetailList.get("isFeature").toString());
		productDetail.setWebAddress(productDetailList.get("webAddress").toString());
		productDetail.setCompanyId(productDetailList.get("companyId").toString());
		productDetail.setDescription(productDetailList.get("description").toString());

		ArrayList<String> images = (ArrayList) productDetailList.get("images");
		productDetail.setImageUrlList(images);

		// 设置tradeInfo
		Map tradeInfo = (Map) productDetailList.get("tradeInfo");
		List<OrderPrice> ul = new ArrayList<OrderPrice>();
		List<Map<?, ?>> tradeiInfo_listMap = new ArrayList<Map<?, ?>>();
		Map unit = (Map) tradeInfo.get("unitPrice");
		if (unit != null) {
			// Each unitPrice entry becomes one OrderPrice: key "100" with value ["2.5", …] gives
			// order "100" and price "2.5"; only the list's first element is read. ul is set only
			// when unitPrice exists.
			Iterator priceIterator = unit.entrySet().iterator();
			while (priceIterator.hasNext()) {
				Map.Entry e = (Map.Entry) priceIterator.next();
				OrderPrice orderPrice = new OrderPrice();
				orderPrice.setOrder(e.getKey().toString());
				orderPrice.setPrice(((List) e.getValue()).get(0).toString());
				ul.add(orderPrice);
			}
			productDetail.setUl(ul);
		}
		// Price and orderUnit go to fields and unitPrice was handled above; every other entry
		// becomes a one-entry map in the trade list, in the map's iteration order.
		for (Iterator tradeIterator = tradeInfo.entrySet().iterator(); tradeIterator.hasNext();) {
			Map.Entry e = (Map.Entry) tradeIterator.next();
			if ("Price".equals(e.getKey())) {
				pricevalue = ((e.getValue()).toString());
				continue;
			}
			if ("orderUnit".equals(e.getKey())) {
				orderUnit = tradeInfo.get("orderUnit").toString();
				continue;
			}
			if ("unitPrice".equals(e.getKey())) {
				continue;
			}
			// Trade Terms is stored on its own and also falls through, so it appears in the trade
			// list as well.
			if ("Trade Terms".equals(e.getKey())) {
				productDetail.setTradeTerms(String.valueOf(e.getValue()));
			}
			Map m = new HashMap();
			m.put(e.getKey(), e.getValue());
			tradeiInfo_listMap.add(m);
		}
		// When Price or orderUnit is absent, these fields keep their earlier values, which are
		// null on the first load.
		productDetail.setProductPrice(pricevalue);
		productDetail.setOrderUnit(orderUnit);
		productDetail.setTradeInfo(tradeiInfo_listMap);

		// 设置basicInfo
		Map basicInfo = (Map) productDetailList.get("basicInfo");
		List<Map<?, ?>> basicInfo_listMap = new ArrayList<Map<?, ?>>();
		for (Iterator basicIterator = basicInfo.entrySet().iterator(); basicIterator.hasNext();) {
			Map.Entry e = (Map.Entry) basicIterator.next();
			Map m = new HashMap();
			// Empty-string values are dropped, so a basic section whose values are all empty
			// counts as empty when the handler picks titles.
			if (!"".equals(e.getValue())) {
				m.put(e.getKey(), e.getValue());
				basicInfo_listMap.add(m);
			}
		}
		productDetail.setBasicInfo_listMap(basicInfo_listMap);

		// 设置additionalInfo
		Map additionalInfo = (Map) productDetailList.get("additionalInfo");
		List<Map<?, ?>> additionalInfo_listMap = new ArrayList<Map<?, ?>>();
		// Unlike basic info, every additional entry is kept, empty values included.
		for (Iterator additionalIterator = additionalInfo.entrySet().iterator(); additionalIterator.hasNext();) {
			Map.Entry e = (Map.Entry) additionalIterator.next();
			Map m = new HashMap();
			m.put(e.getKey(), e.getValue());
			additionalInfo_listMap.add(m);
		}
		productDetail.setAdditionalInfoList(additionalInfo_listMap);

		return productDetail;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.rl_cn:
			// Before the product has loaded, or when it failed to load, there is nothing to ask about.
			if (productDetail != null) {
				MailManager.startSendMailActivity(this, productDetail.getProductName(), productDetail.getCompanyName(),
						productDetail.getCompanyId(), productDetail.getProductId(), "1", productDetail.getCategoryId());
			}
			break;

		case R.id.ivBack:
			this.finish();
			break;
		case R.id.ivShare:
			showSharePop(v);
			break;
		case R.id.rl_sr:
			if (productDetail != null) {
				Intent i = new Intent(this, ShowRoomActivity.class);
				i.putExtra("companyId", productDetail.getCompanyId());
				startActivity(i);
			}
			break;

		default:
			break;
		}
	}

	private void addPopWindowList() {
		// A new list is built from the array each time the popup is created.
		mList = new LinkedList<String>();
		for (int i = 0; i < mPopupWindowList.length; i++) {
			mList.add(mPopupWindowList[i]);
		}
	}

	private void showSharePop(View view) {
		// The popup is built only while window is null. Every dismissal, the popup's own on an
		// outside tap or back included, resets window to null, so the next tap builds it again.
		// While it is showing, a further tap does nothing.
		if (window == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.popupwindow, null);
			listView = (ListView) v.findViewById(R.id.popwindow_listview);
			mPopupWindowList = Constant.POPUPWINDOW_SHARE;
			addPopWindowList();
			PopwindowAdapter popupWindowAdapter = new PopwindowAdapter(mList, this);
			listView.setAdapter(popupWindowAdapter);
			// The width is 300 pixels; the height follows the list.
			window = new PopupWindow(v, 300, ViewGroup.LayoutParams.WRAP_CONTENT);
			window.showAsDropDown(view);
			window.setFocusable(true);
			window.setBackgroundDrawable(new BitmapDrawable());
			window.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					window = null;
				}
			});
			// update() applies the focusable flag and background, which were set after the popup
			// was already shown.
			window.update();

			listView.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Any key on the list closes the popup; returning false leaves the key
					// unconsumed.
					window.dismiss();
					window = null;
					return false;
				}
			});

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
					// Positions follow the order of Constant.POPUPWINDOW_SHARE. Each case closes
					// the popup first, so it is gone even when the connectivity or product check
					// stops the share.
					switch (position) {
					case 0:
						window.dismiss();
						window = null;
						Log.i("tag", "facebook");
						if (!SysManager.isConnect(ProductDetailActivity.this)) {
							Toast.makeText(ProductDetailActivity.this, "No Internet Access", Toast.LENGTH_LONG).show();
							return;
						}
						// Without a loaded product there is nothing to post.
						if (productDetail == null) {
							return;
						}
						final FaceBookUtil fb = new FaceBookUtil(ProductDetailActivity.this);
						fb.setPostErrorListener(new FaceBookUtil.WallPostErrorListener() {
							@Override
							public void onError() {
								Toast.makeText(ProductDetailActivity.this,
										ProductDetailActivity.this.getString(R.string.share_failed),
										Toast.LENGTH_SHORT).show();
							}
						});
						Bundle params = new Bundle();
						JSONObject attachment = new JSONObject();
						// When the image list is empty, get(0) throws; the catch logs it and the
						// attachment is posted with the fields already put, but without media.
						try {
							attachment.put("name", "[Hot Item]" + productDetail.getProductName());
							attachment.put("caption", productDetail.getWebAddress());
							attachment.put("description", getString(R.string.product_description));

							JSONObject media = new JSONObject();
							media.put("type", "image");
							media.put("src", productDetail.getImageUrlList().get(0));
							media.put("href", productDetail.getImageUrlList().get(0));
							attachment.put("media", new JSONArray().put(media));
						} catch (Exception e) {
							e.printStackTrace();
						}
						params.putString("attachment", attachment.toString());
						fb.wallPost(params);

						break;
					case 1:
						window.dismiss();
						window = null;
						if (!SysManager.isConnect(ProductDetailActivity.this)) {
							Toast.makeText(ProductDetailActivity.this, "No Internet Access", Toast.LENGTH_LONG).show();
							return;
						}
						Log.i("tag", "twitter");
						if (productDetail == null) {
							return;
						}
						TwitterUtil t = new TwitterUtil(ProductDetailActivity.this);
						// When not logged in, the share text goes to login; otherwise the compose
						// screen opens with it as the "content" extra.
						if (!t.isAuthenticated()) {
							t.login("What a cool product. @TradeYellowPage :" + productDetail.getWebAddress());
						} else {
							try {
								Intent intent = new Intent(ProductDetailActivity.this, ShareOnTwitterActicity.class);
								intent.putExtra("content", "What a cool product. @TradeYellowPage :"
										+ productDetail.getWebAddress());
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						break;
					case 2:
						window.dismiss();
						window = null;
						if (!SysManager.isConnect(ProductDetailActivity.this)) {
							Toast.makeText(ProductDetailActivity.this, "No Internet Access", Toast.LENGTH_LONG).show();
							return;
						}
						Log.i("tag", "linkdin");
						Intent intent = new Intent(ProductDetailActivity.this, ShareOnLinkedinActivity.class);
						if (productDetail != null) {
							intent.putExtra("productName", "[Hot Item]" + productDetail.getProductName());
							// A product without images is shared without a picture.
							intent.putExtra("productPicture", productDetail.getImageUrlList().isEmpty() ? null
									: productDetail.getImageUrlList().get(0));
							intent.putExtra("productURl", productDetail.getWebAddress());
							intent.putExtra("description", getString(R.string.product_description));

						}
						// The LinkedIn screen is started even without a loaded product, in that
						// case with no extras.
						startActivity(intent);
						break;
					default:
						break;
					}
				}
			});

			// Fires for touches that reach the popup's root view and closes a showing popup;
			// returning false lets the touch go on.
			v.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (window != null && window.isShowing()) {
						window.dismiss();
						window = null;
					}
					return false;
				}
			});
		}
	}
}
