/*
 * Runs one product's detail screen: it fetches the product named by goods_id from the shop's
 * mobile API and fills in text, an image carousel, recommended items, spec selectors and an HTML
 * description, then sends favourite, cart and buy actions. onCreate binds every view in init
 * before loaddata runs, because the loaddata callback writes into those views. Every refresh goes
 * through loaddata, which runs again after a recommended item is picked, after a new spec
 * combination is chosen, and after a successful favourite or cart request, so goods_id is the
 * state that all requests read. The quantity lives both in goodsNum and in the goodsNumID text
 * box, and readGoodsNum copies the box into goodsNum before any buy or cart action.
 */
package com.drarivel.bookstore.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.drarivel.bookstore.R;
import com.drarivel.bookstore.adapter.CommendGridViewAdapter;
import com.drarivel.bookstore.bean.CommendList;
import com.drarivel.bookstore.bean.GoodsDetails;
import com.drarivel.bookstore.bean.Spec;
import com.drarivel.bookstore.common.Constants;
import com.drarivel.bookstore.common.MyShopApplication;
import com.drarivel.bookstore.http.RemoteDataHandler;
import com.drarivel.bookstore.http.ResponseData;
import com.drarivel.bookstore.login.LoginActivity;
import com.drarivel.bookstore.utlis.AnimateFirstDisplayListener;
import com.drarivel.bookstore.utlis.AnimationUtil;
import com.drarivel.bookstore.utlis.CustomScrollView;
import com.drarivel.bookstore.utlis.MyGridView;
import com.drarivel.bookstore.utlis.RoundProgressBar;
import com.drarivel.bookstore.utlis.SystemHelper;
import com.drarivel.bookstore.utlis.ToastUtil;
import com.drarivel.bookstore.utlis.ViewFlipperScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Goodsdetails extends Activity implements View.OnClickListener, View.OnTouchListener, GestureDetector.OnGestureListener {
	private MyShopApplication myApplication;
	public String packs_str; 
	private GoodsDetails goods;
	private LinearLayout details_img_back;
	private RelativeLayout relat_pro,relative_loging;
	public Button dibu_lijigoumais, dibu_tianjia_gouwuche;
	private ProgressBar pro_id;
	public TextView dian_tv, tuwens, tuwen_id_s_s,guigecanshu_tvID;
	private ImageView img_back;
	public TextView details_tv1, details_tv2, price_tv3,ku_cun_tv,xiao_liang_tv;
	private CustomScrollView customScrollview_id_ss ;
	/**
	 * Comma-split image URLs of the product currently shown, replaced on every successful load.
	 */
	String[] image_url;
	public LinearLayout weishoucang_img,  yi_shoucang_img;
	public ViewFlipper viewflipper;
	private ViewFlipperScrollView myScrollView;
	private GestureDetector mGestureDetector;// 构造手势索引对象
	public TextView shou_cang_tv ;
	public LinearLayout dian;
	public TextView tv_tops;
	public LinearLayout linearl_fenxiang;
	String sb;
	private String[] tupians;
	/** 商品id */
	private String goods_id;
	private String mobile_body;
	private String goods_attr;
	private String qqpic_url;
	private String goods_image;
	public TextView tuWenID;
	public TextView goodsParamID;
	public MyGridView gridview;
	private CommendGridViewAdapter commendAdapter;
	public Button buyStepID;
	public Button addCartID;
	public LinearLayout showCartLayoutID;
	public TextView cartNumID ;
	private CustomScrollView customScrollViewID,scrollview_fuwubao ;
	public LinearLayout specViewID, fuwubao_guige;
	private RoundProgressBar roundProgressBar;// 进度条
	/** 弹出规格参数相关控件 */
	public LinearLayout specLinearLayoutID;
	private ImageView specGoodsPicID;
	public TextView specGoodsNameID;
	public TextView specGoodsPriceID;
	public Button numMinusID;
	public Button numPlusID;
	public EditText goodsNumID;
	public TextView tv_fuwu_xianshi; 
	private View guigexian; 
	/** 数量 */
	private int goodsNum = 1;
	/**
	 * Total number of carousel images, used as the denominator of the "n/total" counter in
	 * dian_tv; set in loaddata.
	 */
	private int number_tv=0;
	/**
	 * 1-based position shown in the counter; showNextView and showPreviousView wrap it between 1
	 * and number_tv.
	 */
	private int number_tv2 = 1;
	/**
	 * Moves by one on every swipe with no bounds or wrap-around; the visible counter uses
	 * number_tv2 instead.
	 */
	public int currentPage = 0;
	private String is_fcode;
	/**
	 * Passed as "0" to the order screen by both buy paths; nothing in this class changes it.
	 */
	private String ifcart = "0";
	/** 购买上限数 */
	private int upper_limit = 0;
	private ImageLoader imageloader = ImageLoader.getInstance();
	private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
	public String pic_url;
	private ImageLoadingListener listener = new AnimateFirstDisplayListener();
	/**
	 * One ImageView per carousel image, cleared at the start of each load; its size decides
	 * whether swipes turn pages.
	 */
	private ArrayList<ImageView> viewList = new ArrayList<ImageView>();  
	public String textContent;
	public boolean showNext = true;
	private Animation left_in, left_out, right_in, right_out;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The goods_id extra picks the first product; init must bind views before loaddata, whose
		// callback writes into them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goodsdetails);
		myApplication = (MyShopApplication) getApplicationContext();
		goods_id = getIntent().getStringExtra("goods_id");
		init();
		loaddata();
	}

	/**
	 * Binds every view and routes most clicks to onClick; no data is shown until the loaddata
	 * callback fills the views.
	 */
	private void init() {
		relat_pro = (RelativeLayout) findViewById(R.id.relat_pro);
		relat_pro.setOnClickListener(this);
		relative_loging = (RelativeLayout) findViewById(R.id.relative_loging);
		relative_loging.setOnClickListener(this);
		details_img_back = (LinearLayout) findViewById(R.id.details_img_back);
		details_img_back.setOnClickListener(this);
		dibu_lijigoumais = (Button) findViewById(R.id.dibu_lijigoumais);
		dibu_tianjia_gouwuche = (Button) findViewById(R.id.dibu_tianjia_gouwuche);
		pro_id = (ProgressBar) findViewById(R.id.pro_id);
		dian_tv = (TextView) findViewById(R.id.dian_tv);
		tuwens = (TextView) findViewById(R.id.tuwen_id_s);
		tuwen_id_s_s = (TextView) findViewById(R.id.tuwen_id_s_s);
		tuwen_id_s_s.setOnClickListener(this);
		img_back = (ImageView) findViewById(R.id.imageBack);
		details_tv1 = (TextView) findViewById(R.id.details_tv1);
		details_tv2 = (TextView) findViewById(R.id.details_tv2);
		price_tv3 = (TextView) findViewById(R.id.price_tv3);
		ku_cun_tv= (TextView)findViewById(R.id.ku_cun_tv);
		xiao_liang_tv= (TextView)findViewById(R.id.xiao_liang_tv);
		customScrollview_id_ss = (CustomScrollView) findViewById(R.id.customScrollview_id_ss);
		weishoucang_img = (LinearLayout) findViewById(R.id.weishoucang_img);
		yi_shoucang_img = (LinearLayout) findViewById(R.id.yi_shoucang_img);
		viewflipper = (ViewFlipper) findViewById(R.id.viewflipper);
		myScrollView = (ViewFlipperScrollView) findViewById(R.id.viewFlipperScrollViewID);
		gridview = (MyGridView) findViewById(R.id.gridViewCommend);
		/**  规格 */
		guigecanshu_tvID = (TextView)findViewById(R.id.guigecanshu_tvID);
		tuWenID = (TextView)findViewById(R.id.tuWenID);
		goodsParamID  = (TextView)findViewById(R.id.goodsParamID);
		/**  立即购买及加入购物车按钮 */
		buyStepID = (Button)findViewById(R.id.buyStepID);
		addCartID = (Button)findViewById(R.id.addCartID);
		showCartLayoutID = (LinearLayout)findViewById(R.id.showCartLayoutID);
		cartNumID  = (TextView)findViewById(R.id.cartNumID);
		customScrollViewID = (CustomScrollView)findViewById(R.id.customScrollViewID);
		scrollview_fuwubao  = (CustomScrollView)findViewById(R.id.scrollview_fuwubao);
		specViewID = (LinearLayout)findViewById(R.id.specViewID);
		fuwubao_guige = (LinearLayout)findViewById(R.id.fuwubao_guige);
		/** 弹出规格参数 */
		specLinearLayoutID = (LinearLayout)findViewById(R.id.specLinearLayoutID);
		specGoodsPicID   = (ImageView)findViewById(R.id.specGoodsPicID);
		specGoodsNameID   = (TextView)findViewById(R.id.specGoodsNameID);
		specGoodsPriceID  = (TextView)findViewById(R.id.specGoodsPriceID);
		numMinusID = (Button)findViewById(R.id.numMinusID);
		numPlusID = (Button)findViewById(R.id.numPlusID);
		goodsNumID = (EditText)findViewById(R.id.goodsNumID);
		tv_fuwu_xianshi = (TextView)findViewById(R.id.tv_fuwu_xianshi);
		guigexian = findViewById(R.id.guigexian);
		roundProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBarID_12);
		webviewid = (WebView) findViewById(R.id.xiala_webview_id);
		dian = (LinearLayout) findViewById(R.id.dian);
		tv_tops= (TextView) findViewById(R.id.tv_tops);
		goodsNumID.setOnClickListener(this);
		guigecanshu_tvID.setOnClickListener(this);
		tuWenID.setOnClickListener(this);
		goodsParamID.setOnClickListener(this);
		buyStepID.setOnClickListener(this);
		dibu_lijigoumais.setOnClickListener(this);
		dibu_tianjia_gouwuche.setOnClickListener(this);
		addCartID.setOnClickListener(this);
		img_back.setOnClickListener(this);
		showCartLayoutID.setOnClickListener(this);
		weishoucang_img.setOnClickListener(this);
		yi_shoucang_img.setOnClickListener(this);
		// The adapter starts empty and receives the recommended list on each successful load.
		commendAdapter  = new CommendGridViewAdapter(this);
		specLinearLayoutID.setOnClickListener(this);
		numMinusID.setOnClickListener(this);
		numPlusID.setOnClickListener(this);
		gridview.setAdapter(commendAdapter);
		gridview.setFocusable(false);
		viewList = new ArrayList<ImageView>();
		tuwens.setOnClickListener(this);
		scrollview_fuwubao.smoothScrollTo(0, 0);
		// Loaded once and reused for every swipe: the left pair animates moving to the next image,
		// the right pair to the previous one.
		left_in  = AnimationUtils.loadAnimation(this, R.anim.push_left_in);    
		left_out = AnimationUtils.loadAnimation(this, R.anim.push_left_out);    
		right_in = AnimationUtils.loadAnimation(this, R.anim.push_right_in);    
		right_out= AnimationUtils.loadAnimation(this, R.anim.push_right_out);    
		// Tapping a recommended item switches this same screen to that product rather than opening
		// a new one.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				CommendList comlist = (CommendList) gridview.getItemAtPosition(position);
				if(comlist != null){
					goods_id =comlist.getGoods_id();
					loaddata();
					// The counter is reset at once, but number_tv still holds the old image count
					// until the new response arrives and loaddata rewrites it.
					number_tv2=1;
					StringBuffer sp=new StringBuffer();
					sp.append(number_tv2).append("/").append(number_tv);
				    dian_tv.setText(sp);
				    customScrollViewID.smoothScrollTo(0, 0);
				}
			}
		});
	}
	/** 点击事件 */
	@Override
	public void onClick(View v) {
		// Each case is keyed by a view id; actions that need an account first check for a login
		// key.
		switch (v.getId()) {
		case R.id.imageBack:
			finish();
			break;
		case R.id.details_img_back:
			finish();
			break;
		case R.id.guigecanshu_tvID:
			specLinearLayoutID.setVisibility(View.VISIBLE);
			specLinearLayoutID.setAnimation(AnimationUtil.moveToleft());
			// Alpha 80 of 255 makes the overlay's background partly see-through over the page.
			specLinearLayoutID.getBackground().setAlpha(80);
			break;
		case R.id.tuWenID:
			Intent intent = new Intent(this, TuWenActivity.class);
			intent.putExtra("goods_id", goods_id);
			intent.putExtra("mobile_body", mobile_body);
			startActivity(intent);
			break;
		case R.id.goodsParamID:
			 intent = new Intent(this, ProductActivity.class);
			intent.putExtra("goods_attr", goods_attr);
			startActivity(intent);
			break;
		// The tuwens view carries id tuwen_id_s; it swaps the main scroll view for the description
		// scroll view, and tuwen_id_s_s below swaps them back.
		case R.id.tuwen_id_s:
			customScrollViewID.setVisibility(View.GONE);
			customScrollview_id_ss.setVisibility(View.VISIBLE);
			customScrollview_id_ss.smoothScrollBy(0, 0);
			customScrollViewID.setAnimation(AnimationUtil.moveToViewBottom());
			customScrollview_id_ss.setAnimation(AnimationUtil.moveToViewLocation());
			break;
		case R.id.tuwen_id_s_s:
			customScrollview_id_ss.setVisibility(View.GONE);
			customScrollViewID.setVisibility(View.VISIBLE);
			customScrollViewID.smoothScrollTo(0, 0);
		    break;
		case R.id.weishoucang_img:
			// An empty login key means no one is signed in, so the login screen opens with a
			// slide-up animation and the action is skipped; the other account cases follow the
			// same pattern.
			if (myApplication.getLoginKey().equals("")) {
				Intent is = new Intent(this, LoginActivity.class);
				startActivity(is);
				overridePendingTransition(R.anim.dibu_donghua, 0);
			} else {
				addshoucang();
			}
			break;
		case R.id.yi_shoucang_img:
			cancelshoucang();
			break;
		case R.id.showCartLayoutID:
			if (myApplication.getLoginKey().equals("")) {
				Intent is = new Intent(this, LoginActivity.class);
				startActivity(is);
				overridePendingTransition(R.anim.dibu_donghua, 0);
			} else {
				// Sends a broadcast whose action string is "3" and closes this screen.
				sendBroadcast(new Intent("3"));
				finish();
			}
			break;
		case R.id.addCartID:
			if (myApplication.getLoginKey().equals("")) {
				Intent is = new Intent(this, LoginActivity.class);
				startActivity(is);
				overridePendingTransition(R.anim.dibu_donghua, 0);
			} else {
				/** 加入购物车方法 */
				addcarts();
			}
			break;
		case R.id.buyStepID:
			if (myApplication.getLoginKey().equals("")) {
				Intent is = new Intent(this, LoginActivity.class);
				startActivity(is);
				overridePendingTransition(R.anim.dibu_donghua, 0);
			} else {
				/** 立即购买 */
				lijigoumai();
			}
			break;
		// Tapping the overlay itself hides it again.
		case R.id.specLinearLayoutID:
			specLinearLayoutID.setVisibility(View.GONE);
			specLinearLayoutID.setAnimation(AnimationUtil.moveToright());
			break;
		case R.id.numMinusID:
			// Clamped at 1: from 1 the value drops to 0 and is reset to 1. It counts from the
			// field, which only matches a hand-typed box after readGoodsNum runs.
			goodsNum--;
			if(goodsNum<=1){
				goodsNum=1;
			}
			goodsNumID.setText(""+goodsNum);
			break;
		case R.id.numPlusID:
			goodsNum++;
			// With upper_limit 3 and goodsNum 2, one tap gives 3, which meets the limit, so it
			// stays 3 and the toast says the limit is 3; when upper_limit is 0 the value is
			// unbounded.
			if(goodsNum>=upper_limit&&upper_limit!=0){
				goodsNum=upper_limit;
				ToastUtil.show(this, "限购"+upper_limit+"个");
			}
			goodsNumID.setText(""+goodsNum);
			break;
		case R.id.dibu_tianjia_gouwuche:
			if (myApplication.getLoginKey().equals("")) {
				Intent is = new Intent(this, LoginActivity.class);
				startActivity(is);
				overridePendingTransition(R.anim.dibu_donghua, 0);
			} else {
				// The overlay hides right after the request is sent, without waiting for the
				// reply.
				addcartsguige(Constants.list);
				specLinearLayoutID.setVisibility(View.GONE);
				specLinearLayoutID.setAnimation(AnimationUtil.moveToright());
			}
			break;
		case R.id.dibu_lijigoumais:
			if (myApplication.getLoginKey().equals("")) {
				Intent is = new Intent(this, LoginActivity.class);
				startActivity(is);
				overridePendingTransition(R.anim.dibu_donghua, 0);
			} else {
				guigegoumai(Constants.list);
			}
			break;
		default:
			break;
		}
	}
    /**
     * Fetches the product for the current goods_id and rebuilds the whole screen from the reply;
     * it runs again after every action that can change what the screen shows.
     */
    public void loaddata(){
    	// The login key is appended even when empty, so a signed-out request still gets product
    	// data.
    	String url = "http://bookstore.example/mobile/index.php?act=goods&op=goods_detail&goods_id="+goods_id+"&key="+myApplication.getLoginKey();
		RemoteDataHandler.asyncDataStringGet(url,  new RemoteDataHandler.Callback() {
			@SuppressLint("NewApi")
			@Override
			public void dataLoaded(ResponseData data) {
			    // The dynamic containers are cleared before the status check, so repeated loads
			    // never stack views, and a non-200 reply leaves the carousel and spec rows empty.
			    specViewID.removeAllViews(); 
			    fuwubao_guige.removeAllViews();
			    viewflipper.removeAllViews();//清空Flipper内存里面的数据
			    viewList.clear();//清空
				String json = data.getJson();
				if (data.getCode() == 200) {
					// On success the loading panel is hidden and the content panel shown.
					relat_pro.setVisibility(View.GONE);
					relative_loging.setVisibility(View.VISIBLE);
					try {
						JSONObject obj = new JSONObject(json);
						// These four getString calls throw JSONException if a key is absent, which
						// jumps to the outer catch and skips the rest of the fill.
						String goods_info=obj.getString("goods_info");
						goods_image=obj.getString("goods_image");
						String goods_commend_list=obj.getString("goods_commend_list");
						String spec_list=obj.getString("spec_list");
						// A separate try, so a reply without is_favorate or cart_count still fills
						// the rest of the page.
						try {
							String is_favorate=obj.getString("is_favorate");
							String cart_count=obj.getString("cart_count");
							// Exactly one of the two favourite buttons is visible, which decides
							// whether a tap adds or removes the favourite.
							if(is_favorate.equals("true")){
								weishoucang_img.setVisibility(View.GONE);
								yi_shoucang_img.setVisibility(View.VISIBLE);
							}else{
								weishoucang_img.setVisibility(View.VISIBLE);
								yi_shoucang_img.setVisibility(View.GONE);
							}
							// The cart badge is hidden when the count is empty or "0" and shown
							// with the count otherwise.
							if(cart_count.equals("")||cart_count.equals("0")){
								cartNumID.setText(cart_count);
								cartNumID.setVisibility(View.INVISIBLE);
							}else{
								cartNumID.setVisibility(View.VISIBLE);
								cartNumID.setText(cart_count);
							}
							
						} catch (Exception e) {
							
						} 
						// When parsing gives null, nothing below runs and only the favourite and
						// cart badges were updated.
						goods = GoodsDetails.newInstanceList(goods_info);
						if(goods != null){
							mobile_body = goods.getMobile_body();
							// mobile_body must be set before this call, because xialajiazai reads
							// it to choose between inline HTML and the server page.
							xialajiazai();
							goods_attr = goods.getGoods_attr();
							qqpic_url = goods.getGoods_url();
							
							details_tv1.setText(goods.getGoods_name());
							// The server can send the literal text "null" for the tagline, which
							// is shown as blank.
							if(goods.getGoods_jingle().equals("null")){
								details_tv2.setText("");
							}else{
								details_tv2.setText(goods.getGoods_jingle());
							}
							price_tv3.setText("￥"+goods.getGoods_marketprice());
							specGoodsPriceID.setText("￥"+goods.getGoods_marketprice());
							ku_cun_tv .setText(goods.getGoods_storage());
							xiao_liang_tv.setText(goods.getGoods_salenum());
							upper_limit = goods.getUpper_limit();
							specGoodsNameID.setText(goods.getGoods_name());
							
							textContent = goods.getGoods_name();
							
							ArrayList<CommendList> commendLists = CommendList.newInstanceList(goods_commend_list);
							commendAdapter.setCommendLists(commendLists);
							commendAdapter.notifyDataSetChanged();
							// For "a.jpg,b.jpg,c.jpg" this gives three URLs, number_tv 3 and the
							// counter "1/3".
							image_url = goods_image.split(",");
							if (image_url.length > 0) {
								number_tv=image_url.length;
								number_tv2=1;
								StringBuffer sp=new StringBuffer();
								sp.append(number_tv2).append("/").append(number_tv);
							    dian_tv.setText(sp);
							    
								addflipperview(image_url);
								// The first image doubles as the thumbnail in the spec overlay.
								pic_url = image_url[0];
								imageloader.displayImage(image_url[0], specGoodsPicID, options, listener);
							}
							
							    // Joins the value names of the current variant; for
							    // {"12":"Red","15":"L"} the loop builds ",Red,L" and replaceFirst
							    // drops the leading comma, giving "Red,L".
							    String specValue="";
								if (goods.getGoods_spec()!= null&&!goods.getGoods_spec().equals("")&&!goods.getGoods_spec().equals("null")) {
									JSONObject jsonGoods_spec = new JSONObject(goods.getGoods_spec());
									Iterator<?> itName = jsonGoods_spec.keys();
									while (itName.hasNext()) {
										String specID = itName.next().toString();
										String specV = jsonGoods_spec.getString(specID);
										specValue =specValue+","+specV;
									}
									guigecanshu_tvID.setText("规格： "+specValue.replaceFirst(",", ""));
									guigecanshu_tvID.setVisibility(View.VISIBLE);
									guigexian.setVisibility(View.VISIBLE);
							}else{
								guigecanshu_tvID.setVisibility(View.GONE);
								guigexian.setVisibility(View.GONE);
							}
							// spec_name maps each spec group id to its name; spec_value maps the
							// same id to a JSON object of value id to value name.
							JSONObject jsonObjName = new JSONObject(goods.getSpec_name());
							JSONObject jsonObjValue = new JSONObject(goods.getSpec_value());
							Iterator<?> itName = jsonObjName.keys();
							while (itName.hasNext()) {
								ArrayList<Spec> list = new ArrayList<Spec>();
								final String specID = itName.next().toString();
								String specName = jsonObjName.getString(specID);
								String specValueName = jsonObjValue.getString(specID);
								JSONObject jsonObj = new JSONObject(specValueName);
								Iterator<?> iterator = jsonObj.keys();
								// One inflated row per spec group, holding the group name and one
								// CheckBox per value.
								LinearLayout goodSpecListView = (LinearLayout) getLayoutInflater().inflate(R.layout.goods_spec_list_view, null);
								TextView specNameID = (TextView) goodSpecListView.findViewById(R.id.specNameID);
								LinearLayout specListID = (LinearLayout)goodSpecListView.findViewById(R.id.specListID);
								specNameID.setText(specName);
								while (iterator.hasNext()) {
									final String valueID = iterator.next().toString();
									String valueName = jsonObj.getString(valueID);
									Spec s = new Spec();
									s.setSpecID(valueID);
									s.setSpecName(valueName);
									list.add(s);
									LinearLayout specListItemView = (LinearLayout) getLayoutInflater().inflate(R.layout.spec_list_item_view, null);
									final CheckBox specValuesID = (CheckBox) specListItemView.findViewById(R.id.specValuesID);
									specValuesID.setText(" "+valueName+" ");
									specListID.addView(specListItemView);
									
									// Boxes of all groups share this map keyed by value id, so a
									// click can repaint every box.
									viewsSpec.put(valueID, specValuesID);
									 // Values that appear in the current variant's goods_spec are
									 // highlighted and stored as that group's choice, so the
									 // selection matches the product just loaded.
									 if(goods.getGoods_spec()!= null&&!goods.getGoods_spec().equals("")&&!goods.getGoods_spec().equals("null")) {
										JSONObject jsonGoods_spec = new JSONObject(goods.getGoods_spec());
										Iterator<?> itGoodsSpec = jsonGoods_spec.keys();
										while (itGoodsSpec.hasNext()) {
											if (itGoodsSpec.next().toString().equals(valueID)) {
												specValuesID.setBackgroundResource(R.drawable.guige_2);
												// Value ids are parsed as int, so they must be
												// numeric strings.
												hashMap.put(specID, Integer.parseInt(valueID));
											}
										}
									}
									specValuesID.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// Keyed by group id, so a new pick replaces that
											// group's earlier choice while other groups keep
											// theirs.
											hashMap.put(specID,Integer.parseInt(valueID));
											// Every box is reset to the plain background, then the
											// selected value ids get the highlighted one.
											Iterator iterator = viewsSpec.keySet().iterator();
											while (iterator.hasNext()) {
												final String viewSpecID = iterator.next().toString();
												CheckBox sview = (CheckBox) viewsSpec.get(viewSpecID);
												sview.setBackgroundResource(R.drawable.guige_1);

												Iterator it = hashMap.keySet().iterator();
												// The array is rebuilt for each box in the outer
												// loop; every build holds the same selected ids, so
												// the last one is what gets sorted.
												specListSort = new int[hashMap.size()];
												String sID;
												int count = 0;
												while (it.hasNext()) {
													sID = it.next().toString();
													String ssID = hashMap.get(sID) + "";

													specListSort[count++] = hashMap.get(sID);
													if (viewSpecID.equals(ssID)) {
														sview.setBackgroundResource(R.drawable.guige_2);
													}
												}
											}
											// Sorting makes the key independent of map order:
											// choices {1:15, 2:12} give [12,15], the loop builds
											// "|12|15" and replaceFirst strips the first bar,
											// giving "12|15".
											Arrays.sort(specListSort);
											String spec_list_str = "";
											for (int i = 0; i < specListSort.length; i++) {
												spec_list_str += "|" + specListSort[i];
											}
											spec_list_str = spec_list_str.replaceFirst("\\|","");
											try {
												JSONObject specListObj = new JSONObject(spec_list);
												// spec_list maps each sorted "id|id" combination to
												// its goods_id; a missing combination throws
												// JSONException, which is printed, and no reload
												// happens.
												goods_id = specListObj.getString(spec_list_str);
												loaddata();
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									});
								}
								specViewID.addView(goodSpecListView);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
    }
    /** 规格参数 */
	private HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
	/**
	 * Map of value id to CheckBox for every spec box added by loaddata; with hashMap (group id to
	 * chosen value id) it drives the repaint and the combination key.
	 */
	private HashMap<String, View> viewsSpec = new HashMap<String, View>();
	/**
	 * Sorted value ids of the current selection, rebuilt on each spec click.
	 */
	private int[] specListSort;
    /** 添加收藏 */
    public void addshoucang(){
    	// Posts the login key and goods_id; the onClick path only calls this when a key exists.
    	String url = "http://bookstore.example/mobile/index.php?act=member_favorites&op=favorites_add";
    	HashMap<String,String> params = new HashMap<String,String>();
    	params.put("key", myApplication.getLoginKey());
    	params.put("goods_id", goods_id);
    	RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				String json = data.getJson();
				if (data.getCode() == 200) {
					// Success is a body of exactly "1"; the reload then refreshes the favourite
					// buttons from is_favorate. Other 200 bodies are ignored.
					if (json.equals("1")) {
						loaddata();
						ToastUtil.show(Goodsdetails.this, "收藏成功");
					}				
				}else {
					// Non-200 replies are expected to carry JSON with an "error" message, which is
					// shown as a toast.
					try {
						JSONObject obj = new JSONObject(json);
						String error = obj.getString("error");
						ToastUtil.show(Goodsdetails.this, error);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} 
			}
		});
    }
    /** 取消收藏 */
    public void cancelshoucang(){
    	String url = "http://bookstore.example/mobile/index.php?act=member_favorites&op=favorites_del";
    	HashMap<String,String> params = new HashMap<String,String>();
    	// The product id is sent as fav_id, so removal is keyed by goods_id.
    	params.put("fav_id", goods_id);
    	params.put("key", myApplication.getLoginKey());
    	RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				String json = data.getJson();
				if (data.getCode() == 200) {
					if (json.equals("1")) {
						loaddata();
						ToastUtil.show(Goodsdetails.this, "取消收藏");
					}
				} else {
					try {
						JSONObject obj = new JSONObject(json);
						String error = obj.getString("error");
						if (error != null) {
							ToastUtil.show(Goodsdetails.this, error);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} 
			}
		});
    }
    /** 立即购买*/
    private void lijigoumai(){
    	// Stops with a toast when the quantity box is empty or not a number.
    	if (!readGoodsNum()) {
    		return;
    	}
    	Intent intent = new Intent(this, SubmitTijiaodingdanActivity.class);
    	intent.putExtra("is_fcode", is_fcode);
    	intent.putExtra("ifcart", ifcart);
    	// cart_id joins product and quantity, so goods_id 100 with quantity 2 gives "100|2";
    	// packs_str is empty on this path.
    	intent.putExtra("cart_id", goods_id+"|"+goodsNum);
    	intent.putExtra("packs_str", "");
    	intent.putExtra("goods_id", goods_id);
    	intent.putExtra("goodsNum", goodsNum+"");
    	startActivity(intent);
    }
    /** 规格立即购买*/
    private void guigegoumai(ArrayList<String> list){
    	// Same as lijigoumai, but also passes the package string built from Constants.list.
    	if (!readGoodsNum()) {
    		return;
    	}
    	// Reads Constants.list directly; onClick passes that same list as the argument. For
    	// ["5|","7|"], toString gives "[5|, 7|]", removing commas and brackets gives "5| 7|" and
    	// the trailing bar is cut, giving "5| 7".
    	String packs = Constants.list.toString().replace(",", "").replace("[","").replace("]", "");
    	if(packs.endsWith("|")){
    		packs = packs.substring(0, packs.length()-1);
    	}
    	Intent intent = new Intent(this, SubmitTijiaodingdanActivity.class);
    	intent.putExtra("is_fcode", is_fcode);
    	intent.putExtra("ifcart", ifcart);
    	intent.putExtra("cart_id", goods_id+"|"+goodsNum);
    	intent.putExtra("goods_id", goods_id);
    	intent.putExtra("goodsNum", goodsNum+"");
    	intent.putExtra("packs_str", packs);
    	startActivity(intent);
    }
    /** 请求加入购物车*/
    public void addcarts(){
    	String url = "http://bookstore.example/mobile/index.php?act=member_cart&op=cart_add";
    	// The quantity is read before the request, so a bad entry sends nothing.
    	if (!readGoodsNum()) {
    		return;
    	}
    	HashMap<String,String> params = new HashMap<String,String>();
    	params.put("key", myApplication.getLoginKey());
    	params.put("goods_id", goods_id);
    	params.put("quantity", goodsNum+"");
    	params.put("packs_str", "");
    	// On success the page reloads, which refreshes cart_count in the badge.
    	RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				String json = data.getJson();
				if (data.getCode() == 200) {
					if (json.equals("1")) {
						loaddata();
						ToastUtil.show(Goodsdetails.this, "已加入购物车");
					}
				} else {
					try {
						JSONObject obj = new JSONObject(json);
						String error = obj.getString("error");
						ToastUtil.show(Goodsdetails.this, error);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} 
			}
    	});
	}
    /**
     * Same request as addcarts, but packs_str carries the package string from Constants.list,
     * built as in guigegoumai.
     */
    public void addcartsguige(ArrayList<String> list){
    	String url = "http://bookstore.example/mobile/index.php?act=member_cart&op=cart_add";
    	if (!readGoodsNum()) {
    		return;
    	}
    	String packs = Constants.list.toString().replace(",", "").replace("[","").replace("]", "");
    	if(packs.endsWith("|")){
    		packs = packs.substring(0, packs.length()-1);
    	}
    	HashMap<String,String> params = new HashMap<String,String>();
    	params.put("key", myApplication.getLoginKey());
    	params.put("goods_id", goods_id);
    	params.put("quantity", goodsNum+"");
    	params.put("packs_str", packs);
    	RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				String json = data.getJson();
				if (data.getCode() == 200) {
					if (json.equals("1")) {
						loaddata();
						ToastUtil.show(Goodsdetails.this, "已加入购物车");
					}
				} else {
					try {
						JSONObject obj = new JSONObject(json);
						String error = obj.getString("error");
						ToastUtil.show(Goodsdetails.this, error);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} 
			}
    	});
	}
    /** 读取数量输入框；为空或读不出数字时提示，返回false */
    private boolean readGoodsNum(){
    	try {
    		// Any int is accepted here, including 0 or negatives; bounds are applied only by the
    		// plus and minus buttons.
    		goodsNum = Integer.parseInt(goodsNumID.getText().toString());
    		return true;
    	} catch (NumberFormatException e) {
    		ToastUtil.show(this, "请输入购买数量");
    		return false;
    	}
    }
    /** 添加商品图片*/
    public void addflipperview(String[] image_url){
    	// Each image is a square as wide as the screen.
    	int width = SystemHelper.getScreenInfo(Goodsdetails.this).widthPixels;
    	for (int i = 0; i < image_url.length; i++) {
    		String url = image_url[i];
    		 ImageView imageView = new ImageView(this);
    		 imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);     
    		 imageView.setLayoutParams(new LinearLayout.LayoutParams(width, width));
    		 // The image loader fills each view asynchronously, so the flipper shows the pages
    		 // before the bitmaps arrive.
    		 imageloader.displayImage(url, imageView,options,listener);     
    		 viewflipper.addView(imageView);
    		 viewList.add(imageView);
		}
    	// Runs on every load, so each reload attaches a new gesture detector; onTouch needs it,
    	// and it is created here together with the touch listener.
    	viewflipper.setOnTouchListener(this);     
        mGestureDetector = new GestureDetector(this);  
        // The same detector is handed to myScrollView so the scroll container can forward gestures
        // to it.
        myScrollView.setGestureDetector(mGestureDetector);
    }
    /** 显示下一张 */    
    private void showNextView(){     
        // 设置动画效果     
    	viewflipper.setInAnimation(left_in);    
    	viewflipper.setOutAnimation(left_out);     
    	viewflipper.showNext();
        currentPage++;
            // Wraps forward: with 3 images, 2/3 becomes 3/3 and 3/3 becomes 1/3, in step with the
            // flipper's own wrap.
            if(number_tv2<number_tv){
        	    number_tv2=number_tv2+1;
            }else if(number_tv2==number_tv){
        	    number_tv2=1;
            }
            StringBuffer sp=new StringBuffer();
            sp.append(number_tv2).append("/").append(number_tv);
            dian_tv.setText(sp);
    }     

    /** 显示上一张 */  
    private void showPreviousView(){     
        // 设置动画效果   
    	viewflipper.setInAnimation(right_in);    
    	viewflipper.setOutAnimation(right_out);  
    	viewflipper.showPrevious();
    	currentPage--;
            // Wraps backward: with 3 images, 1/3 becomes 3/3.
            if(number_tv2==1){
        	    number_tv2=number_tv;
            }else{
        	   number_tv2=number_tv2-1;
            }
            StringBuffer sp=new StringBuffer();
            sp.append(number_tv2).append("/").append(number_tv);
            dian_tv.setText(sp);
    }     
    /**
     * The horizontal travel in pixels needed for a fling; velocity 0 means any non-zero horizontal
     * speed counts.
     */
    private static final int FLING_MIN_DISTANCE = 50;
    private static final int FLING_MIN_VELOCITY = 0;
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A finger that ends at least 50 px left of where it started turns to the next image; the
		// opposite direction turns back. A single image never moves.
		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY){  
			// item左滑
		    if(viewList.size()>1){
		    	showNextView();
		    	showNext = true;
		    }
		   }else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY){  
			    // item 右滑 
		    	if(viewList.size()>1){
		    		showPreviousView();
		    		showNext = true;
		    	}
		} 
		// Returning false leaves the event unconsumed whichever way the fling went.
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every touch on the flipper goes to the detector, which calls onFling above.
		return mGestureDetector.onTouchEvent(event); 
	}
	/**
	 * Shows the product description; filled by xialajiazai on every load.
	 */
	private WebView webviewid;
	/** 图文详情 */
    public void xialajiazai() {
    	// With no inline body the server's description page for goods_id is loaded; otherwise the
    	// HTML is rendered in place with a null base URL.
    	if(mobile_body==null || mobile_body.equals("")){
        	webviewid.loadUrl("http://bookstore.example/mobile/index.php?act=goods&op=goods_body&goods_id="+goods_id);
        }else{
        	webviewid.loadDataWithBaseURL(null, mobile_body, "text/html", "utf-8", "");
        }
        // Settings and clients are set again on every load, with caching off so each load fetches
        // fresh content.
        WebSettings settings = webviewid.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); 
        settings.setJavaScriptEnabled(true);    //启用JavaScript
        settings.setSupportZoom(true);      //是否可以缩放，默认true
        settings.setBuiltInZoomControls(true);  //是否显示缩放按钮，默认false
        settings.setUseWideViewPort(true);  //设置此属性，可任意比例缩放。大视图模式
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  //支持内容重新布局
        settings.setLoadWithOverviewMode(true);
        webviewid.setWebChromeClient(new MyWebChromeClient());
        // Links inside the description stay in this WebView instead of opening a browser.
        webviewid.setWebViewClient(new WebViewClient(){
	     // 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
		    @Override  
		    public boolean shouldOverrideUrlLoading(WebView view, String url) { 
		       view.loadUrl(url);  
		       return true;  
		    }  
		    @Override  
		    public void onPageStarted(WebView view, String url, Bitmap favicon) {      
		       super.onPageStarted(view, url, favicon);  	      
		    }  
		    @Override  
		    public void onPageFinished(WebView view, String url) {  
		       super.onPageFinished(view, url);  
		    }
	       //处理网络请求错误
		   @Override
		   public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
			   // Any load error replaces the page with the bundled error.html asset.
			   view.loadUrl("file:///android_asset/error.html");
		   }
        });
    }
    /**
     * Feeds load progress into the round progress bar and hides it at 100.
     */
    private class MyWebChromeClient extends WebChromeClient {
          @Override
           public void onProgressChanged(WebView view, int newProgress) {
                //newProgress等于100，代表加载完成，隐藏进度条
                roundProgressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    roundProgressBar.setVisibility(View.GONE);
                }            
                super.onProgressChanged(view, newProgress);
          }
	}
}
